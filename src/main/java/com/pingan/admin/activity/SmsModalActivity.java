/*
 * Shows a pull-to-refresh list of notices fetched through the session's listNotice call and hands
 * the tapped notice back to the caller. onInitView attaches the adapter and divider, onInitValue
 * shows a progress indicator and sends the first request, and each pull down sends it again. Both
 * responses arrive in onResult, which replaces the adapter's data on success or shows a warning
 * with the response message otherwise.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SmsModalAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.client.OpenNotice;
import com.work.util.ToastUtil;

import java.util.List;

public class SmsModalActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private SmsModalAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts with no data; onResult fills it.
        mAdapter = new SmsModalAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Loading more is switched off, so each successful response replaces the whole list rather
        // than adding to it.
        setMore(false);
        showProgressLoading();
        Cheoa.getSession().listNotice(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        Cheoa.getSession().listNotice(this);
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            // Successful responses of other types leave the list unchanged.
            if (responseWork instanceof ListNoticeResp) {
                List<OpenNotice> data = ((ListNoticeResp) responseWork).getData();
                mAdapter.setNewData(data);
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenNotice t = mAdapter.getItem(position);
        // A null item leaves the screen open and returns nothing.
        if (t != null) {
            Intent intent = new Intent();
            // The notice is returned under the class's simple name with RESULT_CANCELED, so the
            // caller has to look for the extra rather than check for RESULT_OK.
            intent.putExtra(SmsModalActivity.class.getSimpleName(), t);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }
}
