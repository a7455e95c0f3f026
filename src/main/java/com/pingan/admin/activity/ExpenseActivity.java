/*
 * Shows a paged, filterable list of daily expenses, with income and spending totals in a header
 * that sits inside the list. The date range, the in/out and settled filter dialogs, and the search
 * box all feed requestData, which builds one list request and, for a first page only, a totals
 * request. onResult appends each page, advances mOffset and refreshes the totals. Any filter
 * change calls resetAdapter before requestData, so the list and offset start over and fresh totals
 * are fetched. The action bar background fades in as the list scrolls.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ExpenseAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.ExpenseInOutDialog;
import com.pingan.admin.dialog.ExpenseSettledDialog;
import com.pingan.admin.inter.OnMenuParamCallbackListener;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ExpenseProfileResp;
import com.work.api.open.model.ListExpenseReq;
import com.work.api.open.model.ListExpenseResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.Calendar;
import java.util.List;

/**
 * 日常支出
 */

public class ExpenseActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener {

    private LinearLayout mActionbarLayout;

    private EditText mSearch;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mActionbarLayout = findViewById(R.id.action_bar_layout);

        MaterialMenuView menuView = findViewById(R.id.back);
        menuView.setState(MaterialMenuDrawable.IconState.ARROW);
        menuView.setOnClickListener(this);

        findViewById(R.id.add_finance).setOnClickListener(this);

        FrameLayout mContainer = findViewById(R.id.container);
        // The refresh list goes in at index 0 of the container, so any views already in the
        // container draw above it.
        mContainer.addView(createRefreshRecyclerView(), 0, new FrameLayout.LayoutParams(-1, -1));

        // The refresh view is passed only for layout params; the header is not attached here but
        // added to the adapter as its header row.
        View header = LayoutInflater.from(this).inflate(R.layout.header_expense,
                getPullToRefreshBase(), false);

        header.findViewById(R.id.date_layout).setOnClickListener(this);
        header.findViewById(R.id.expense_settled).setOnClickListener(this);
        header.findViewById(R.id.expense_in_out).setOnClickListener(this);

        mSearch = header.findViewById(R.id.search);
        mEndDate = header.findViewById(R.id.e_date);
        mStartDate = header.findViewById(R.id.s_date);
        mAddNum = header.findViewById(R.id.add_number);
        mSettledState = header.findViewById(R.id.settled_state);
        mInOutType = header.findViewById(R.id.in_out_type);
        mSubtractNum = header.findViewById(R.id.subtract_number);

        // The adapter starts empty; rows arrive only through onResult.
        mAdapter = new ExpenseAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addHeaderView(header);

