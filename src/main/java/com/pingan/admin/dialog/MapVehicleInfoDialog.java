/*
 * Shows a transparent, undimmed, full-width panel at the bottom of the screen with details of one
 * vehicle, and offers actions on it. setOpenVehicle supplies the vehicle and updateOpenVehicleInfo
 * fills the views from it, both on first display and whenever the caller refreshes. The actions
 * call the driver, add a scheduling task, open the running task, switch the oil state after a
 * confirmation, open the range screen, play live video, or ask for a share token valid for a
 * number of hours. Replies from the oil and share-token requests come back to onResult, which
 * hands them to the host activity before showing a toast or starting the share.
 */
package com.pingan.admin.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.MapVideoActivity;
import com.pingan.admin.activity.RangeLngLatActivity;
import com.pingan.admin.activity.SchedulingTaskAddActivity;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenShare;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.Date;

public class MapVehicleInfoDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {
    /**
     * Host activity that launches the follow-up screens and shows progress; if it is not set,
     * onClick falls back to the fragment's activity.
     */
    private BaseActivity mActivity;
    private TextView mDriverName;
    private TextView mPhone;
    private TextView mVehicleInfo;
    private TextView mUpdateDate;
    private TextView mValidity;
    private TextView mStatus;
    private TextView mLocation;
    private Button mOil;
    private TextView mDoing;
    private Button mVideo;

    /**
     * Editor for the share duration in hours, built on first use and reused on later taps.
     */
    private EditorDialog mShareLocation;
    private OpenVehicle mOpenVehicle;

    /**
     * Passed to the range screen unchanged.
     */
    private boolean isMockData;

