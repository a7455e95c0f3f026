/*
 * Searches scheduling tasks by keyword within a date range, lists the matches, and opens a task's
 * detail screen when one is tapped. Every edit of the search box calls requestData. requestData
 * clears the list and, if the trimmed keyword is non-empty, sends a listScheduling request through
 * the shared session with this activity as the callback. onResult then fills the adapter. The
 * range starts as the single day passed in the launching intent, and the calendar dialog can
 * replace it, which also re-runs the search. A successful grab or status-update response, or a
 * return from the detail screen with the reload code, repeats the search.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingTaskAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

/***
 * @Description: 搜索调度任务
 */
public class SchedulingTaskSearchActivity extends BaseActivity
        implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Keyword input; its trimmed text decides whether requestData sends anything at all.
     */
    private EditText mSearch;
    /**
     * Range start and end; their text is sent unchanged as the from and to dates, so it must stay
     * in the format the calendar dialog writes and the server reads.
     */
    private TextView mStartDate, mEndDate;
    private SchedulingTaskAdapter mAdapter;
    /**
     * Created on the first tap of the date row and reused afterwards; onBackPressed checks it for
     * null before asking whether it is showing.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearch = findViewById(R.id.search);
        mStartDate = findViewById(R.id.s_date);
        mEndDate = findViewById(R.id.e_date);
        // The whole date row opens the calendar, not the two date views on their own.
        findViewById(R.id.select_date_layout).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.container))
                .addView(createRefreshRecyclerView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts empty and is only filled by a successful ListSchedulingResp.
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);
        // Both ends get the same passed day, so the first search covers exactly one day.
        String date = getIntent().getStringExtra(SchedulingTaskSearchActivity.class.getSimpleName());
        mStartDate.setText(date);
        mEndDate.setText(date);
        // Posted so focus is requested after the current setup pass on the UI thread has finished.
        mSearch.post(new Runnable() {
            @Override
            public void run() {
                mSearch.requestFocus();
            }
        });
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-to-refresh is off; results change only through typing, the search key, a date pick
        // or a reload result.
        return false;
    }

    /**
     * Clearing first means an empty keyword leaves an empty list rather than stale results.
     * isDialog is false for per-keystroke searches, so typing is not interrupted by a progress
     * indicator.
     */
    private void requestData(boolean isDialog) {
        mAdapter.clear();
        if (TextUtils.isEmpty(mSearch.getText().toString().trim())) return;
        ListSchedulingReq listSchedulingReq = new ListSchedulingReq();
        listSchedulingReq.setFromDate(mStartDate.getText().toString());
        listSchedulingReq.setToDate(mEndDate.getText().toString());
        listSchedulingReq.setLength(-1);
        listSchedulingReq.setKeyword(mSearch.getText().toString().trim());
        if (isDialog) showProgressLoading(false, false);
        // Each keystroke sends its own request, and the list shows whichever response onResult
        // handles last.
        Cheoa.getSession().listScheduling(listSchedulingReq, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date_layout:
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    // Picking a range stores both dates, re-searches with a progress indicator,
                    // hides the keyboard and closes the dialog.
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String startDate, String endDate) {
                            super.onSelectRangeDate(startDate, endDate);
                            mStartDate.setText(startDate);
                            mEndDate.setText(endDate);
                            requestData(true);
                            KeyboardUtils.hideSoftInput(mSearch);
                            mCalendar.dismiss();
                        }
                    });
                }
                // The same dialog instance is shown on every tap.
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so emptying the box also empties the list.
        requestData(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action searches with progress and hides the keyboard.
        // Returning false leaves the default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestData(true);
            KeyboardUtils.hideSoftInput(mSearch);
        }
        return false;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failure of any request type shows the server message as a warning toast.
        if (response.isSuccess()) {
            if (response instanceof ListSchedulingResp) {
                ListSchedulingResp listSchedulingResp = (ListSchedulingResp) response;
                mAdapter.setNewData(listSchedulingResp.getData());
                // The full result arrives in one response, so load-more is switched off.
                setMore(false);
            } else if (request instanceof SetGrabingReq) {
                requestData(true);
            } else if (request instanceof UpdateStatusReq) {
                requestData(true);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can yield null for a position outside the data, hence the check.
        OpenScheduling item = mAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, SchedulingTaskDetailActivity.class);
            // Only the task id is passed, keyed by the detail activity's simple name.
            intent.putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), item.getId());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reload result code triggers a refresh; the request code is not checked.
        if (resultCode == Constants.ReloadCode) requestData(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar and only leaves the screen when none is showing.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
        } else
            super.onBackPressed();
    }
}
