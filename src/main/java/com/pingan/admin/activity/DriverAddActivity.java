/*
 * Form for creating a new driver or editing an existing one. Edit mode applies when the intent
 * carries a non-empty id string under this class's simple name. In that mode the driver is fetched
 * by id and the form is filled from it, the phone field is locked and the country picker is
 * hidden. On submit, an update is sent using the phone and country code stored on the loaded
 * driver. In create mode a CountryDialog picks the dialing code shown in the phone label, and the
 * typed phone is sent with an add request. A vehicle picker fills in the plate number and a
 * calendar dialog fills in the join date. A successful save sets Constants.ReloadCode as the
 * result and closes the screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.utils.Constants;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

public class DriverAddActivity extends GroupBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /*司机名称*/
    private EditText mDriverName;
    /*电话*/
    private MaterialEditText mDriverPhone;
    /*国家选择按钮*/
    private View mCountryChange;
    /*国家选择对话框*/
    private CountryDialog mCountry;
    /*身份类别*/
    private RadioGroup mTypeGroup;
    /*状态类别*/
    private RadioGroup mStateGroup;
    /*车牌号*/
    private EditText mPlateNo;
    /*选择车辆*/
    private View mSelectVehicle;
    /*身份证号*/
    private EditText mIdNo;
    /*驾驶执照号*/
    private EditText mLicenseNo;
    /*入职日期*/
    private EditText mDateOfJoin;
    /*选择日期控件*/
    private CalendarDialog mCalendar;
    /*紧急联系人*/
    private EditText mEmergencyContact;
    /*紧急联系人电话*/
    private EditText mEmergencyPhone;
    /*住址*/
    private EditText mHomeAddress;
    /*备注*/
    private EditText mRemark;
    /*当前司机信息*/
    private OpenDriver mOpenDriver;
    /*短号*/
    private EditText mShortPhone;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = findViewById(R.id.username);
        mDriverPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);
        mCountryChange = findViewById(R.id.country_change);
        mTypeGroup = findViewById(R.id.type_group);
        mStateGroup = findViewById(R.id.state_group);
        mPlateNo = findViewById(R.id.plate_no);
        mSelectVehicle = findViewById(R.id.select_vehicle);
        mIdNo = findViewById(R.id.id_no);
        mLicenseNo = findViewById(R.id.license_no);
        mDateOfJoin = findViewById(R.id.data_of_join);
        mEmergencyContact = findViewById(R.id.emergency_contact);
        mEmergencyPhone = findViewById(R.id.emergency_phone);
        mHomeAddress = findViewById(R.id.home_address);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Clicks from these views and the submit button are all routed to onClick below.
        mSelectVehicle.setOnClickListener(this);
        mDateOfJoin.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Must run after the views are bound, because it may disable the phone field, hide the
        // country button and fire the load request.
        onEditor();
    }

    /**
     * Builds the phone label from the selected country: its name, if not empty, followed by the
     * formatted country code. Only called in create mode, where mCountry exists.
     */
    private void updateCountry(){
        OpenCountry openCountry = mCountry.getSelectCountry();
        String str = "";
        if (!TextUtils.isEmpty(openCountry.getName()))
            str+=openCountry.getName();
        str+=getString(R.string.text_country_code, openCountry.getNumber());
        mDriverPhone.setFloatingLabelText(getString(R.string.label_phone_code,str));
    }

    private void onEditor(){
        String id = getIntent().getStringExtra(DriverAddActivity.class.getSimpleName());
        // A non-empty id means edit mode; otherwise the form creates a new driver.
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_drivereditor);
            // The phone can't be edited in this mode; submit sends the stored phone instead of
            // this field's text, which holds a combined display string.
            mDriverPhone.setEnabled(false);
            mDriverPhone.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            GetDriverFromIdReq getDriverFromIdReq = new GetDriverFromIdReq();
            getDriverFromIdReq.setId(id);
            showProgressLoading();
            // The response is handled in onResult, which fills the form and stores mOpenDriver.
            Cheoa.getSession().getDriverFromId(getDriverFromIdReq, this);
            // In edit mode mCountry is never created, so the country dialog and its click handling
            // are only reachable in create mode.
            mCountryChange.setVisibility(View.GONE);
        }else {
            // The dialog reports picks through onItemClick below, which then refreshes the phone
            // label.
            mCountry = new CountryDialog().setItemClickListener(this);
            mCountryChange.setOnClickListener(this);
            updateCountry();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.select_vehicle:{
                // The boolean flag is passed to the vehicle list, and the picked vehicle comes
                // back to onActivityResult under Constants.GetCode.
                startActivityForResult(new Intent(this, VehicleActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(),true)
                        ,Constants.GetCode);
            }break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.data_of_join:{
                // Created on first use and reused on later taps.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);
                            mCalendar.dismiss();
                            // month is shifted by one before formatting, so a callback value of 0
                            // is written as 1.
                            mDateOfJoin.setText(getString(R.string.text_yyyy_mm_dd,year,month + 1,dayOfMonth));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(),"calendar");
            }break;
            case R.id.submit:{
                String name = mDriverName.getText().toString().trim();
                // The field's hint text doubles as the error message for an empty entry.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(this, mDriverName.getHint().toString());
                    return;
                }
                String phone = mDriverPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mDriverPhone.getHint().toString());
                    return;
                }
                // Any checked id other than select_type_2, including none checked, maps to type 4;
                // likewise anything but select_state_1 maps to state 2.
                int type = mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_2 ? 2 : 4;
                int state = mStateGroup.getCheckedRadioButtonId() == R.id.select_state_1 ? 1 : 2;
                String plateNo = mPlateNo.getText().toString().trim();
                String idNo = mIdNo.getText().toString().trim();
                String licenseNo = mLicenseNo.getText().toString().trim();
                String dateOfJoin = mDateOfJoin.getText().toString().trim();
                String emergencyContact = mEmergencyContact.getText().toString().trim();
                String emergencyPhone = mEmergencyPhone.getText().toString().trim();
                String homeAddress = mHomeAddress.getText().toString().trim();
                String remark = mRemark.getText().toString().trim();

                AddDriversReq addDriversReq = new AddDriversReq();
                addDriversReq.setUserName(name);
                addDriversReq.setUserType(type);
                addDriversReq.setShortNumber(mShortPhone.getText().toString().trim());
                addDriversReq.setUserStatus(state);
                addDriversReq.setPlateNo(plateNo);
                addDriversReq.setIdNo(idNo);
                addDriversReq.setLicenseNo(licenseNo);
                addDriversReq.setDateOfJoin(dateOfJoin);
                addDriversReq.setEmergencyContact(emergencyContact);
                addDriversReq.setEmergencyPhone(emergencyPhone);
                addDriversReq.setHomeAddress(homeAddress);
                addDriversReq.setRemark(remark);
                addDriversReq.setGroupCode(getGroupCode());

                // The same intent id decides between add and update.
                String id = getIntent().getStringExtra(DriverAddActivity.class.getSimpleName());
                showProgressLoading(false,false);
                if (TextUtils.isEmpty(id)) {
                    addDriversReq.setPhone(phone);
                    // New drivers take the country code of the country picked in the dialog.
                    addDriversReq.setCountryCode(mCountry.getSelectCountry().getCode());
                    Cheoa.getSession().addDriver(addDriversReq, this);
                }else {
                    addDriversReq.setId(id);
                    // If the driver has not loaded yet, phone and country code stay unset, because
                    // the typed phone is never used in edit mode.
                    if (mOpenDriver != null){
                        addDriversReq.setCountryCode(mOpenDriver.getCountryCode());
                        addDriversReq.setPhone(mOpenDriver.getPhone());
                    }
                    Cheoa.getSession().updateDriver(addDriversReq, this);
                }
            }break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the vehicle picker's result is handled here, and resultCode is not checked; a
        // missing intent or extra leaves the plate field as it was.
        if (requestCode == Constants.GetCode && data != null) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (vehicle != null ){
                mPlateNo.setText(vehicle.getPlateNo());
                // Moves the cursor to the end of the inserted plate number.
                mPlateNo.setSelection(mPlateNo.getText().toString().length());
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Both add and update send an AddDriversReq, so either success sets ReloadCode and
            // closes the form.
            if (request instanceof AddDriversReq){
                setResult(Constants.ReloadCode);
                finish();
            }else if (response instanceof GetDriverFromIdResp){
                mOpenDriver = ((GetDriverFromIdResp) response).getData();
                mDriverName.setText(mOpenDriver.getUserName());
                // Shows country number and phone together; this text is never read back on submit
                // in edit mode.
                mDriverPhone.setText(getString(R.string.label_phone_label_code,mOpenDriver.getCountryNumber(),mOpenDriver.getPhone()));
                mShortPhone.setText(mOpenDriver.getShortNumber());
                // Inverse of the mapping in submit: type 2 checks select_type_2 and any other
                // value checks select_type_4; status 1 checks select_state_1, and any other value
                // checks select_state_2.
                mTypeGroup.check(mOpenDriver.getUserType() == 2 ? R.id.select_type_2 : R.id.select_type_4);
                mStateGroup.check(mOpenDriver.getUserStatus() == 1 ? R.id.select_state_1 : R.id.select_state_2);
                mPlateNo.setText(mOpenDriver.getPlateNo());
                mIdNo.setText(mOpenDriver.getIdNo());
                mLicenseNo.setText(mOpenDriver.getLicenseNo());
                mDateOfJoin.setText(mOpenDriver.getDateOfJoin());
                mEmergencyContact.setText(mOpenDriver.getEmergencyContact());
                mEmergencyPhone.setText(mOpenDriver.getEmergencyPhone());
                mHomeAddress.setText(mOpenDriver.getHomeAddress());
                mRemark.setText(mOpenDriver.getRemark());
                // Hands the driver's group code to the base activity.
                requestGroup(mOpenDriver.getGroupCode());
            }
        }else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks from the country list are handled; the dialog closes and the chosen country
        // replaces the label text.
        if (adapter instanceof CountryAdapter) {
            OpenCountry country = ((CountryAdapter) adapter).getItem(position);
            if (country != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(country);
                updateCountry();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible calendar closes first, so the first back press does not leave the form.
        if (mCalendar != null && mCalendar.isShow())
            mCalendar.dismiss();
        else
            super.onBackPressed();
    }
}
