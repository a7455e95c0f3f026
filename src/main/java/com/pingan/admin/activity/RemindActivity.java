/*
 * Lists reminders in a pull-to-refresh RecyclerView, with a search box that filters by keyword.
 * Every load goes through requestData, which sends the trimmed keyword to listRemind when there is
 * one. onResult then replaces the adapter data and decides whether the search bar is shown. Loads
 * happen on start, pull-down, empty-view reload, each search edit, a ReloadCode result from the
 * add or detail screens, and any successful reply to a RemindDoneReq. The title's right button
 * opens RemindAddActivity, and tapping a row opens RemindDetailActivity with that reminder's id.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.RemindAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListRemindReq;
import com.work.api.open.model.ListRemindResp;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 提醒
 */
public class RemindActivity extends BaseActivity
        implements TextWatcher, BaseQuickAdapter.OnItemClickListener {

    /**
     * Search bar container (temp_view), shown or hidden by the pull offset and by each list
     * result.
     */
    private View mSearchLayout;
    private EditText mSearch;
    /**
     * Starts with null data and is filled only by setNewData in onResult.
     */
    private RemindAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearchLayout = findViewById(R.id.temp_view);
        mSearch = findViewById(R.id.search);
        FrameLayout container = findViewById(R.id.container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Offsets the list 50dp from the top and 10dp from each side of the container.
        lp.setMargins(SizeUtils.dp2px(this, 10), SizeUtils.dp2px(this, 50), SizeUtils.dp2px(this, 10), 0);
        container.addView(createRefreshRecyclerView(), lp);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_4).color(Color.TRANSPARENT).build());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new RemindAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        getPullToRefreshBase().setBackgroundColor(Color.TRANSPARENT);
        mSearch.addTextChangedListener(this);
        showProgressLoading();
        requestData();
        // Load-more is turned off, so each load replaces the whole list through setNewData.
        setMore(false);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Request code 0. onActivityResult checks only the result code, not this value.
        startActivityForResult(new Intent(this, RemindAddActivity.class), 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestData();
    }

    @Override
    public void onPullDownToRefreshing(float moveY, ILoadingLayout.State state) {
        super.onPullDownToRefreshing(moveY, state);
        // The search bar is shown at a move offset of exactly 0, and any other offset hides it
        // while it is showing.
        if (moveY == 0) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else if (mSearchLayout.isShown()) {
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty keyword is left unset, so the request goes out with no keyword.
     */
    private void requestData() {
        String keyword = mSearch.getText().toString().trim();
        ListRemindReq req = new ListRemindReq();
        if (!TextUtils.isEmpty(keyword)) {
            req.setKeyword(keyword);
        }
        Cheoa.getSession().listRemind(req, this);
    }

    @Override
    public void onEmptyReloadListener() {
        showProgressLoading();
        requestData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit sends a new request at once, so typing issues one request per change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView tvTitleNav) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child screen returns Constants.ReloadCode; any other result code
        // leaves the list as it is.
        if (resultCode == Constants.ReloadCode) {
            showProgressLoading(false, false);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty layout is set on every response, whether it succeeded or failed.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListRemindResp) {
                List<OpenRemind> list = ((ListRemindResp) response).getData();
                mAdapter.setNewData(list);
                // The search bar is shown when the adapter reports more than one item or a keyword
                // is typed; otherwise it is hidden.
                if (mAdapter.getItemCount() - 1 > 0 || mSearch.length() > 0) {
                    mSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    mSearchLayout.setVisibility(View.GONE);
                }
            } else if (request instanceof RemindDoneReq) {
                showProgressLoading();
                requestData();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem may return null for an unknown position, and such taps are ignored. The detail
        // screen receives the id under its own simple class name.
        OpenRemind remind = mAdapter.getItem(position);
        if (remind != null) {
            startActivityForResult(new Intent(this, RemindDetailActivity.class).putExtra(
                    RemindDetailActivity.class.getSimpleName(), remind.getId()), 0);
        }
    }
}
