/*
 * Creates or edits a scheduling task by collecting customer, contact, country code, order type,
 * city, assign type, stops, times, driver and vehicle rows and a notice template, then sending an
 * AddSchedulingReq to add or update. Edit mode applies when the intent carries a task id under the
 * SchedulingTaskAddKnockOffActivity simple name: the detail is requested instead of the custom
 * fields and notices. onClick opens picker screens with the request codes declared here, and
 * onActivityResult fills fields from their picks, keeping each picked object in the view's tag for
 * addSaveTask to read. Network replies come through onResult. updateCountry rebuilds the phone
 * label from mOpenScheduling when it exists, else from the country dialog's selection.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.ListSchAssignTypesReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenNotice;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 调度任务新增
 */
public class SchedulingTaskAddActivity extends SchedulingTaskAddKnockOffActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 新增任务
     */
    public static final int CUSTOMER_NAME = 0x00;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. They are hex,
     * so 0x10 is 16 and follows 0x09 (9) with a gap; no two values are equal.
     */
    public static final int CONTACTS_NAME = 0x01;
    public static final int ORDER_TYPE = 0x02;
    public static final int SELECT_DRIVER_VEHICLE = 0x03;
    public static final int SETTLED_NAME = 0x04;
    public static final int SMS_MODAL = 0x05;
    public static final int START_STOP = 0x06;
    public static final int END_STOP = 0x07;
    public static final int ASSIGN_TYPE = 0x08;
    public static final int CITY_NAME = 0x09;
    public static final int SELECT_DRIVER_VEHICLE_TYPE = 0x10;
    public static final int WAYS_STOP = 0x11;
    public static final int SCAN_CODE = 0x12;

    /**
     * Intent extra keys written by launcherAddTask and read back by schedulingAddTask.
     */
    private static final String DRIVER = "driver";
    private static final String DATE = "date";
    private View mCountryChange;
    /**
     * Success dialog shown after an add; it is built on the first success and reused after that.
     */
    private ConfirmDialog mConfirm;
    /**
     * Country picker created in onEditor; its selected country is the country source while
     * mOpenScheduling is null.
     */
    private CountryDialog mCountry;


    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        // Found here because onEditor, run from onInitValue, attaches a click listener to this
        // view.
        mCountryChange = findViewById(R.id.country_change);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // These views, the country view and the adapter footer all send their clicks to onClick
        // below.
        findViewById(R.id.select_customer_name).setOnClickListener(this);
        findViewById(R.id.select_contact_name).setOnClickListener(this);
        mSMSModal.setOnClickListener(this);
        mCityName.setOnClickListener(this);
        mOrderType.setOnClickListener(this);
        mAssignType.setOnClickListener(this);
        // onEditor sends the edit or new-task requests first, and their replies arrive later in
        // onResult. schedulingAddTask then applies the prefilled date and driver straight away.
        onEditor();
        schedulingAddTask();
    }

    /**
     * 初始化编辑状态下的逻辑
     */
    private void onEditor() {
        // A non-empty value is the id of the task being edited. addSaveTask reads the same extra
        // to choose an update over an add.
        String editor = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(editor)) {
            setTitleName(R.string.activity_schedulingtaskeditor);
            showProgressLoading();
            // Custom fields and notices are not requested in edit mode. The notice is taken from
            // the detail in onResult, or loaded there when the detail has none.
            requestDetail();
        } else {
            requestCustom();
            // The reply is handled in onResult, which picks the first notice flagged as default.
            Cheoa.getSession().listNotice(this);
        }

        // Requested in both modes. onResult sets the type silently when there is only one, and
        // shows the field when there are several.
        Cheoa.getSession().listSchAssignTypes(this);

        mCountry = new CountryDialog().setItemClickListener(this);
        mCountryChange.setOnClickListener(this);
        // While mOpenScheduling is still null, the first label comes from the dialog's current
        // country. onResult calls this again after a detail reply.
        updateCountry();
    }

    /**
     * 更新国家状态
     */
    private void updateCountry() {
        // Builds the phone field's floating label: the country name when it is non-empty, then the
        // number formatted with text_country_code, all wrapped by label_phone_code. With an empty
        // name, only the formatted number goes inside the label.
        String code = "";
        if (mOpenScheduling == null) {
            OpenCountry country = mCountry.getSelectCountry();
            String name = country.getName();
            if (!TextUtils.isEmpty(name)) {
                code += name;
            }

            code += getString(R.string.text_country_code, country.getNumber());
        } else {
            String name = mOpenScheduling.getCountryName();
            if (!TextUtils.isEmpty(name)) {
                code += name;
            }
            code += getString(R.string.text_country_code, mOpenScheduling.getCountryNumber());
        }

        code = getString(R.string.label_phone_code, code);
        mContactsPhone.setFloatingLabelText(code);
    }

    private void schedulingAddTask() {
        // Both extras come from launcherAddTask and are absent when the screen is opened another
        // way.
        OpenDriver driver = (OpenDriver) getIntent().getSerializableExtra(DRIVER);
        String schedulingDate = getIntent().getStringExtra(DATE);

        if (!TextUtils.isEmpty(schedulingDate)) {
            // The single date fills both start and end, so the prefilled task starts and ends on
            // the same day.
            mStartDate.setText(schedulingDate);
            mEndDate.setText(schedulingDate);
        }

        if (driver != null) {
            // The passed driver becomes the first row of the driver/vehicle list.
            mAddDriverVehicleAdapter.addData(driver);
        }
    }

    private void requestCustom() {
        showProgressLoading(false, false);

        ListCustomizeReq req = new ListCustomizeReq();
        // The reply goes to onResult, which builds the custom field editors with
        // addCustomizeEditor(..., false).
        Cheoa.getSession().listCustomize(req, this);
    }

    @Override
    protected SchedulingDriverVehicleAdapter newAdapter() {
        // The adapter starts with no rows. Its footer holds the add button, whose clicks reach
        // onClick as add_driver_vehicle_layout.
        SchedulingDriverVehicleAdapter adapter = new SchedulingDriverVehicleAdapter(null);
        // Inflated against the list view for layout params but not attached to it, because
        // addFooterView does the attaching.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_scheduling_driver_vehicle, mVehicleDriverView, false);
        View addLayout = footer.findViewById(R.id.add_driver_vehicle_layout);
        addLayout.setOnClickListener(this);
        adapter.addFooterView(footer);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles the base class's views first; the switch below covers this
        // screen's own ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.select_customer_name: {
                // The chosen customer comes back in onActivityResult under CUSTOMER_NAME.
                CustomerActivity.launcherCustomerActivity(this, 1, CUSTOMER_NAME);
                break;
            }

            case R.id.add_driver_vehicle_layout: {
                // The current dates, times and order type text are passed on to whichever picker
                // opens below.
                String startDate = mStartDate.getText().toString();
                String startTime = mStartTime.getText().toString();
                String endDate = mEndDate.getText().toString();
                String endTime = mEndTime.getText().toString();
                String operation = mOrderType.getText().toString();
                // Holds the OpenOrderType chosen in the assign type picker or set silently in
                // onResult; null when none is set.
                OpenOrderType assignType = (OpenOrderType) mAssignType.getTag();
                int vehicleCount = mAddDriverVehicleAdapter.getData().size();

                // Assign type rules are checked before the order type rules below, and each assign
                // type handled here returns early.
                if (assignType != null) {
                    // Values "2" and "4" allow only one vehicle row. An empty list opens the
                    // vehicle picker; otherwise a toast explains the limit. Example: with one row
                    // already present, the toast shows and nothing opens.
                    if ("2".equals(assignType.getValue()) || "4".equals(assignType.getValue())) {
                        if (vehicleCount == 0) {
                            SchedulingVehicleActivity.launcherScheduling(this, startDate, startTime, endDate,
                                    endTime, operation, SELECT_DRIVER_VEHICLE);
                        } else {
                            ToastUtil.info(this, R.string.toast_scheduling_sch_assign_type);
                        }

                            return;

                    }

                    // Value "8": exactly one row with no driver id (the vehicle-only row built in
                    // onActivityResult) opens the driver picker with that row. Exactly one row
                    // that has an id gets the toast. Zero or several rows open the picker without
                    // a row. The pick returns under SELECT_DRIVER_VEHICLE_TYPE.
                    if ("8".equals(assignType.getValue())) {
                        if (vehicleCount == 1) {
                            OpenDriver driver = mAddDriverVehicleAdapter.getItem(0);
                            if (driver != null && TextUtils.isEmpty(driver.getId())) {
                                SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, endDate,
                                        endTime, operation, SELECT_DRIVER_VEHICLE_TYPE, driver);
                            } else {
                                ToastUtil.info(this, R.string.toast_scheduling_sch_assign_type);
                            }
                        } else {
                            SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, endDate,
                                    endTime, operation, SELECT_DRIVER_VEHICLE_TYPE);
                        }
                        return;
                    }
                }

                // With no handled assign type, the order type decides. Vehicle-only types open the
                // vehicle picker unless exactly one row exists; other types open the driver
                // picker. Example: two rows with a vehicle-only type still open the vehicle
                // picker, since only a count of one is refused.
                if (isOnlySelectVehicle()) {
                    if (vehicleCount == 1) {
                        ToastUtil.info(this, R.string.toast_scheduling_2_4_type_vehicle);
                    } else {
                        SchedulingVehicleActivity.launcherScheduling(this, startDate, startTime, endDate,
                                endTime, operation, SELECT_DRIVER_VEHICLE);
                    }
                } else {
                    SchedulingDriverActivity.launcherScheduling(this, startDate, startTime, endDate,
                            endTime, operation, SELECT_DRIVER_VEHICLE);
                }
                break;
            }

            case R.id.country_change: {
                // Taps on the country list reach onItemClick through the listener set in onEditor.
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            }

            case R.id.select_contact_name: {
                // The customer name and the customer id kept in its tag go to the contact picker;
                // the tag is null until a customer is picked.
                String customerName = mCustomerName.getText().toString().trim();
                String customerFrom = (String) mCustomerName.getTag();
                CustomerActivity.launcherContactActivity(this, CONTACTS_NAME, customerName, customerFrom);
                break;
            }

            case R.id.order_type: {
                startActivityForResult(new Intent(this, SchedulingOrderTypeActivity.class), ORDER_TYPE);
                break;
            }

            case R.id.city_name: {
                Intent intent = new Intent(this, CityListActivity.class);
                startActivityForResult(intent, CITY_NAME);
                break;
            }

            case R.id.sch_assign_type: {
                Intent intent = new Intent(this, SchedulingAssignTypeActivity.class);
                startActivityForResult(intent, ASSIGN_TYPE);
                break;
            }

            case R.id.sms_modal: {
                startActivityForResult(new Intent(this, SmsModalActivity.class), SMS_MODAL);
                break;
            }
        }
    }

    /**
     * True when the picked order type's driverVehicleType is "2" or "4", and false when no order
     * type is picked. onClick and onActivityResult both call it, so the picker that opens and the
     * way its result is read stay in step.
     */
    private boolean isOnlySelectVehicle() {
        OpenOrderType orderType = (OpenOrderType) mOrderType.getTag();
        if (orderType != null && ("4".equals(orderType.getDriverVehicleType())
                || "2".equals(orderType.getDriverVehicleType()))) {
            return true;
        }
        return false;
    }

    @Override
    protected void addSaveTask(boolean isAdd) {
        // After super.addSaveTask, the checks below stop at the first empty required field and
        // show that field's hint as the warning. The order is contact name, contact phone, start
        // point, end point. The customer name is not checked in this method.
        super.addSaveTask(isAdd);

        //校验
        String customerName = mCustomerName.getText().toString().trim();
        String contactsName = mContactsName.getText().toString().trim();
        if(TextUtils.isEmpty(contactsName)) {
            ToastUtil.warning(this, mContactsName.getHint().toString());
            return;
        }

        String contactsPhone = mContactsPhone.getText().toString().trim();
        if(TextUtils.isEmpty(contactsPhone)) {
            ToastUtil.warning(this, mContactsPhone.getHint().toString());
            return;
        }

        //城市名称非必填
        String cityName = "";
        // City, order type and assign type are optional. Each sends an empty string unless the
        // field shows text and its tag holds a picked OpenOrderType. City and order type send that
        // object's id.
        if (!TextUtils.isEmpty(mCityName.getText().toString())) {
            OpenOrderType orderType = (OpenOrderType) mCityName.getTag();
            if (orderType != null) {
                cityName = orderType.getId();
            }
        }

        String orderType = "";
        if (!TextUtils.isEmpty(mOrderType.getText().toString())) {
            OpenOrderType typeValue = (OpenOrderType) mOrderType.getTag();
            if (typeValue != null) {
                orderType = typeValue.getId();
            }
        }

        String assignType = "";
        if (!TextUtils.isEmpty(mAssignType.getText().toString())) {
            OpenOrderType typeValue = (OpenOrderType) mAssignType.getTag();
            if (typeValue != null) {
                // Assign type sends getValue rather than the id; this is the same code the add
                // button compares with "2", "4" and "8".
                assignType = typeValue.getValue();
            }
        }

        String startPoint = mStartPoint.getText().toString().trim();
        if(TextUtils.isEmpty(startPoint)) {
            ToastUtil.warning(this, mStartPoint.getHint().toString());
            return;
        }

        String endPoint = mEndPoint.getText().toString().trim();
        if(TextUtils.isEmpty(endPoint)) {
            ToastUtil.warning(this, mEndPoint.getHint().toString());
            return;
        }

        // Dates and times are sent exactly as displayed, without trimming.
        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();
        String driverMessage = mDriverMessage.getText().toString().trim();

        // extendCustomize builds the custom field payload. When it returns the CUSTOMIZE_UPLOAD
        // marker, the save stops here and no request is sent.
        String extend = extendCustomize(isAdd);
        if(CUSTOMIZE_UPLOAD.equals(extend)) {
            return;
        }

        // Every row adds its vehicle id. The driver id is the row's id, or its driverId when the
        // id is empty, and a row with neither adds nothing to drivers. Example: rows (vehicle v1,
        // id d1) and (vehicle v2, no ids) give vehicles "v1,v2" and drivers "d1".
        List<OpenDriver> data = mAddDriverVehicleAdapter.getData();
        StringBuilder vehicleIds = new StringBuilder();
        StringBuilder driverIds = new StringBuilder();
        for(OpenDriver item : data) {
            vehicleIds.append(item.getVehicleId()).append(",");
            String driverId = item.getId();
            if (TextUtils.isEmpty(driverId))
                driverId = item.getDriverId();
            if(!TextUtils.isEmpty(driverId)) {

                driverIds.append(driverId).append(",");
            }
        }

        // Drops the trailing comma. The length check avoids calling substring(0, -1) on an empty
        // builder, so an empty list gives an empty string.
        String vehicles = vehicleIds.length() > 0 ? vehicleIds.substring(0, vehicleIds.length() - 1) : "";
        String drivers = driverIds.length() > 0 ? driverIds.substring(0, driverIds.length() - 1) : "";

        //结算客户
        String settlementName = mSettlementName.getText().toString().trim();

        //作业费
        String jobFee = mJobFee.getText().toString();

        String driverFee = mDriverFee.getText().toString().trim();

        String remark = mRemark.getText().toString().trim();

        AddSchedulingReq req = new AddSchedulingReq();
        req.setCustomerName(customerName);
        req.setContactsName(contactsName);
        req.setContactsPhone(contactsPhone);
        req.setContactsAddress(mContactsAddress.getText().toString().trim());
        //国家
        if (mOpenScheduling != null) {
            req.setCountryCode(mOpenScheduling.getCountryCode());
        } else {
            req.setCountryCode(mCountry.getSelectCountry().getCode());
        }

        req.setOrderTypeId(orderType);
        req.setCityId(cityName);
        req.setSchAssignType(assignType);
        req.setStartName(startPoint);
        req.setEndName(endPoint);
        req.setStartDate(startDate);
        req.setStartTime(startTime);
        req.setEndDate(endDate);
        req.setEndTime(endTime);
        req.setDriverMessage(driverMessage);
        req.setExtend(extend);
        req.setDriverId(drivers);
        req.setVehicleId(vehicles);
        req.setSettlementName(settlementName);
        req.setJobFee(jobFee);
        req.setRouteJson(routeJsonData());
        req.setDriverFee(driverFee);

        //通知
        String notice = mSMSModal.getText().toString().trim();
        // The notice id comes from the OpenNotice in the tag, which is set by the SMS picker, the
        // default notice or the loaded task. When the field shows no text, no notice id is sent.
        if (!TextUtils.isEmpty(notice)) {
            OpenNotice openNotice = (OpenNotice) mSMSModal.getTag();
            if (openNotice != null) {
                req.setNoticeId(openNotice.getId());
            }
        }

        req.setRemark(remark);

        showProgressLoading(false, false);
        // This is the same extra onEditor reads. Empty means add; otherwise the id goes on the
        // request and the task is updated. isAdd travels with the call and comes back as the
        // reply's first positional parameter in onResult.
        String editor = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        if(TextUtils.isEmpty(editor)) {
            //新增
            Cheoa.getSession().addScheduling(req, this, isAdd);
        } else {
            //编辑
            req.setId(editor);
            Cheoa.getSession().updateScheduling(req, this, isAdd);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent skips every branch. resultCode is not checked, so any intent that comes
        // back is read.
        if (data == null)
            return;

        if (requestCode == CUSTOMER_NAME) {
            OpenContacts contacts = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mCustomerName.setText(contacts.getCustomerName());
            // The tag keeps the customer id, which is later passed to the contact picker. Contact
            // name and phone are cleared so a contact from an earlier customer is not kept.
            mCustomerName.setTag(contacts.getId());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());
            mContactsName.setText(null);
            mContactsPhone.setText(null);

        } else if (requestCode == CONTACTS_NAME) {
            OpenContacts contacts = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContactsName.setText(contacts.getContactsName());
            mContactsName.setSelection(mContactsName.getText().toString().length());
            mContactsPhone.setText(contacts.getPhone());
            mContactsPhone.setSelection(mContactsPhone.getText().toString().length());
            mContactsAddress.setText(contacts.getAddress());
            mContactsAddress.setSelection(mContactsAddress.getText().toString().length());

            // mOpenScheduling is created if needed so the contact's country code and number can
            // drive updateCountry and the saved country code. The country name is not copied, so
            // on a new object the label shows only the number.
            if (mOpenScheduling == null) {
                mOpenScheduling = new OpenScheduling();
            }
            mOpenScheduling.setCountryCode(contacts.getCountryCode());
            mOpenScheduling.setCountryNumber(contacts.getCountryNumber());
            updateCountry();

            mCustomerName.setText(contacts.getCustomerName());
            mCustomerName.setTag(contacts.getCustomerId());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());

            // The settlement is filled from the contact only when it is still empty, so a
            // settlement picked earlier is kept.
            if(TextUtils.isEmpty(mSettlementName.getText().toString().trim())) {
                mSettlementName.setText(contacts.getSettlementName());
                mSettlementName.setTag(contacts.getSettleId());
                mSettlementName.setSelection(mSettlementName.getText().toString().length());
            }
        } else if (requestCode == ORDER_TYPE) {
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            mOrderType.setText(orderType.getTypeName());
            mOrderType.setTag(orderType);

            //服务类型改变 费用重新计算
            schedulingAllComputeFee();
        } else if (requestCode == CITY_NAME) {
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(CityListActivity.class.getSimpleName());
            mCityName.setText(orderType.getCityName());
            mCityName.setTag(orderType);
        } else if (requestCode == ASSIGN_TYPE) {
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingAssignTypeActivity.class.getSimpleName());
            mAssignType.setText(orderType.getName());
            mAssignType.setTag(orderType);
        } else if (requestCode == SELECT_DRIVER_VEHICLE) {

            OpenDriver driver;

            // The result is read by the same rules the add button used: a driver, unless the order
            // type is vehicle-only or the assign type value is "2" or "4", in which case a
            // vehicle. Under "8" the picker returns under SELECT_DRIVER_VEHICLE_TYPE instead.
            OpenOrderType orderType = (OpenOrderType) mAssignType.getTag();
            if (!isOnlySelectVehicle() && (orderType == null ||
                    (!"2".equals(orderType.getValue()) && !"4".equals(orderType.getValue())))) {
                driver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
                List<OpenDriver> datas = mAddDriverVehicleAdapter.getData();
                boolean isHave = false;
                // A driver whose id matches an existing row's id is refused with a toast and not
                // added.
                for (OpenDriver item : datas) {

                    if (driver.getId().equals(item.getId())) {
                        isHave = true;
                        break;
                    }
                }
                if (isHave) {
                    ToastUtil.info(this, R.string.text_select_scheduling_driver_already);
                    return;
                }
            } else {
                //车辆数据准备
                OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(SchedulingVehicleActivity.class.getSimpleName());
                List<OpenDriver> datas = mAddDriverVehicleAdapter.getData();
                boolean isHave = false;
                // Duplicate vehicles are matched on vehicle id.
                for (OpenDriver item : datas) {

                    if (vehicle.getId().equals(item.getVehicleId())) {
                        isHave = true;
                        break;
                    }
                }
                if (isHave) {
                    ToastUtil.info(this, R.string.text_select_scheduling_vehicle_already);
                    return;
                }

                // Wraps the vehicle in an OpenDriver with no driver id. That empty id is what the
                // "8" branch in onClick checks for before letting a driver be paired to the row.
                driver = new OpenDriver();
                driver.setVehicleId(vehicle.getId());
                driver.setVehicleModel(vehicle.getVehicleModel());
                driver.setPlateNo(vehicle.getPlateNo());
                driver.setVehicleName(vehicle.getVehicleName());
            }

            mAddDriverVehicleAdapter.addData(driver);
        } else if (requestCode == SELECT_DRIVER_VEHICLE_TYPE) {
            OpenDriver openDriver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class.getSimpleName());
             if (openDriver != null) {
                 // Clears the list first, so the returned driver becomes the only row.
                 mAddDriverVehicleAdapter.clear();
                 mAddDriverVehicleAdapter.addData(openDriver);
             }
        } else if (requestCode == SETTLED_NAME) {
            OpenContacts contacts = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettlementName.setText(contacts.getSettlementName());
            mSettlementName.setTag(contacts.getSettleId());
            mSettlementName.setSelection(mSettlementName.getText().toString().length());

            // The customer is filled from the settlement pick only when it is empty. Here the tag
            // gets contacts.getId(), as in the CUSTOMER_NAME branch.
            if(TextUtils.isEmpty(mCustomerName.getText().toString().trim())) {
                mCustomerName.setText(contacts.getCustomerName());
                mCustomerName.setTag(contacts.getId());
                mCustomerName.setSelection(mCustomerName.getText().toString().length());
            }

        } else if (requestCode == SMS_MODAL) {
            OpenNotice notice = (OpenNotice) data.getSerializableExtra(SmsModalActivity.class.getSimpleName());
            // A null notice leaves the current choice in place.
            if (notice != null) {
                mSMSModal.setText(notice.getNoticeName());
                mSMSModal.setTag(notice);
            }
        }
    }

    /**
     * Opens this screen prefilled with a driver and a date. The caller gets the result under
     * request code CUSTOMER_NAME (0), with the Constants.ReloadCode result and start date set in
     * onResult.
     */
    public static void launcherAddTask(BaseActivity activity, OpenDriver driver, String startDate) {
        Intent intent = new Intent(activity, SchedulingTaskAddActivity.class);
        intent.putExtra(SchedulingTaskAddActivity.DRIVER, driver);
        intent.putExtra(SchedulingTaskAddActivity.DATE, startDate);
        activity.startActivityForResult(intent, CUSTOMER_NAME);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps from the country list are handled; any other adapter is ignored.
        if (adapter instanceof CountryAdapter) {
            OpenCountry item = ((CountryAdapter)adapter).getItem(position);
            if (item != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(item);

                // mOpenScheduling is updated only when it already exists. Otherwise the dialog's
                // stored selection alone feeds updateCountry and the saved country code.
                if (mOpenScheduling != null) {
                    mOpenScheduling.setCountryNumber(item.getNumber());
                    mOpenScheduling.setCountryCode(item.getCode());
                    mOpenScheduling.setCountryName(item.getName());
                }

                updateCountry();
            }
        }
    }


    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        // Failed replies get nothing here beyond super.onResult. Some branches below test the
        // response class and others the request class.
        if (response.isSuccess()) {
            if (response instanceof ListCustomizeResp) {
                addCustomizeEditor(((ListCustomizeResp) response).getData(), false);

            } else if (request instanceof AddSchedulingReq) {

                // Add and update both send an AddSchedulingReq, so both end up here. Position 0
                // holds the isAdd flag passed through from addSaveTask.
                boolean isAdd = ((boolean) response.getPositionParams(0));
                String startDate = mStartDate.getText().toString();
                // The result is set before either path, so the caller sees ReloadCode and the
                // start date whether the screen finishes now or stays open behind the dialog.
                setResult(Constants.ReloadCode, new Intent().putExtra(SchedulingTaskAddActivity.class.getSimpleName(), startDate));
                // When isAdd is true, a success dialog shows and the screen stays open; when
                // false, the screen finishes at once.
                if (isAdd) {
                    if (mConfirm == null) {
                        mConfirm = new ConfirmDialog()
                                .setContent(R.string.text_add_scheduling_success)
                                .setHiddenCancel(true);
                    }
                    mConfirm.show(getSupportFragmentManager(), "save");
                } else {
                    finish();
                }
            } else if (response instanceof ListNoticeResp) {

                List<OpenNotice> notices = ((ListNoticeResp)response).getData();

                if (notices != null && notices.size() > 0) {
                    for (OpenNotice notice : notices) {
                        // Only the first notice flagged as default is used; when none is flagged,
                        // the field stays as it was.
                        if (notice.isIsDefault()) {
                            mSMSModal.setText(notice.getNoticeName());
                            mSMSModal.setTag(notice);
                            break;
                        }
                    }
                }

            } else if (response instanceof GetSchedulingFromIdResp) {
                //请求通知
                String noticeId = mOpenScheduling.getNoticeId();
                // mOpenScheduling is read without a null check, so it must hold the loaded task
                // when this reply is handled. With no notice id, the default notice is fetched as
                // for a new task. Otherwise an OpenNotice is built from the stored id and name so
                // addSaveTask can send the id.
                if (TextUtils.isEmpty(noticeId)) {
                    Cheoa.getSession().listNotice(this);
                } else {
                    mSMSModal.setText(mOpenScheduling.getNoticeName());
                    OpenNotice notice = new OpenNotice();
                    notice.setId(noticeId);
                    notice.setNoticeName(mOpenScheduling.getNoticeName());

                    mSMSModal.setTag(notice);
                }
                // Rebuilds the phone label from the loaded task's country name and number.
                updateCountry();
            } else if (request instanceof ListSchAssignTypesReq) {
                // The request type selects this branch, and the reply is then cast to
                // ListOrderTypeResp.
                ListOrderTypeResp typeResp = (ListOrderTypeResp) response;
                List<OpenOrderType> types = typeResp.getData();

                // A single assign type is chosen silently, setting its text and tag. The field is
                // made visible only when there is more than one type to choose from.
                if (types.size() == 1) {
                    OpenOrderType orderType = types.get(0);
                    mAssignType.setText(orderType.getName());
                    mAssignType.setTag(orderType);
                } else if (types.size() > 1){
                    mAssignType.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
