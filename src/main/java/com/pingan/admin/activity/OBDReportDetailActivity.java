/*
 * Shows the full OBD data of one trip. launcherOBDDetail packs a device IMEI, a title and an end
 * time into the intent. onInitValue reads them back, sets the title and sends a detail request,
 * and onResult copies each value of the returned report into its own TextView. There are 31 views,
 * each bound in onInitView and filled by one report getter, so adding a value means a new view id,
 * field, binding line and setText line. A failed reply only shows a warning toast.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.GetOBDDetailResp;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.ToastUtil;

public class OBDReportDetailActivity extends BaseActivity {

    /**
     * These are the intent extra keys for the title and the end time. The IMEI uses a third key,
     * this class's simple name, which both the launcher and onInitValue must share.
     */
    private static final String TITLE = "title";
    private static final String END_TIME = "endTime";

    /**
     * There is one view per report value. Each view bound here is filled in onResult, so the two
     * lists must stay in step, or setText runs on a null field.
     */
    private TextView mTravelId;
    private TextView mVin;
    private TextView mFaultCode;
    private TextView mEngineLoad;
    private TextView mCoolTemp;
    private TextView mMapPressure;
    private TextView mIntelTemp;
    private TextView mHighRotateTime;
    private TextView mSlowRotateTime;
    private TextView mSlowRotateSecondsLong;
    private TextView mSlowRotateSeconds;
    private TextView mCostSpeed;
    private TextView mAvgCost;
    private TextView mTotalCost;
    private TextView mTotalMiles;
    private TextView mTiredSeconds;
    private TextView mAvgSpeed;
    private TextView mMaxSpeed;
    private TextView mMaxWaterTemp;
    private TextView mRushAddSpeedTimes;
    private TextView mRushMinusSpeed;
    private TextView mRushRotateTimes;
    private TextView mRushChangeRoadTime;
    private TextView mRushHaltTime;
    private TextView mHighRotateSeconds;
    private TextView mMaxRotate;
    private TextView mBatteryVoltage;
    private TextView mMaxElePressure;
    private TextView mThPosition;
    private TextView mIntAirFlow;
    private TextView mFireAngle;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTravelId = findViewById(R.id.travel_id);
        mVin = findViewById(R.id.vin);
        mFaultCode = findViewById(R.id.fault_code);
        mEngineLoad = findViewById(R.id.engine_load);
        mCoolTemp = findViewById(R.id.cool_temp);
        mMapPressure = findViewById(R.id.map_pressure);
        mIntelTemp = findViewById(R.id.intel_temp);
        mMaxWaterTemp = findViewById(R.id.max_water_temp);
        mHighRotateTime = findViewById(R.id.high_rotate_time);
        mHighRotateSeconds = findViewById(R.id.high_rotate_seconds);
        mMaxRotate = findViewById(R.id.max_rotate);
        mSlowRotateTime = findViewById(R.id.slow_rotate_time);
        mSlowRotateSecondsLong = findViewById(R.id.slow_rotate_seconds_long);
        mSlowRotateSeconds = findViewById(R.id.slow_rotate_seconds);
        mCostSpeed = findViewById(R.id.cost_speed);
        mAvgCost = findViewById(R.id.avg_cost);
        mTotalCost = findViewById(R.id.total_cost);
        mTotalMiles = findViewById(R.id.total_miles);
        mTiredSeconds = findViewById(R.id.tired_seconds);
        mAvgSpeed = findViewById(R.id.avg_speed);
        mMaxSpeed = findViewById(R.id.max_speed);
        mRushAddSpeedTimes = findViewById(R.id.rush_add_speed_times);
        mRushMinusSpeed = findViewById(R.id.rush_minus_speed);
        mRushRotateTimes = findViewById(R.id.rush_rotate_times);
        mRushChangeRoadTime = findViewById(R.id.rush_change_road_time);
        mRushHaltTime = findViewById(R.id.rush_halt_time);
        mBatteryVoltage = findViewById(R.id.battery_voltage);
        mMaxElePressure = findViewById(R.id.max_ele_pressure);
        mIntAirFlow = findViewById(R.id.int_air_flow);
        mThPosition = findViewById(R.id.th_position);
        mFireAngle = findViewById(R.id.fire_angle);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(getIntent().getStringExtra(TITLE));
        // An AddVehicleReq carries the IMEI and the end time to getOBDDetail, and no other field
        // of it is set here.
        AddVehicleReq req = new AddVehicleReq();
        req.setImei(getIntent().getStringExtra(OBDReportDetailActivity.class.getSimpleName()));
        // The end time is passed on as the same string the launcher received, without parsing.
        req.setTime(getIntent().getStringExtra(END_TIME));
        showProgressLoading();
        // The reply arrives in onResult below.
        Cheoa.getSession().getOBDDetail(req, this);
    }

    /**
     * The detail list calls this with a row's IMEI, its plate number as the title and its end
     * time. If any of them is null, it reads back as null in onInitValue.
     */
    public static void launcherOBDDetail(BaseActivity activity, String imei, String title, String endTime) {
        Intent intent = new Intent(activity, OBDReportDetailActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(END_TIME, endTime);
        intent.putExtra(OBDReportDetailActivity.class.getSimpleName(), imei);
        activity.startActivity(intent);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Only a detail response fills the views, and other successful responses are ignored.
            if (response instanceof GetOBDDetailResp) {
                OpenTravelReport r = ((GetOBDDetailResp) response).getData();
                // Every value is passed to setText just as the report returns it, with no
                // formatting or units added.
                mTravelId.setText(r.getTravelID());
                mVin.setText(r.getVin());
                mFaultCode.setText(r.getFaultCode());
                mEngineLoad.setText(r.getEngineLoad());
                mCoolTemp.setText(r.getCoolTemp());
                mMapPressure.setText(r.getMapPressure());
                mIntelTemp.setText(r.getInTelTemp());
                mMaxWaterTemp.setText(r.getTravelMaxWaterTemp());
                mHighRotateTime.setText(r.getHighRotateTimes());
                mHighRotateSeconds.setText(r.getHighRotateSeconds());
                mMaxRotate.setText(r.getTravelMaxRotate());
                mSlowRotateTime.setText(r.getSlowRotateTimes());
                mSlowRotateSecondsLong.setText(r.getLongSlowRotateSeconds());
                mSlowRotateSeconds.setText(r.getSlowRotateSeconds());
                mCostSpeed.setText(r.getTravelOilCostSpeed());
                mAvgCost.setText(r.getAvgTravelOilCost());
                // The total cost here comes from getTotalTravelOilCost, which is a different
                // getter from the getTotTravelOilCost used for the summary header in the report
                // screen.
                mTotalCost.setText(r.getTotalTravelOilCost());
                mTotalMiles.setText(r.getTotalTravelMiles());
                mTiredSeconds.setText(r.getTiredSeconds());
                mAvgSpeed.setText(r.getTravelAvgSpeed());
                mMaxSpeed.setText(r.getTravelMaxSpeed());
                mRushAddSpeedTimes.setText(r.getTravelRushAddSpeedTimes());
                mRushMinusSpeed.setText(r.getTravelRushMinusSpeedTimes());
                mRushRotateTimes.setText(r.getTravelRushRotateTimes());
                mRushChangeRoadTime.setText(r.getTravelRushChangeRoadTimes());
                mRushHaltTime.setText(r.getTravelRushHaltTimes());
                mBatteryVoltage.setText(r.getBatterVoltage());
                mMaxElePressure.setText(r.getTravelMaxElePressure());
                mIntAirFlow.setText(r.getIntAirFlow());
                mThPosition.setText(r.getThPosition());
                mFireAngle.setText(r.getFireAngle());
            }
        } else {
            // On failure the views keep their layout defaults and only the server message is
            // shown.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
