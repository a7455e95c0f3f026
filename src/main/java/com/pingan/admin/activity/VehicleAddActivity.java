/*
 * Provides the screen that creates a new vehicle or edits an existing one. onInitValue wires the
 * widgets and calls onEditor, which looks for a vehicle id in the launching Intent. With an id, it
 * fetches the record, and onResult fills every field from it. On submit, saveData validates the
 * plate number and uploads any local image to OSS, one per pass; each upload success calls
 * saveData again until every image path is a URL. It then sends either addVehicle or
 * updateVehicle. mOpenVehicle and mCountry together decide which country code labels the phone
 * field and is sent with the request.
 */
package com.pingan.admin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.BaseDialog;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.dialog.VehicleIconDialog;
import com.pingan.admin.factory.AllCapTransformationMethod;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.model.VehicleIcon;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.workstation.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class VehicleAddActivity extends GroupBaseActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseDialog.OnDismissListener, TextWatcher {

    /**
     * Intent extra key for a plate number that pre-fills mPlateNo; launcherAddVehicle sets it.
     */
    private static final String PLATE_NO = "plateNO";
    /**
     * Maximum number of extra images, which matches the three pic1..pic3 slots that saveData and
     * onResult handle.
     */
    private static final int MAX_OTHER_IMG = 3;

    private EditText mPlateNo;
    private EditText mVehicleName;
    private ImageView mVehicleIcon;
    private RadioGroup mTypeGroup;
    private EditText mVehicleModel;
    private EditText mVehicleCapacity;
    private RadioGroup mStateGroup;

    private EditText mDriverName;
    private MaterialEditText mPhone;
    private View mCountryChange;
    private EditText mOilType;
    private EditText mDateOfPurchase;
    private EditText mMaintenanceInterval;
    private EditText mTotalTravel;
    private EditText mInitMiles;
    private EditText mVehicleIdentity;
    private EditText mEngineNo;
    private EditText mVio;
    private View mShoppingLayout;
    private EditText mImei;
    private EditText mStopLimit;
    private EditText mDegreeMin;
    private EditText mDegreeMax;
    private EditText mSpeed;
    private EditText mFatigue;

    private SimpleDraweeView mDriverLicense;
    private ImageView mDriverLicenseDelete;
    private SimpleDraweeView mDriverOperatingLicense;
    private ImageView mDriverOperatingLicenseDelete;
    private RecyclerView mOtherRecyclerView;

    private EditText mRemark;

    private VehicleIconDialog mVehicleIconDialog;

    private CountryDialog mCountry;
    /**
     * Holds the server record in edit mode, or a bare holder created when a driver is picked.
     * While it exists with a driver phone, its country fields take precedence over mCountry's
     * selection.
     */
    private OpenVehicle mOpenVehicle;

    private PopMenuHelper mVioMenu;
    private CalendarDialog mCalendar;

    /**
     * Created lazily on the first upload and then reused; each upload replaces its listener, so
     * only the latest callback is active.
     */
    private OSSHelper mOSSHelper;
    /**
     * Snapshot of the extra-image list, taken on submit. Upload success rewrites its PhotoInfo
     * paths to URLs, so later saveData passes see them as already uploaded.
     */
    private List<PhotoInfo> mOthers;

    /**
     * 初始化控件
     */
    @Override
    public void onInitView() throws Exception {
        // The super call runs before any lookups here, in case the base class sets up the content
        // view that findViewById searches.
        super.onInitView();
        // 车牌号
        mPlateNo = findViewById(R.id.plate_no);
        // 车辆名称
        mVehicleName = findViewById(R.id.vehicle_name);
        // 车辆图标
        mVehicleIcon = findViewById(R.id.vehicle_icon);
        // 车辆类型分组
        mTypeGroup = findViewById(R.id.type_group);
        // 车辆型号
        mVehicleModel = findViewById(R.id.vehicle_model);
        // 额定载重
        mVehicleCapacity = findViewById(R.id.vehicle_capacity);
        // 车辆状态分组
        mStateGroup = findViewById(R.id.state_group);
        // 司机姓名
        mDriverName = findViewById(R.id.driver_name);
        // 联系电话
        mPhone = findViewById(R.id.phone);
        mCountryChange = findViewById(R.id.country_change);
        // 油品型号
        mOilType = findViewById(R.id.oil_type);
        // 购买日期
        mDateOfPurchase = findViewById(R.id.date_of_purchase);
        // 保养间隔
        mMaintenanceInterval = findViewById(R.id.maintenance_interval);
        // 总行程
        mTotalTravel = findViewById(R.id.total_travel);
        // 初始里程
        mInitMiles = findViewById(R.id.init_miles);
        // 车架号
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        // 发动机编号
        mEngineNo = findViewById(R.id.engine_no);
        // 车辆类型
        mVio = findViewById(R.id.vio);
        mStopLimit = findViewById(R.id.stop_limit);
        mDegreeMin = findViewById(R.id.degree_min);
        mDegreeMax = findViewById(R.id.degree_max);
        // 设备ID
        mImei = findViewById(R.id.imei);
        // 商城入口
        mShoppingLayout = findViewById(R.id.shopping_layout);
        // 超速提醒
        mSpeed = findViewById(R.id.speed);
        // 疲劳驾驶提醒
        mFatigue = findViewById(R.id.fatigue);
        // 行驶证
        mDriverLicense = findViewById(R.id.driving_license);
        // 删除行驶证
        mDriverLicenseDelete = findViewById(R.id.driving_license_delete);
        // 运营证
        mDriverOperatingLicense = findViewById(R.id.driving_operating_license);
        // 删除运营证
        mDriverOperatingLicenseDelete = findViewById(R.id.driving_operating_license_delete);
        // 其它
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        // 车辆备注
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // A TextWatcher on the IMEI field drives onTextChanged. It also fires when onResult calls
        // setText, so a loaded IMEI enables the alert fields.
        mImei.addTextChangedListener(this);
        mVehicleIconDialog = new VehicleIconDialog();
        mVehicleIconDialog.setOnDismissListener(this);
        // 扫码
        findViewById(R.id.scan_code).setOnClickListener(this);
        findViewById(R.id.country_change).setOnClickListener(this);
        // 车辆图标
        findViewById(R.id.vehicle_icon_layout).setOnClickListener(this);
        mShoppingLayout.setOnClickListener(this);

        // A TransformationMethod changes only what is displayed. saveData therefore reads the
        // plate text as typed, not as transformed.
        mPlateNo.setTransformationMethod(new AllCapTransformationMethod());
        // Pre-fills the plate number when launched through launcherAddVehicle. In edit mode,
        // onResult overwrites it later.
        mPlateNo.setText(getIntent().getStringExtra(PLATE_NO));
        // 选择司机
        findViewById(R.id.select_driver).setOnClickListener(this);
        // 购买日期
        mDateOfPurchase.setOnClickListener(this);
        // 车辆类型
        mVio.setOnClickListener(this);
        // 提交车辆
        findViewById(R.id.submit).setOnClickListener(this);

        // The horizontal layout has reverseLayout set to true, so items are placed starting from
        // the right end of the strip.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The adapter allows up to MAX_OTHER_IMG picks; on submit, its image list is read back
        // into mOthers.
        OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG);
        mOtherRecyclerView.setAdapter(otherImageAdapter);
        // Each license view keeps its chosen image path in its tag, and saveData later reads that
        // tag as the value to upload or send.
        GalleryImageFactory.onSelectSingleImage(mDriverLicense, mDriverLicenseDelete);
        GalleryImageFactory.onSelectSingleImage(mDriverOperatingLicense, mDriverOperatingLicenseDelete);

        // The activity is the dialog's item listener, so country picks arrive in onItemClick.
        mCountry = new CountryDialog().setItemClickListener(this);

        onEditor();
    }

    /**
     * 编辑车辆信息
     */
    private void onEditor() {
        // The vehicle id travels under this class's simple name as the extra key. A non-empty id
        // means edit mode, and saveData checks the same extra to choose update or add.
        String id = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_vehicleditor);
            final GetVehicleFromIdReq req = new GetVehicleFromIdReq();
            req.setId(id);
            showProgressLoading();
            // The response arrives in onResult as a GetVehicleFromIdResp, which then fills the
            // form.
            Cheoa.getSession().getVehicleFromId(req, this);
        } else {
            // In add mode, the icon view shows the dialog's current icon, so it starts out the
            // same as the value saveData will send.
            VehicleIcon icon = mVehicleIconDialog.getVehicleIcon();
            mVehicleIcon.setImageResource(icon.getIcon());
        }

        // Replaces the dialog created in onInitValue. updateCountry then labels the phone field
        // right away from the new dialog's selection, or from mOpenVehicle if it is already set.
        mCountry = new CountryDialog().setItemClickListener(this);
        mCountryChange.setOnClickListener(this);
        updateCountry();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scan_code:
                // Request code 18 is matched in onActivityResult, where the scanned text becomes
                // the IMEI.
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 18);
                break;
            case R.id.vehicle_icon_layout:
                mVehicleIconDialog.show(getSupportFragmentManager(), "vehicle_icon");
                break;
            case R.id.select_driver:
                // The boolean extra is passed to DriverActivity, and the chosen OpenDriver comes
                // back under the same key with request code Constants.GetCode.
                startActivityForResult(new Intent(this, DriverActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), Constants.GetCode);
                break;
            case R.id.date_of_purchase:
                if (mCalendar == null) {
                    // The calendar dialog and its listener are created once and reused on later
                    // taps.
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        /**
                         * 选择日期
                         *
                         * @param year  年
                         * @param month 月：month值从0开始
                         * @param day   日：day值从1开始
                         */
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mCalendar.dismiss();
                            // The month is zero-based, so 1 is added before formatting. For
                            // example, month 0 and day 5 are shown as month 1, day 5.
                            mDateOfPurchase.setText(getString(R.string.text_yyyy_mm_dd, year, month + 1, day));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.vio:
                if (mVioMenu == null) {
                    // The popup is built once. Each menu title is mapped to the code stored in
                    // mVio's tag: type 01, 02, 51 or 52.
                    mVioMenu = new PopMenuHelper(R.menu.vehicle_type, mVio, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            CharSequence title = item.getTitle();
                            mVio.setText(title);
                            // Matching compares the title against localized strings. A title that
                            // matches none of the four leaves the previous tag in place.
                            if (title.equals(getString(R.string.label_vehicle_type_01))) {
                                mVio.setTag("01");
                            } else if (title.equals(getString(R.string.label_vehicle_type_02))) {
                                mVio.setTag("02");
                            } else if (title.equals(getString(R.string.label_vehicle_type_51))) {
                                mVio.setTag("51");
                            } else if (title.equals(getString(R.string.label_vehicle_type_52))) {
                                mVio.setTag("52");
                            }
                            return true;
                        }
                    });
                }
                mVioMenu.showMenu(this);
                break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.shopping_layout:
                ShoppingWebActivity.launcherShopping(this, 0, "GPS");
                break;
            case R.id.submit:
                // Reading the image list here, not inside saveData, means the re-entrant passes
                // after each upload all work on the same mOthers list.
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    mOthers = otherImageAdapter.getImageDataList();
                }
                saveData();
                break;
        }
    }

    /**
     * 保存车辆信息
     */
    private void saveData() {
        // The plate number is the only required field. An empty plate shows the field's hint as
        // the error and sends nothing.
        String plateNo = mPlateNo.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.error(this, mPlateNo.getHint().toString());
            return;
        }
        String vehicleName = mVehicleName.getText().toString().trim();
        // Sends 1 when select_type_2 is checked and 2 for any other choice. onResult maps 1 back
        // to select_type_2 and everything else to select_type_4.
        int vehicleType = mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_2 ? 1 : 2;
        String vehicleModel = mVehicleModel.getText().toString().trim();
        String vehicleCapacity = mVehicleCapacity.getText().toString().trim();
        // Sends 1 when select_state_1 is checked and 2 otherwise, including when nothing is
        // checked.
        int vehicleState = mStateGroup.getCheckedRadioButtonId() == R.id.select_state_1 ? 1 : 2;

        String driverName = mDriverName.getText().toString().trim();
        String driverPhone = mPhone.getText().toString().trim();

        String oilType = mOilType.getText().toString().trim();
        String dateOfPurchase = mDateOfPurchase.getText().toString().trim();
        String maintenanceInterval = mMaintenanceInterval.getText().toString().trim();

        String identity = mVehicleIdentity.getText().toString().trim();
        String engineNo = mEngineNo.getText().toString().trim();
        String imei = mImei.getText().toString().trim();
        String speed = mSpeed.getText().toString().trim();
        String fatigue = mFatigue.getText().toString().trim();

        String remark = mRemark.getText().toString().trim();

        // Each tag holds the license image path set by the gallery helper, or by onResult in edit
        // mode. It may be a local path, a URL or null.
        String driverLicense = (String) mDriverLicense.getTag();
        String operatingLicense = (String) mDriverOperatingLicense.getTag();

        // A missing slot stays an empty string. So does the placeholder PhotoInfo that onResult
        // appends, because its null path is skipped by the empty checks below.
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";
        if (mOthers != null && mOthers.size() > 0) {
            pic1 = mOthers.get(0).getPhotoPath();
            if (mOthers.size() > 1) {
                pic2 = mOthers.get(1).getPhotoPath();
            }
            if (mOthers.size() > 2) {
                pic3 = mOthers.get(2).getPhotoPath();
            }
        }

        // Shown on every pass. A later pass after an upload calls it again rather than relying on
        // the earlier call.
        showProgressLoading(false, false);
        // Uploads run one at a time: driver license, operating license, pic1, pic2, then pic3. Any
        // non-empty path not starting with "http" is uploaded, and this pass returns. Example:
        // with a local license and a local pic2, pass one uploads the license, pass two uploads
        // pic2, and pass three builds the request.
        if (!TextUtils.isEmpty(driverLicense) && !driverLicense.startsWith("http")) {
            onUploadImage(mDriverLicense, null);
            return;
        }
        if (!TextUtils.isEmpty(operatingLicense) && !operatingLicense.startsWith("http")) {
            onUploadImage(mDriverOperatingLicense, null);
            return;
        }
        if (!TextUtils.isEmpty(pic1) && !pic1.startsWith("http")) {
            onUploadImage(null, mOthers.get(0));
            return;
        }
        if (!TextUtils.isEmpty(pic2) && !pic2.startsWith("http")) {
            onUploadImage(null, mOthers.get(1));
            return;
        }
        if (!TextUtils.isEmpty(pic3) && !pic3.startsWith("http")) {
            onUploadImage(null, mOthers.get(2));
            return;
        }

        AddVehicleReq req = new AddVehicleReq();
        req.setPlateNo(plateNo);
        // 车辆名称
        req.setVehicleName(vehicleName);
        // 车辆图标
        req.setVehicleIcon(mVehicleIconDialog.getVehicleIcon().getValue());
        // 车类型
        req.setVehicleType(vehicleType);
        // 车型号
        req.setVehicleModel(vehicleModel);
        // 额定载重
        req.setCapacity(vehicleCapacity);
        // 车辆状态
        req.setVehicleStatus(vehicleState);
        // 司机姓名
        req.setDriverName(driverName);
        // 司机电话
        req.setDriverPhone(driverPhone);
        // 国家代码
        if (mOpenVehicle == null || TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
            // Uses the same test as updateCountry, so the code sent always matches the country
            // shown on the phone label.
            req.setCountryCode(mCountry.getSelectCountry().getCode());
        } else {
            req.setCountryCode(mOpenVehicle.getCountryCode());
        }
        // 油品型号
        req.setOilType(oilType);
        // 购买日期
        req.setDateOfPurchase(dateOfPurchase);
        // 车辆保养间隔行驶里程数
        req.setMaintenanceInterval(maintenanceInterval);
        // 车辆总行驶行程公里数
        String totalTravel = mTotalTravel.getText().toString().trim();
        req.setTotalTravel(totalTravel);
        // 初始里程
        String initMiles = mInitMiles.getText().toString().trim();
        req.setInitMiles(initMiles);
        // 车类型
        if (!TextUtils.isEmpty(mVio.getText().toString().trim())) {
            // The code is read from the tag that the popup or onResult set. It is sent only when a
            // type name is shown, so an empty field sends no type.
            req.setVioType((String) mVio.getTag());
        }
        // VIN
        req.setVin(identity);
        // 发动机编号
        req.setEngineNo(engineNo);
        // 设备IMEI
        req.setImei(imei);

        // 停留超时
        String stayTime = mStopLimit.getText().toString().trim();
        req.setStopLimit(stayTime);
        // 温度最小值
        String tmpMin = mDegreeMin.getText().toString().trim();
        req.setDegreeMin(tmpMin);
        // 温度最大值
        String tmpMax = mDegreeMax.getText().toString().trim();
        req.setDegreeMax(tmpMax);

        // 最高车速
        req.setSpeedLimit(speed);
        // 疲劳驾驶时间
        req.setFatigueLimit(fatigue);

        // 行驶证
        req.setDrivingLicense(driverLicense);
        // 运营证
        req.setOperatingLicense(operatingLicense);

        // 其它图片
        req.setPic1(pic1);
        req.setPic2(pic2);
        req.setPic3(pic3);

        // 所属集团
        req.setGroupCode(getGroupCode());

        req.setRemark(remark);

        // Both branches send an AddVehicleReq, so onResult's AddVehicleReq check handles the reply
        // to either call.
        String id = getIntent().getStringExtra(VehicleAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id)) {
            Cheoa.getSession().addVehicle(req, this);
        } else {
            req.setId(id);
            Cheoa.getSession().updateVehicle(req, this);
        }
    }

    /**
     * 上传图片到OSS
     *
     * @param imageView 选中的imageView
     */
    private void onUploadImage(final ImageView imageView, final PhotoInfo photoInfo) {
        // The listener is attached before asyncPut, so the callback bound to this image's target
        // handles the result.
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String key) {
                // Exactly one of imageView or photoInfo is non-null per call. The URL replaces the
                // local path in that place, which is why the next pass skips this image.
                if (imageView != null) {
                    imageView.setTag(url);
                }
                if (photoInfo != null) {
                    photoInfo.setPhotoPath(url);
                }
                // Re-entering saveData moves on to the next local image, or sends the request once
                // none remain. It also re-reads every form field.
                saveData();
            }

            @Override
            public void onError() {
                // On failure, the chain stops after dismissing the progress. Tapping submit again
                // restarts from the first image that still has a local path.
                ToastUtil.error(VehicleAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        // The local path comes from the view's tag for a license image, or from the PhotoInfo for
        // an extra image.
        String filePath;
        if (imageView != null) {
            filePath = (String) imageView.getTag();
        } else {
            filePath = photoInfo.getPhotoPath();
        }
        mOSSHelper.asyncPut(filePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when a picker is closed without a result, leaves every field
        // unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == Constants.GetCode) {
            OpenDriver openDriver = (OpenDriver) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (openDriver != null) {
                mDriverName.setText(openDriver.getUserName());
                mDriverName.setSelection(mDriverName.getText().toString().length());

                mPhone.setText(openDriver.getPhone());
                mPhone.setSelection(mPhone.getText().toString().length());

                // Creating a holder in add mode makes updateCountry and saveData use the driver's
                // country instead of mCountry's selection, because the driver phone is now set.
                if (mOpenVehicle == null) {
                    mOpenVehicle = new OpenVehicle();
                }
                mOpenVehicle.setDriverPhone(openDriver.getPhone());
                mOpenVehicle.setCountryCode(openDriver.getCountryCode());
                mOpenVehicle.setCountryNumber(openDriver.getCountryNumber());
                updateCountry();
            }
        } else if (requestCode == 18) {
            // Setting the IMEI text also triggers onTextChanged, which enables the alert fields
            // when the scan is non-empty.
            String deviceId = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            mImei.setText(deviceId);
        }
    }

    /**
     * 开启添加页
     */
    public static void launcherAddVehicle(BaseActivity activity, String plateNO) {
        // No vehicle id extra is added, so the screen opens in add mode. Request code 0 lets the
        // caller receive Constants.ReloadCode.
        Intent intent = new Intent(activity, VehicleAddActivity.class);
        intent.putExtra(PLATE_NO, plateNO);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failed response for any request shows the server message. A successful reply to an add
        // or update returns ReloadCode and closes the screen.
        if (response.isSuccess()) {
            if (request instanceof AddVehicleReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetVehicleFromIdResp) {
                // The fetched record becomes mOpenVehicle, which the country logic and saveData
                // use from then on.
                mOpenVehicle = ((GetVehicleFromIdResp) response).getData();

                mPlateNo.setText(mOpenVehicle.getPlateNo());
                // 车辆名称
                mVehicleName.setText(mOpenVehicle.getVehicleName());
                // Icon codes "2", "3" and "4" pick a lorry, bus or tank. Any other value,
                // including null, falls back to the car icon with value "1".
                String vehicleIcon = mOpenVehicle.getVehicleIcon();
                VehicleIcon icon = new VehicleIcon(R.mipmap.icon_car_blue, R.string.label_vehicle_icon_1, "1");
                if ("2".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_lorry_blue, R.string.label_vehicle_icon_2, "2");
                } else if ("3".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_bus_blue, R.string.label_vehicle_icon_3, "3");
                } else if ("4".equals(vehicleIcon)) {
                    icon = new VehicleIcon(R.mipmap.icon_tank_blue, R.string.label_vehicle_icon_4, "4");
                }
                // Updating the dialog as well as the image view keeps the value saveData sends in
                // step with the icon shown.
                mVehicleIconDialog.setVehicleIcon(icon);
                mVehicleIcon.setImageResource(icon.getIcon());
                // 车辆类型
                mTypeGroup.check(mOpenVehicle.getVehicleType() == 1 ? R.id.select_type_2 : R.id.select_type_4);
                // 额定载重
                mVehicleCapacity.setText(mOpenVehicle.getCapacity());
                // 车型号
                mVehicleModel.setText(mOpenVehicle.getVehicleModel());
                // 车辆状态
                mStateGroup.check(mOpenVehicle.getVehicleStatus() == 1 ? R.id.select_state_1 : R.id.select_state_2);

                // Filling the phone before updateCountry lets the label pick the record's country
                // whenever the record has a driver phone.
                mDriverName.setText(mOpenVehicle.getDriverName());
                mPhone.setText(mOpenVehicle.getDriverPhone());

                updateCountry();

                mDateOfPurchase.setText(mOpenVehicle.getDateOfPurchase());
                // 油品型号
                mOilType.setText(mOpenVehicle.getOilType());
                // 保养间隔
                mMaintenanceInterval.setText(mOpenVehicle.getMaintenanceInterval());
                // 总行程
                mTotalTravel.setText(mOpenVehicle.getTotalTravel());
                // 初始里程
                mInitMiles.setText(mOpenVehicle.getInitMiles());
                // VIN
                mVehicleIdentity.setText(mOpenVehicle.getVin());
                // 发动机编号
                mEngineNo.setText(mOpenVehicle.getEngineNo());
                // 号码类型
                if ("01".equals(mOpenVehicle.getVioType())) {
                    // The stored type code is matched back to its label, and the code is put in
                    // the tag for saveData. An unknown code leaves the field empty and untagged.
                    mVio.setText(R.string.label_vehicle_type_01);
                    mVio.setTag("01");
                } else if ("02".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_02);
                    mVio.setTag("02");
                } else if ("51".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_51);
                    mVio.setTag("51");
                } else if ("52".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_52);
                    mVio.setTag("52");
                }
                mImei.setText(mOpenVehicle.getImei());
                // The shopping entry is shown only when the vehicle has no IMEI, and hidden
                // otherwise.
                mShoppingLayout.setVisibility(TextUtils.isEmpty(mOpenVehicle.getImei()) ? View.VISIBLE : View.GONE);
                // 停留超时
                mStopLimit.setText(mOpenVehicle.getStopLimit());
                // 温度最小值
                mDegreeMin.setText(mOpenVehicle.getDegreeMin());
                // 温度最大值
                mDegreeMax.setText(mOpenVehicle.getDegreeMax());
                // 超速
                mSpeed.setText(mOpenVehicle.getSpeedLimit());
                // 疲劳
                mFatigue.setText(mOpenVehicle.getFatigueLimit());
                // 车辆备注
                mRemark.setText(mOpenVehicle.getRemark());

                String driverLicense = mOpenVehicle.getDrivingLicense();
                if (!TextUtils.isEmpty(driverLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, driverLicense);
                    // The tag is set to the server URL, so saveData sees it starts with "http" and
                    // sends it without uploading again.
                    mDriverLicense.setTag(driverLicense);
                    mDriverLicenseDelete.setVisibility(View.VISIBLE);
                }
                String operatingLicense = mOpenVehicle.getOperatingLicense();
                if (!TextUtils.isEmpty(operatingLicense)) {
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, operatingLicense);
                    mDriverOperatingLicense.setTag(operatingLicense);
                    mDriverOperatingLicenseDelete.setVisibility(View.VISIBLE);
                }
                // Rebuilds the extra-image list from the non-empty pic fields, keeping their
                // order.
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    String pic1 = mOpenVehicle.getPic1();
                    String pic2 = mOpenVehicle.getPic2();
                    String pic3 = mOpenVehicle.getPic3();
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic1);
                        photoInfoList.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic2);
                        photoInfoList.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic3);
                        photoInfoList.add(photoInfo);
                    }
                    // When fewer than three images are loaded, an empty PhotoInfo is appended.
                    // Three loaded images give a list of three, and one image gives a list of two.
                    if (photoInfoList.size() < 3) {
                        photoInfoList.add(new PhotoInfo());
                    }
                    otherImageAdapter.setNewData(photoInfoList);
                }

                // Passes the record's group code to requestGroup.
                requestGroup(mOpenVehicle.getGroupCode());
            }
        } else {
            ToastUtil.error(this, response.getMessage());
        }
    }

    private void updateCountry() {
        String text = "";
        // With no record, or a record with no driver phone, the label uses the dialog's selected
        // country. Otherwise it uses the record's stored country name and number. An empty country
        // name leaves just the formatted code.
        if (mOpenVehicle == null || TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
            OpenCountry selectCountry = mCountry.getSelectCountry();
            String country = selectCountry.getName();
            if (!TextUtils.isEmpty(country)) {
                text += country;
            }
            text += getString(R.string.text_country_code, selectCountry.getNumber());
        } else {
            String country = mOpenVehicle.getCountryName();
            if (!TextUtils.isEmpty(country)) {
                text += country;
            }
            text += getString(R.string.text_country_code, mOpenVehicle.getCountryNumber());
        }
        // The combined text goes into the phone field's floating label, not into its value.
        String countryCode = getString(R.string.label_phone_code, text);
        mPhone.setFloatingLabelText(countryCode);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (baseQuickAdapter instanceof CountryAdapter) {
            OpenCountry openCountry = ((CountryAdapter) baseQuickAdapter).getItem(position);
            if (openCountry != null) {
                mCountry.dismiss();
                // The pick is saved in the dialog and, if a record exists, copied into it.
                // Whichever branch updateCountry takes, it shows the new choice.
                mCountry.setSelectCountry(openCountry);

                if (mOpenVehicle != null) {
                    mOpenVehicle.setCountryNumber(openCountry.getNumber());
                    mOpenVehicle.setCountryCode(openCountry.getCode());
                    mOpenVehicle.setCountryName(openCountry.getName());
                }
                updateCountry();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whenever the icon dialog closes, so the image view always reflects the dialog's
        // current icon.
        VehicleIcon icon = mVehicleIconDialog.getVehicleIcon();
        mVehicleIcon.setImageResource(icon.getIcon());
    }

    @Override
    public void onBackPressed() {
        // An open calendar is closed first, and the screen is left only on a later back press.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Speed, fatigue, stop-time and temperature limits are editable only while the IMEI field
        // holds non-blank text. Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(s.toString().trim())) {
            mSpeed.setEnabled(false);
            mFatigue.setEnabled(false);
            mStopLimit.setEnabled(false);
            mDegreeMin.setEnabled(false);
            mDegreeMax.setEnabled(false);
        } else {
            mSpeed.setEnabled(true);
            mFatigue.setEnabled(true);
            mStopLimit.setEnabled(true);
            mDegreeMin.setEnabled(true);
            mDegreeMax.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
