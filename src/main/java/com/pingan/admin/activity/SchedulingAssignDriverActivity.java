/*
 * Builds a list of driver and vehicle pairs for one scheduling item and saves them with an
 * assignDriver request. launcherAssignDriver starts the screen with the item id, the start and end
 * dates and times, and the order type as extras. The footer button passes those same extras to
 * SchedulingDriverActivity with request code 3. onActivityResult adds the returned OpenDriver
 * unless a row with the same id is already listed. Saving joins the vehicle ids and driver ids
 * into two comma-separated strings. A successful response returns Constants.ReloadCode and closes
 * the screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AssignDriverReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;

import java.util.List;

public class SchedulingAssignDriverActivity extends BaseActivity implements View.OnClickListener {

	protected SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		RecyclerView mRecyclerView = getRecyclerView();
		mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
		mRecyclerView.setAdapter(mAddDriverVehicleAdapter);
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
		// The add button sits in a footer, so it stays below the last row as drivers are added.
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_scheduling_driver_vehicle, mRecyclerView, false);
		footerView.findViewById(R.id.add_driver_vehicle_layout).setOnClickListener(this);
		mAddDriverVehicleAdapter.addFooterView(footerView);
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
	}

	@Override
	public View onCustomContentView() {
		return createRefreshRecyclerView();
	}

	@Override
	public View onCustomTitleRight(TextView mRightText) {
		mRightText.setText(R.string.label_save);
		return mRightText;
	}

	@Override
	public void onRightClickListener(View v) {
		super.onRightClickListener(v);
		List<OpenDriver> assignDriver = mAddDriverVehicleAdapter.getData();
		// Nothing is sent when no driver has been added.
		if (assignDriver.size() == 0) {
			return;
		}
		StringBuilder builderVehicle = new StringBuilder();
		StringBuilder builderDriver = new StringBuilder();
		for (OpenDriver driver : assignDriver) {
			// Every row adds its vehicle id, but a driver id is added only when one is found. The
			// two strings need not have the same number of entries.
			builderVehicle.append(driver.getVehicleId()).append(",");
			String driverId = driver.getId();
			// The row's own id is preferred, and driverId is used when that id is empty.
			if (TextUtils.isEmpty(driverId)) {
				driverId = driver.getDriverId();
			}
			if (!TextUtils.isEmpty(driverId)) {
				builderDriver.append(driverId).append(",");
			}
		}
		// Drops the trailing comma. An empty builder gives an empty string.
		String vehicleId = builderVehicle.length() > 0 ? builderVehicle.substring(0, builderVehicle.length() - 1) : "";
		String driverId = builderDriver.length() > 0 ? builderDriver.substring(0, builderDriver.length() - 1) : "";
		AssignDriverReq assignDriverReq = new AssignDriverReq();
		// The scheduling item id is the extra that launcherAssignDriver stored under this class's
		// simple name.
		assignDriverReq.setId(getIntent().getStringExtra(SchedulingAssignDriverActivity.class.getSimpleName()));
		assignDriverReq.setDriverId(driverId);
		assignDriverReq.setVehicleId(vehicleId);
		showProgressLoading(false, false);
		Cheoa.getSession().assignDriver(assignDriverReq, this);
	}

	@Override
	public void onClick(View v) {
		// Request code 3 here must match the check in onActivityResult, or picked drivers are
		// never added.
		SchedulingDriverActivity.launcherScheduling(this, getIntent().getStringExtra("s_date"), getIntent().getStringExtra("s_time"), getIntent().getStringExtra("e_date"),
				getIntent().getStringExtra("e_time"), getIntent().getStringExtra("orderType"), 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 3) {
			OpenDriver openDriver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
			// 防止重复
			for (OpenDriver openDriverAssign : mAddDriverVehicleAdapter.getData()) {
				// A picked driver whose id matches a listed row is rejected with a notice, and the
				// list is left unchanged.
				if (openDriver.getId().equals(openDriverAssign.getId())) {
					ToastUtil.info(this, R.string.text_select_scheduling_driver_already);
					return;
				}
			}
			mAddDriverVehicleAdapter.addData(openDriver);
		}
	}

	@Override
	public void onResult(RequestWork work, ResponseWork response) throws Exception {
		super.onResult(work, response);
		if (response.isSuccess()) {
			// assignDriver is the only request this screen sends. Success returns ReloadCode so
			// the caller can refresh.
			setResult(Constants.ReloadCode);
			finish();
		} else {
			ToastUtil.warning(this, response.getMessage());
		}
	}

	public static void launcherAssignDriver(BaseActivity activity, String id, String start_date, String start_time, String end_date, String end_time, String type) {
		Intent intent = new Intent(activity, SchedulingAssignDriverActivity.class);
		intent.putExtra(SchedulingAssignDriverActivity.class.getSimpleName(), id);
		intent.putExtra("s_date", start_date);
		intent.putExtra("s_time", start_time);
		intent.putExtra("e_date", end_date);
		intent.putExtra("e_time", end_time);
		intent.putExtra("orderType", type);
		// The caller gets ReloadCode as the result code after a successful save.
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Both pull gestures are off. The list changes only through the driver picker.
	 */
	@Override
	public boolean isPullDownLoad() {
		return false;
	}

	@Override
	public boolean isPullUpLoad() {
		return false;
	}
}
