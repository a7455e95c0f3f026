/*
 * Reuses its parent's scheduling form to close out an existing scheduling. onInitValue asks for
 * the record's details, and onResult keeps the reply in mOpenScheduling and fills the status,
 * route, mileage and phone label. addSaveTask needs that record: it checks the form, builds a
 * CloseSchedulingReq from record and form values, and sends it. When the close succeeds the
 * activity finishes with Constants.ReloadCode.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;

import java.util.List;

public class SchedulingKnockOffActivity extends SchedulingTaskAddKnockOffActivity {

    /**
     * Fields this screen adds on top of the parent's form.
     */
    private EditText mRouteName, mMileage, mSchedulingStatus;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mRouteName = findViewById(R.id.route_name);
        mMileage = findViewById(R.id.mileage);
        mSchedulingStatus = findViewById(R.id.scheduling_status);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // requestDetail is inherited; its reply arrives in onResult as a GetSchedulingFromIdResp.
        showProgressLoading();
        requestDetail();
    }

    @Override
    protected SchedulingDriverVehicleAdapter newAdapter() {
        SchedulingDriverVehicleAdapter adapter = new SchedulingDriverVehicleAdapter(null);
        // Rows in the driver and vehicle list show no delete control on this screen.
        adapter.setShowDelete(false);
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request code 4 returns an OpenContacts under StickyRecyclerActivity's simple name. Its
        // settlement name is shown, its settle id is kept in the view's tag, and the cursor is
        // moved to the end.
        if(requestCode == 4){
            OpenContacts contacts = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettlementName.setText(contacts.getSettlementName());
            mSettlementName.setTag(contacts.getSettleId());
            mSettlementName.setSelection(mSettlementName.getText().toString().length());
        }
    }

    @Override
    protected void addSaveTask(boolean isFastSave) {
        super.addSaveTask(isFastSave);
        // Saving is refused until the detail reply has set mOpenScheduling.
        if(mOpenScheduling == null) {
            ToastUtil.error(this, R.string.toast_menu_editor_fail);
            return;
        }
        // Start and end points are required; an empty one shows that field's hint as the error.
        String start = mStartPoint.getText().toString().trim();
        if(TextUtils.isEmpty(start)){
            ToastUtil.error(this, mStartPoint.getHint().toString());
            return;
        }
        String end = mEndPoint.getText().toString().trim();
        if(TextUtils.isEmpty(end)) {
            ToastUtil.error(this, mEndPoint.getHint().toString());
            return;
        }
        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();
        String driverMessage = mDriverMessage.getText().toString().trim();
        String extend = extendCustomize(isFastSave);
        // Saving stops here when extendCustomize returns CUSTOMIZE_UPLOAD.
        if(CUSTOMIZE_UPLOAD.equals(extend)){
            return;
        }
        List<OpenDriver> drivers = mAddDriverVehicleAdapter.getData();
        StringBuilder vehicleIds = new StringBuilder();
        StringBuilder driverIds = new StringBuilder();
        // Builds comma-separated id lists in list order; a driver's id falls back to getDriverId
        // when getId is empty.
        for(OpenDriver driver : drivers){
            vehicleIds.append(driver.getVehicleId()).append(",");
            String driverId = driver.getId();
            if(TextUtils.isEmpty(driverId)) {
                driverId = driver.getDriverId();
            }
            driverIds.append(driverId).append(",");
        }
        // The trailing comma is cut, e.g. vehicles "v1" and "v2" give "v1,v2"; an empty list gives
        // "".
        String vId = vehicleIds.length() > 0 ? vehicleIds.substring(0, vehicleIds.length() - 1) : "";
        String dId = driverIds.length() > 0 ? driverIds.substring(0, driverIds.length() - 1) : "";

        String jobFee = mJobFee.getText().toString();
        String driverFee = mDriverFee.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();
        CloseSchedulingReq req = new CloseSchedulingReq();
        // Id, order type, contacts and scheduling type come from the loaded record, the other
        // fields from the form.
        req.setId(mOpenScheduling.getId());
        req.setOrderTypeId(mOpenScheduling.getOrderTypeId());
        req.setSettlementName(mSettlementName.getText().toString());
        req.setVehicleId(vId);
        req.setDriverId(dId);
        req.setContactsId(mOpenScheduling.getContactsId());
        req.setStartName(start);
        req.setStartDate(startDate);
        req.setStartTime(startTime);
        req.setEndName(end);
        req.setEndDate(endDate);
        req.setEndTime(endTime);
        req.setMileage(mMileage.getText().toString().trim());
        req.setJobFee(jobFee);
        req.setDriverFee(driverFee);
        req.setDriverMessage(driverMessage);
        req.setRemark(remark);
        req.setSchedulingType(mOpenScheduling.getSchedulingType());
        req.setExtend(extend);
        showProgressLoading(false, false);
        Cheoa.getSession().closeScheduling(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            // Route name is hidden when empty, and the assign-type view is shown only when the
            // record has an assign type name.
            if(response instanceof GetSchedulingFromIdResp){
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(mOpenScheduling.getSchedulingStatus()));
                if(TextUtils.isEmpty(mOpenScheduling.getRouteName())){
                    mRouteName.setVisibility(View.GONE);
                }else {
                    mRouteName.setVisibility(View.VISIBLE);
                    mRouteName.setText(mOpenScheduling.getRouteName());
                }
                mAssignType.setVisibility(TextUtils.isEmpty(mOpenScheduling.getSchAssignTypeName()) ? View.GONE : View.VISIBLE);
                mMileage.setText(mOpenScheduling.getMileage());
                // The phone label nests two string resources: the country number is formatted
                // first, then wrapped in the phone label.
                String label = getString(R.string.text_country_code, mOpenScheduling.getCountryNumber());
                label = getString(R.string.label_phone_code, label);
                mContactsPhone.setFloatingLabelText(label);
            }else if(request instanceof CloseSchedulingReq){
                setResult(Constants.ReloadCode);
                finish();
            }
        }
    }
}
