/*
 * Shows a paged, searchable list of broadcast SMS tasks inside a pull-to-refresh list. Every load
 * goes through requestData, which builds a list request from the shared offset and the trimmed
 * search text and records it as the latest request. Pull-down and typing reset the offset to zero
 * and clear the adapter before loading, while pull-up advances the offset by 40. onResult drops
 * list responses that are not the latest request, appends the rest and turns paging off once a
 * page comes back empty. The title's add button opens the create screen, and a ReloadCode result
 * calls doPullRefreshing.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.BroadcastSmsAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListTaskReq;
import com.work.api.open.model.ListTaskResp;
import com.work.api.open.model.client.OpenTask;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class BroadcastSmsActivity extends BaseActivity implements TextWatcher {

    private View mSearchLayout;
    private EditText mSearch;
    private BroadcastSmsAdapter mAdapter;
    /**
     * Offset of the next page to request. It moves in steps of 40 and is rolled back by 40 when
     * the latest request fails at a non-zero offset.
     */
    private int mOffset = 0;
    /**
     * The most recently sent list request; responses to any earlier request are ignored.
     */
    private ListTaskReq mLastReq;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_remind;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearchLayout = findViewById(R.id.temp_view);
        mSearch = findViewById(R.id.search);

        FrameLayout layout = findViewById(R.id.container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 10dp margin on each side and a 50dp top margin, converted to pixels for this screen's
        // density.
        layoutParams.setMargins(SizeUtils.dp2px(this, 10), SizeUtils.dp2px(this, 50), SizeUtils.dp2px(this, 10), 0);
        layout.addView(createRefreshRecyclerView(), layoutParams);

        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts with no data; rows arrive through addData in onResult.
        mAdapter = new BroadcastSmsAdapter(null);
        recyclerView.setAdapter(mAdapter);
        // A 4dp divider with colour 0, which is fully transparent, so it only adds a gap between
        // rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.dp_4).color(0).build());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.setHint(R.string.hint_broadcast_sms_search);
        getPullToRefreshBase().setBackgroundColor(0);

        // The listener is attached only after setup, so each later edit reloads the list from
        // offset 0 through afterTextChanged.
        mSearch.addTextChangedListener(this);
        showProgressLoading();
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        mOffset = 0;
        // The adapter is cleared before the request so the fresh first page replaces the old rows
        // instead of being appended to them.
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onPullDownToRefreshing(float slidOffset, ILoadingLayout.State status) {
        super.onPullDownToRefreshing(slidOffset, status);
        // the search bar is only shown while the list is not being pulled
        if (slidOffset == 0) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else {
            if (mSearchLayout.isShown()) {
                mSearchLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // next page
        mOffset += 40;
        // For example, after two pull-ups the request asks for offset 80.
        requestData();
    }

    private void requestData() {
        ListTaskReq taskReq = new ListTaskReq();
        taskReq.setOffset(mOffset);
        // A blank or whitespace-only search sets no keyword, so the request lists all tasks.
        String keyword = mSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            taskReq.setKeyword(keyword);
        }
        // The request is recorded before it is sent. When typing "a" and then "ab" sends two
        // requests, a late reply to the first no longer matches and is dropped in onResult.
        mLastReq = taskReq;
        Cheoa.getSession().listTask(taskReq, this);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        startActivityForResult(new Intent(this, BroadcastSmsAddActivity.class), 0);
    }

    @Override
    public View onCustomTitleRight(TextView txRight) {
        ImageView image = new ImageView(this);
        image.setImageResource(R.mipmap.nav_add);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        // Only list requests are compared by identity; other response types always pass through.
        if (requestWork instanceof ListTaskReq && requestWork != mLastReq) {
            return;
        }
        setEmptyView(R.layout.empty_view);
        if (responseWork.isSuccess()) {
            if (responseWork instanceof ListTaskResp) {
                List<OpenTask> tasks = ((ListTaskResp) responseWork).getData();
                mAdapter.addData(tasks);
                // An empty page turns paging off; any non-empty page keeps pull-up enabled.
                setMore(tasks.size() != 0);
                // The search bar is shown when the adapter reports more than one item or a keyword
                // is typed.
                if (mAdapter.getItemCount() - 1 > 0 || mSearch.length() > 0) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Only a failure of the latest request undoes the step. For example, if the page at 40
            // fails, the offset goes back to 0, so the next pull-up asks for 40 again.
            if (requestWork == mLastReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, responseWork.getMessage());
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
        // Every keystroke restarts from the first page with the new keyword.
        mOffset = 0;
        mAdapter.clear();
        requestData();
    }
}
