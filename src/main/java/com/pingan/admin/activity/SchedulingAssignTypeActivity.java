/*
 * Loads the scheduling assign types from the server and returns the one the user taps to the
 * caller. onInitValue and a pull-down refresh both send listSchAssignTypes with this activity as
 * the callback. onResult replaces the adapter data with each successful ListOrderTypeResp. A tap
 * puts the item at that position into the result under this class's simple name and closes with
 * RESULT_CANCELED.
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
import com.pingan.admin.adapter.SchedulingOrderTypeAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;

public class SchedulingAssignTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

	private SchedulingOrderTypeAdapter mAdapter;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		RecyclerView mRecyclerView = getRecyclerView();
		mAdapter = new SchedulingOrderTypeAdapter(null);
		// The item is read at the tapped position when the tap happens, so the listener works with
		// whatever data the latest load put in place.
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		showProgressLoading();
		Cheoa.getSession().listSchAssignTypes(this);
		setMore(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		// A pull reloads the whole list; there is no paging.
		Cheoa.getSession().listSchAssignTypes(this);
	}

	@Override
	public View onCustomContentView() {
		return createRefreshRecyclerView();
	}

	@Override
	public void onResult(RequestWork work, ResponseWork response) throws Exception {
		super.onResult(work, response);
		if (response.isSuccess()) {
			if (response instanceof ListOrderTypeResp) {
				mAdapter.setNewData(((ListOrderTypeResp) response).getData());
				setMore(false);
			}
		} else {
			ToastUtil.warning(this, response.getMessage());
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		Intent intent = new Intent();
		// The adapter item is passed as it is and read back by the caller under this class's
		// simple name.
		intent.putExtra(SchedulingAssignTypeActivity.class.getSimpleName(), mAdapter.getItem(position));
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
}