        final RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Fades the action bar in as content scrolls under the translucent status bar.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (null != layoutManager) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(position);
                    if (null != view) {
                        // Scroll distance is estimated as rows above times the first visible row's
                        // height, plus how far that row is pushed up. With position 0 and top -100
                        // the alpha is 100, and it is clamped at 255 once 255 px have scrolled.
                        int top = -view.getTop();
                        int height = view.getHeight();
                        int totalh = position * height + top;
                        int alpha = Math.min(totalh, 255);
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not leak to other views sharing the same background.
                        mActionbarLayout.getBackground().mutate().setAlpha(alpha);
                    }
                }
            }
        });

        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posting defers the scroll until the focus change has been handled, bringing
                    // the header with the search box back into view.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.setOnEditorActionListener(this);

        // updateInOut casts these tags to double, so they must hold Double values before it first
        // runs.
        mAddNum.setTag(0D);
        mSubtractNum.setTag(0D);

        // The default range runs from the 1st of the current month to today; on the 17th it covers
        // the 1st to the 17th.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartDate.setText(DateUtil.getYYYY_MM_DD(calendar.getTimeInMillis()));
        mEndDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        showProgressLoading();
        requestData();
    }

    /**
     * The tags hold the raw totals and the text only shows them. Spending is shown without its
     * sign, so -35.5 appears as 35.5.
     */
    private void updateInOut() {
        double num1 = (double) mAddNum.getTag();
        double num2 = (double) mSubtractNum.getTag();

        mAddNum.setText(String.valueOf(num1));
        mSubtractNum.setText(String.valueOf(Math.abs(num2)));
    }

    /**
     * The request is built fresh from the header's current dates, filters and keyword. A filter
     * dialog that has never been opened adds no in/out or settled condition.
     */
    private void requestData() {
        String st = mStartDate.getText().toString();
        String et = mEndDate.getText().toString();
        ListExpenseReq expenseReq = new ListExpenseReq();
        expenseReq.setFromDate(st);
        expenseReq.setToDate(et);
        if (null != mExpenseInOut) expenseReq.setInOut(mExpenseInOut.value());
        if (null != mExpenseSettled) expenseReq.setIsSettled(mExpenseSettled.value());
        String key = mSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) expenseReq.setKeyword(key);
        expenseReq.setOffset(mOffset);
        // Kept so onResult can tell this request's reply apart from replies to earlier ones.
        mLastReq = expenseReq;
        Cheoa.getSession().listExpense(expenseReq, this);

        // Totals describe the whole query, not one page, so they are requested only for the first
        // page; later pages reuse the same request with a larger offset.
        if (mOffset == 0) {
            Cheoa.getSession().expenseProfile(expenseReq, this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        requestData();
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-down is off; a reload happens only through resetAdapter plus requestData.
        return false;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        // Lets the list draw under the status bar, which is why the action bar background starts
        // transparent and fades in.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The add and detail screens both use request code 0; onActivityResult tells them
            // apart only by result code.
            case R.id.add_finance:
                intent = new Intent(this, ExpenseAddActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.date_layout:
                // The dialog is built once and reused, so its listener is registered only once.
                if (null == mCalendar) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String sd, String ed) {
                            if (TextUtils.isEmpty(sd)) {
                                ToastUtil.error(ExpenseActivity.this, R.string.toast_select_s_date_empty);
                                return;
                            }
                            if (TextUtils.isEmpty(ed)) {
                                ToastUtil.error(ExpenseActivity.this, R.string.toast_select_e_date_empty);
                                return;
                            }

                            // The new range takes effect only once both ends are chosen; otherwise
                            // the dialog stays open.
                            mCalendar.dismiss();
                            mStartDate.setText(sd);
                            mEndDate.setText(ed);
                            // Resetting first puts mOffset back to 0, so the request starts from
                            // the first page and the totals are fetched again.
                            resetAdapter();
                            showProgressLoading();
                            requestData();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.expense_in_out:
                // The dialog is kept after first use, because requestData reads its current
                // value() on every later request.
                if (null == mExpenseInOut) {
                    mExpenseInOut = new ExpenseInOutDialog();
                    mExpenseInOut.setMenuParamCallback(new OnMenuParamCallbackListener() {
                        @Override
                        public void onMenuClick(MenuParam param) {
                            mInOutType.setText(param.getTitle());
                            showProgressLoading();
                            resetAdapter();
                            requestData();
                            mExpenseInOut.dismiss();
                        }
                    });
                }
                mExpenseInOut.show(getSupportFragmentManager(), "inout");
                break;
            case R.id.expense_settled:
                // Same lazy creation as the in/out dialog; its value() becomes the settled
                // condition of every later request.
                if (null == mExpenseSettled) {
                    mExpenseSettled = new ExpenseSettledDialog();
                    mExpenseSettled.setMenuParamCallback(new OnMenuParamCallbackListener() {
                        @Override
                        public void onMenuClick(MenuParam param) {
                            mSettledState.setText(param.getTitle());
                            showProgressLoading();
                            resetAdapter();
                            requestData();
                            mExpenseSettled.dismiss();
                        }
                    });
                }
                mExpenseSettled.show(getSupportFragmentManager(), "settled");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reload result from a child screen triggers a refresh; any other result leaves the
        // list as it is.
        if (resultCode == Constants.ReloadCode) {
            showProgressLoading();
            resetAdapter();
            requestData();
        }
    }

    /**
     * Index of the next row to request; it grows by each page's length and goes back to 0 in
     * resetAdapter.
     */
    private int mOffset = 0;
    private ListExpenseReq mLastReq;
    private TextView mEndDate;
    private TextView mStartDate;
    private ExpenseAdapter mAdapter;

    private TextView mAddNum, mSubtractNum;
    private TextView mSettledState, mInOutType;
    private ExpenseInOutDialog mExpenseInOut;
    private ExpenseSettledDialog mExpenseSettled;

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListExpenseResp) {
                // A reply to an older search is dropped; only the latest request fills the list.
                if (request != mLastReq) return;
                List<OpenExpense> expense = ((ListExpenseResp) response).getData();
                mAdapter.addData(expense);
                // An empty page turns off further loading; a short but non-empty page still allows
                // one more pull.
                setMore(expense.size() != 0);
                // The offset advances by the requested page length, not the rows received. With a
                // length of 20, two pages leave it at 40.
                mOffset += ((ListExpenseReq) request).getLength();
            } else if (response instanceof ExpenseProfileResp) {
                OpenExpense expense = ((ExpenseProfileResp) response).getData();
                // Totals go into the tags first, and updateInOut then renders them.
                mAddNum.setTag(Double.valueOf(expense.getIn()));
                mSubtractNum.setTag(Double.valueOf(expense.getOut()));
                updateInOut();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        resetAdapter();
        requestData();
    }

    /**
     * Clears rows and shows zero totals at once, so old figures are not displayed while the new
     * request runs.
     */
    private void resetAdapter() {
        mAdapter.clear();
        mAddNum.setTag(0D);
        mSubtractNum.setTag(0D);
        mOffset = 0;
        updateInOut();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips positions that have no expense behind them.
        OpenExpense expense = mAdapter.getItem(position);
        if (null != expense) {
            Intent intent = new Intent(this, ExpenseDetailActivity.class);
            // Only the id is passed; the detail screen keys the extra by its own simple class
            // name.
            intent.putExtra(ExpenseDetailActivity.class.getSimpleName(), expense.getId());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a new query; typing alone triggers nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resetAdapter();
            showProgressLoading();
            requestData();
            // Clearing focus lets the results be seen; the next focus on the box scrolls the list
            // back to the top.
            mSearch.clearFocus();
        }
        // Returning false leaves the default editor handling in place after the search.
        return false;
    }

    private CalendarDialog mCalendar;

    @Override
    public void onBackPressed() {
        // Back closes an open calendar first; only a second press leaves the screen.
        if (null != mCalendar && mCalendar.isShow()) {
            mCalendar.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
