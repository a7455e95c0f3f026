/*
 * Shows a list of remind types fetched from the server and returns the one the user taps to the
 * caller. onInitView builds an empty adapter, and onInitValue sends the listRemindType request
 * with this activity as the callback. onResult fills the adapter and only then attaches the click
 * listener, so taps before a successful load do nothing. A tap puts the chosen OpenRemind into the
 * result intent under this class's simple name and closes the screen.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.RemindTypeAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListRemindTypeReq;
import com.work.api.open.model.ListRemindTypeResp;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.ToastUtil;

public class RemindTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

	private RemindTypeAdapter	mAdapter;

	@Override
	public boolean isPullDownLoad() {
		// Pull-down refresh is off, so the list is loaded once when the screen opens.
		return false;
	}

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		mAdapter = new RemindTypeAdapter(null);
		RecyclerView mRecyclerView = getRecyclerView();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		showProgressLoading();
		ListRemindTypeReq request = new ListRemindTypeReq();
		Cheoa.getSession().listRemindType(request, this);
		setMore(false);
	}

	@Override
	public View onCustomContentView() {
		return createRefreshRecyclerView();
	}

	@Override
	public void onResult(RequestWork work, ResponseWork response) throws Exception {
		super.onResult(work, response);
		if (response.isSuccess()) {
			if (response instanceof ListRemindTypeResp) {
				mAdapter.setNewData(((ListRemindTypeResp) response).getData());
				mAdapter.setOnItemClickListener(this);
			}
		} else {
			ToastUtil.warning(this, response.getMessage());
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		OpenRemind openRemind = mAdapter.getItem(position);
		// A null item is ignored and the screen stays open.
		if (openRemind != null) {
			// The result code is RESULT_CANCELED. Callers read the choice from the extra keyed by
			// this class's simple name, not from the result code.
			setResult(Activity.RESULT_CANCELED, new Intent().putExtra(RemindTypeActivity.class.getSimpleName(), openRemind));
			finish();
		}
	}
}