    @Override
    public void onInitView() {
        super.onInitView();
        mDriverName = findViewById(R.id.driver_name);
        mPhone = findViewById(R.id.driver_phone);
        mPhone.setOnClickListener(this);
        mVehicleInfo = findViewById(R.id.vehicle_info);
        mUpdateDate = findViewById(R.id.update_date);
        mValidity = findViewById(R.id.validate_date);
        mStatus = findViewById(R.id.status);
        mLocation = findViewById(R.id.location);
        mOil = findViewById(R.id.oil);
        mDoing = findViewById(R.id.doing);
        mVideo = findViewById(R.id.video);
        MaterialMenuView close = findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.allot_task).setOnClickListener(this);
        findViewById(R.id.share_location).setOnClickListener(this);
        findViewById(R.id.range).setOnClickListener(this);
        mDoing.setOnClickListener(this);
        mOil.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        setFlagNotFocusable();
        setBackgroundTransparent();
        updateOpenVehicleInfo();
    }

    /**
     * Can be called again after setOpenVehicle to refresh the open panel; it needs the views from
     * onInitView, and it needs mActivity when the running-task line is shown.
     */
    public void updateOpenVehicleInfo() {
        if (mOpenVehicle == null) {
            return;
        }
        mDriverName.setText(mOpenVehicle.getDriverName());
        final String phoneNo = mOpenVehicle.getDriverPhone();
        mPhone.setText(phoneNo);
        // The summary starts with the plate and adds model, capacity and name only when present,
        // each after a dash, so plate "A1", model "X", no capacity and name "V" gives "A1-X-V".
        StringBuilder info = new StringBuilder();
        info.append(mOpenVehicle.getPlateNo());
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleModel())) {
            info.append("-").append(mOpenVehicle.getVehicleModel());
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleCap())) {
            info.append("-").append(getDialogContext().getString(R.string.text_vehicle_cap, mOpenVehicle.getVehicleCap()));
        }
        if (!TextUtils.isEmpty(mOpenVehicle.getVehicleName())) {
            info.append("-").append(mOpenVehicle.getVehicleName());
        }
        mVehicleInfo.setText(info.toString());
        String updateTime = getString(R.string.text_update_date_time, mOpenVehicle.getTime());
        mUpdateDate.setText(StringUtils.getTextHeight(updateTime, mOpenVehicle.getTime(),
                ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        String validity = getString(R.string.text_validity_date, mOpenVehicle.getValidity());
        mValidity.setText(StringUtils.getTextHeight(validity, mOpenVehicle.getValidity(),
                ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        String vehicleStatus = getString(R.string.text_travel_report_km_h, mOpenVehicle.getSpeed());
        int gpsStatus = mOpenVehicle.getGpsStatus();
        // The time elapsed since the status time is worked out up front but only shown for status
        // 3 and the default case.
        String jetLag = DateUtil.getJetLag(DateUtil.getLongTime(mOpenVehicle.getStatusTime()));
        int colorId = R.color.color_ff9f42;
        // Status 1 replaces the speed with fixed text in dark grey, 2 keeps the speed in green, 3
        // shows its text plus the elapsed time in red; any other value shows its own text plus the
        // elapsed time and keeps the orange set above.
        switch (gpsStatus) {
            case 1:
                vehicleStatus = getString(R.string.text_vehicle_status_1);
                colorId = R.color.color_333333;
                break;
            case 2:
                // Keeps the speed text
                colorId = R.color.color_40d4b6;
                break;
            case 3:
                vehicleStatus = getString(R.string.text_vehicle_status_3) + "(" + jetLag + ")";
                colorId = R.color.color_ff5555;
                break;
            default:
                vehicleStatus = getString(R.string.text_vehicle_status_4) + "(" + jetLag + ")";
                break;
        }
        // Only acc "0" or "1" adds a segment, and "1" also shows the time since the acc change;
        // any other value adds nothing.
        String accStatus = "";
        if ("0".equals(mOpenVehicle.getAcc())) {
            accStatus = getString(R.string.text_vehicle_acc_0);
        } else if ("1".equals(mOpenVehicle.getAcc())) {
            accStatus = getString(R.string.text_vehicle_acc_1, DateUtil.getJetLag(DateUtil.getLongTime(mOpenVehicle.getAccTime())));
        }
        if (!TextUtils.isEmpty(accStatus)) {
            vehicleStatus += " | " + accStatus;
        }
        final String voltage = mOpenVehicle.getVoltage();
        // Voltage is left out when it is empty or exactly "100%", so "80%" is shown but a full
        // reading is not.
        if (!TextUtils.isEmpty(voltage) && !"100%".equals(voltage)) {
            vehicleStatus += " | " + getString(R.string.text_voltage_item, voltage);
        }
        String oilVolume = mOpenVehicle.getOilVolume();
        if (!TextUtils.isEmpty(oilVolume)) {
            vehicleStatus += " | " + getString(R.string.text_oil_volume, oilVolume);
        }
        String degree1 = mOpenVehicle.getDegree1();
        if (!TextUtils.isEmpty(degree1)) {
            vehicleStatus += " | " + getString(R.string.text_oil_degree1, degree1);
        }
        // Segments are joined with " | ", so status 2 with acc "0" and voltage "80%" reads speed,
        // then acc text, then voltage; the whole joined string is shown in the colour chosen by
        // the switch.
        String statusText = getString(R.string.text_vehicle_status, vehicleStatus);
        mStatus.setText(StringUtils.getTextHeight(statusText, vehicleStatus,
                ContextCompat.getColor(getDialogContext(), colorId)));
        String location = getString(R.string.text_vehicle_location, mOpenVehicle.getAddress());
        mLocation.setText(StringUtils.getTextHeight(location, mOpenVehicle.getAddress(),
                ContextCompat.getColor(getDialogContext(), R.color.color_333333)));
        // isDoing 0 shows the line in green only when a scheduling id exists; isDoing 1 shows it
        // in red whether or not an id exists; every other case hides it.
        if (mOpenVehicle.getIsDoing() == 0 && !TextUtils.isEmpty(mOpenVehicle.getSchedulingId())) {
            mDoing.setVisibility(View.VISIBLE);
            mDoing.setTextColor(ContextCompat.getColor(mActivity, R.color.color_28a745));
            mDoing.setText(mActivity.getResources()
                    .getString(R.string.text_vehicle_doing_0, mOpenVehicle.getSchContent()));
        } else if (mOpenVehicle.getIsDoing() == 1) {
            mDoing.setVisibility(View.VISIBLE);
            mDoing.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ff5555));
            mDoing.setText(mActivity.getResources()
                    .getString(R.string.text_vehicle_doing_1, mOpenVehicle.getSchContent()));
        } else {
            mDoing.setVisibility(View.GONE);
        }
        int oilStatus = mOpenVehicle.getOilStatus();
        // The oil button is hidden first and shown only for status 1 or 2, so a refresh with any
        // other status removes it.
        mOil.setVisibility(View.GONE);
        if (oilStatus == 1) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_1);
        } else if (oilStatus == 2) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setText(R.string.text_oil_2);
        }
        // Video shows when bit value 2 of the device type is set: type 3 gives 3 & 2 = 2 and shows
        // it, type 1 gives 0 and hides it.
        if ((mOpenVehicle.getImeiDeviceType() & 2) > 0) {
            mVideo.setVisibility(View.VISIBLE);
        } else {
            mVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float widthRatio() {
        return 1;
    }

    public MapVehicleInfoDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }

    @Override
    public float onDimAmount() {
        return 0.0f;
    }

    public void setOpenVehicle(OpenVehicle openVehicle) {
        mOpenVehicle = openVehicle;
    }

    @Override
    public void onClick(View v) {
        if (mActivity == null) {
            // Casting the host to BaseActivity fails if the dialog is shown from another kind of
            // activity.
            mActivity = (BaseActivity) getActivity();
        }
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.allot_task:
                if (mOpenVehicle == null) {
                    return;
                }
                // The task screen gets a driver object built from the vehicle's driver and vehicle
                // fields, with null as its third argument.
                OpenDriver driver = new OpenDriver();
                driver.setId(mOpenVehicle.getDriverId());
                driver.setVehicleId(mOpenVehicle.getVehicleId());
                driver.setVehicleName(mOpenVehicle.getVehicleName());
                driver.setVehicleModel(mOpenVehicle.getVehicleModel());
                driver.setPlateNo(mOpenVehicle.getPlateNo());
                driver.setDriverName(mOpenVehicle.getDriverName());
                driver.setDriverPhone(mOpenVehicle.getDriverPhone());
                SchedulingTaskAddActivity.launcherAddTask(mActivity, driver, null);
                break;
            case R.id.doing:
                if (mOpenVehicle == null) {
                    return;
                }
                // The scheduling id is passed under the detail screen's simple class name as the
                // extra key.
                startActivity(new Intent(mActivity, SchedulingTaskDetailActivity.class)
                        .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), mOpenVehicle.getSchedulingId()));
                break;
            case R.id.oil:
                if (mOpenVehicle == null) {
                    return;
                }
                final int oilStatus = mOpenVehicle.getOilStatus();
                // Each confirm sends the other state, so status 1 requests 2 and status 2 requests
                // 1; other values open no confirmation.
                if (oilStatus == 1) {
                    new ConfirmDialog().setContent(R.string.text_oil_1_confirm)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                                    setOilStatusReq.setStatus(2);
                                    setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    // Progress is shown before the request, and onResult hands
                                    // every reply to the activity first.
                                    mActivity.showProgressLoading();
                                    Cheoa.getSession().setOilStatus(setOilStatusReq, MapVehicleInfoDialog.this);
                                }
                            })
                            .show(getChildFragmentManager(), "oil");
                } else if (oilStatus == 2) {
                    new ConfirmDialog().setContent(R.string.text_oil_2_confirm)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SetOilStatusReq setOilStatusReq = new SetOilStatusReq();
                                    setOilStatusReq.setStatus(1);
                                    setOilStatusReq.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    Cheoa.getSession().setOilStatus(setOilStatusReq, MapVehicleInfoDialog.this);
                                }
                            })
                            .show(getChildFragmentManager(), "oil");
                }
                break;
            case R.id.driver_phone:
                if (mOpenVehicle == null) {
                    return;
                }
                PhoneUtils.dial(getDialogContext(), mOpenVehicle.getDriverPhone());
                break;
            case R.id.range:
                if (mOpenVehicle != null) {
                    RangeLngLatActivity.launcherRangeLngLat(mActivity, mOpenVehicle.getVehicleId(),
                            mOpenVehicle.getLat(), mOpenVehicle.getLng(), isMockData);
                }
                break;
            case R.id.share_location:
                if (mShareLocation == null) {
                    mShareLocation = new EditorDialog().setTitleResId(R.string.text_map_share_location)
                            .setEditorHintResId(R.string.hint_map_share_location)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Empty or non-numeric input shows the same error toast and
                                    // leaves the editor open so the user can correct it.
                                    String validateTime = mShareLocation.value();
                                    if (TextUtils.isEmpty(validateTime)) {
                                        ToastUtil.error(getDialogContext(), R.string.toast_map_share_location);
                                        return;
                                    }
                                    long hours;
                                    try {
                                        hours = Long.parseLong(validateTime);
                                    } catch (NumberFormatException e) {
                                        ToastUtil.error(getDialogContext(), R.string.toast_map_share_location);
                                        return;
                                    }
                                    mShareLocation.dismiss();
                                    // Entered value is in hours
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // Hours are turned into milliseconds, so 2 hours is 2 × 60 ×
                                    // 60 × 1000 = 7,200,000 ms.
                                    currentTimeMillis += hours * 60 * 60 * 1000;
                                    // The end time is formatted here and read back from the
                                    // request in onResult to build the share text.
                                    String endTime = DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(currentTimeMillis));
                                    GetShareTokenReq request = new GetShareTokenReq();
                                    request.setEndTime(endTime);
                                    request.setVehicleId(mOpenVehicle.getVehicleId());
                                    mActivity.showProgressLoading();
                                    Cheoa.getSession().getShareToken(request, MapVehicleInfoDialog.this);
                                }
                            });
                }
                mShareLocation.show(getChildFragmentManager(), "share_location");
                break;
            case R.id.video:
                if (mOpenVehicle != null) {
                    MapVideoActivity.launcherPlayLive(mActivity, mOpenVehicle.getImei(),
                            mOpenVehicle.getPlateNo(), true);
                }
                break;
        }
    }

    public OpenVehicle getOpenVehicle() {
        return mOpenVehicle;
    }

    public void setMockData(boolean mockData) {
        isMockData = mockData;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The activity sees each reply before this dialog's own handling, on both success and
        // failure.
        mActivity.onResult(request, response);
        if (response.isSuccess()) {
            // A share-token reply is matched by its response type and the request is then cast to
            // GetShareTokenReq to get the end time; the text combines the plate with that end
            // time, and the factory shares it with the returned token data.
            if (response instanceof GetShareTokenResp) {
                OpenShare openShare = ((GetShareTokenResp) response).getData();
                String shareText = getDialogContext().getResources()
                        .getString(R.string.text_share_wx_location, mOpenVehicle.getPlateNo(), ((GetShareTokenReq) request).getEndTime());
                ShareWxFactory.getInstance(mActivity).shareVehicleLocation(openShare, shareText);
            } else if (request instanceof SetOilStatusReq) {
                ToastUtil.success(mActivity, R.string.toast_oil_success);
            }
        } else {
            ToastUtil.error(mActivity, response.getMessage());
        }
    }
}
