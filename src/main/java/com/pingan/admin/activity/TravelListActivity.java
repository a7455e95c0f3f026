/*
 * Shows a paged list of trip records for the chosen date range, type and vehicle. mOffset tracks
 * the page: pulling up advances it by 20, and a new menu choice, a vehicle change or a reset
 * returns it to 0. The selected vehicle is kept as the tag of mVehicle and added to each request
 * when set. onResult appends each page and turns off further loading when a page comes back empty.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.TravelListAdapter;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListTravelReq;
import com.work.api.open.model.ListTravelResp;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelListActivity extends FloatToolbarActivity<TravelListAdapter> {
	/**
	 * Request code for the vehicle picker started in onClick and matched in onActivityResult.
	 */
	private static final int SELECT_VEHICLE = 0x1;
	private TextView mVehicle;
	private View mVehicleAll;
	/**
	 * Row offset sent to the server, moved in steps of 20 rows.
	 */
	private int mOffset;

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		mOffset = 0;
		setTitleName(R.string.label_travel_list);
		setMore(true);
	}

	@Override
	protected void requestData() {
		super.requestData();
		ListTravelReq request = new ListTravelReq();
		request.setFromDate(getStartDate());
		request.setToDate(getEndDate());
		request.setTravelType(getReportType());
		request.setOffset(mOffset);
		OpenVehicle vehicle = (OpenVehicle) mVehicle.getTag();
		if (vehicle != null)
			request.setVehicleId(vehicle.getId());
		Cheoa.getSession().listTravel(request, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Moves to the next page: 0 becomes 20, then 40, and so on.
		mOffset = mOffset + 20;
		requestData();
	}

	@Override
	public void onMenuClick(MenuParam param) {
		// A new type choice restarts paging and re-enables loading more before the base class runs
		// the new query.
		mOffset = 0;
		setMore(true);
		super.onMenuClick(param);
	}

	@Override
	protected void resetAdapter() {
		super.resetAdapter();
		// A new range or vehicle starts again at the first page.
		mOffset = 0;
	}

	@Override
	protected View onHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.header_travel_list, getPullToRefreshBase(),
				false);

		mVehicle = view.findViewById(R.id.vehicle);
		mVehicle.setOnClickListener(this);

		mVehicleAll = view.findViewById(R.id.vehicle_all);
		mVehicleAll.setOnClickListener(this);

		View selectVehicle = view.findViewById(R.id.select_vehicle);
		selectVehicle.setOnClickListener(this);
		return view;
	}

	@Override
	protected List<MenuParam> getMenuParam() {
		List<MenuParam> list = new ArrayList<>();
		// The string codes sent as the travel type through getReportType.
		list.add(new MenuParam(R.string.label_travel_list_6, "6"));
		list.add(new MenuParam(R.string.label_travel_list_4, "4"));
		list.add(new MenuParam(R.string.label_travel_list_2, "2"));
		return list;
	}

	@Override
	public boolean isPullUpLoad() {
		return true;
	}

	@Override
	protected TravelListAdapter onAdapter() {
		return new TravelListAdapter(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.vehicle:
			case R.id.select_vehicle:
				Intent selectIntent = new Intent(TravelListActivity.this, VehicleActivity.class);
				// Opens the vehicle list in picking mode; the chosen vehicle comes back under the
				// same key.
				selectIntent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
				startActivityForResult(selectIntent, SELECT_VEHICLE);
				break;
			case R.id.vehicle_all:
				// Clearing the tag makes requestData leave out the vehicle id, so all vehicles are
				// listed.
				mVehicle.setTag(null);
				mVehicleAll.setVisibility(View.GONE);
				mVehicle.setText(R.string.label_vehicle_all);
				resetAdapter();
				showProgressLoading();
				requestData();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) return;
		switch (requestCode) {
			case SELECT_VEHICLE:
				OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
				if (vehicle != null) {
					// 选择车辆
					mVehicle.setTag(vehicle);
					mVehicle.setText(vehicle.getPlateNo());
					mVehicleAll.setVisibility(View.VISIBLE);
					resetAdapter();
					showProgressLoading();
					requestData();
				}
				break;
		}
	}

	@Override
	public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
		super.onResult(requestWork, responseWork);
		if (responseWork.isSuccess()) {
			if (responseWork instanceof ListTravelResp) {
				List<OpenTravelReport> marks = ((ListTravelResp) responseWork).getData();
				getAdapter().addData(marks);
				// An empty page means nothing is left, so pull-up loading stops.
				setMore(marks.size() != 0);
			}
		} else {
			// A failed page request rolls the offset back so the next pull-up asks for the same
			// page: 20 becomes 40 on pull-up and back to 20 on failure.
			if (requestWork instanceof ListTravelReq && mOffset > 0) {
				mOffset -= 20;
			}
			ToastUtil.warning(this, responseWork.getMessage());
		}
	}
}
