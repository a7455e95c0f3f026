/*
 * Displays one vehicle fetched by id and lets the user edit it, delete it, open violation records
 * or open the shopping page for a device purchase or renewal. onInitView binds the views, and
 * onInitValue prepares the photo list and calls requestData. onResult then fills every view and
 * stores mOpenVehicle, which the menu and click handlers check before acting. An edit that returns
 * Constants.ReloadCode triggers a fresh fetch and passes that code up to the caller. A successful
 * delete finishes the screen with the same code.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.workstation.factory.ImageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehicleDetailActivity extends GroupBaseActivity {

    private TextView mPlateNo;
    private TextView mVehicleName;
    private ImageView mVehicleIcon;
    private TextView mTypeGroup;
    private TextView mVehicleModel;
    private TextView mVehicleCapacity;
    private TextView mStateGroup;
    private TextView mDriverName;
    private TextView mPhone;
    private TextView mOilType;
    private TextView mDateOfPurchase;
    private TextView mMaintenanceInterval;
    private TextView mTotalTravel;
    private TextView mInitMiles;
    private TextView mVehicleIdentity;
    private TextView mEngineNo;
    private TextView mVio;
    private TextView mStopLimit;
    private TextView mDegreeMin;
    private TextView mDegreeMax;
    private View mValidityLayout;
    private TextView mValidity;
    private TextView mValidityDate;
    private TextView mImei;
    private TextView mShopping;
    private TextView mSpeed;
    private TextView mFatigue;
    private SimpleDraweeView mDriverLicense;
    private View mDriverLicenseLayout;
    private SimpleDraweeView mDriverOperatingLicense;
    private View mDriverOperatingLicenseLayout;
    private RecyclerView mOtherRecyclerView;
    private View mOtherLayout;
    private TextView mRemark;

    /**
     * Created on the first title-bar click and reused afterwards, so the menu resource is chosen
     * only once per activity instance.
     */
    private PopMenuHelper mMenu;
    /**
     * Null until the first successful fetch, and replaced on each reload; menu actions and the
     * shopping button do nothing useful while it is null.
     */
    private OpenVehicle mOpenVehicle;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = findViewById(R.id.plate_no);
        mVehicleName = findViewById(R.id.vehicle_name);
        mVehicleIcon = findViewById(R.id.vehicle_icon);
        mTypeGroup = findViewById(R.id.vehicle_type);
        mVehicleModel = findViewById(R.id.vehicle_model);
        mVehicleCapacity = findViewById(R.id.vehicle_capacity);
        mStateGroup = findViewById(R.id.vehicle_state);
        mDriverName = findViewById(R.id.driver_name);
        mPhone = findViewById(R.id.phone);
        mOilType = findViewById(R.id.oil_type);
        mDateOfPurchase = findViewById(R.id.date_of_purchase);
        mMaintenanceInterval = findViewById(R.id.maintenance_interval);
        mTotalTravel = findViewById(R.id.total_travel);
        mInitMiles = findViewById(R.id.init_miles);
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        mEngineNo = findViewById(R.id.engine_no);
        mVio = findViewById(R.id.vio);
        mStopLimit = findViewById(R.id.stop_limit);
        mDegreeMin = findViewById(R.id.degree_min);
        mDegreeMax = findViewById(R.id.degree_max);
        mValidityLayout = findViewById(R.id.validity_layout);
        mValidity = findViewById(R.id.validity);
        mValidityDate = findViewById(R.id.validity_date);
        mImei = findViewById(R.id.imei);
        mShopping = findViewById(R.id.shopping);
        mSpeed = findViewById(R.id.speed);
        mFatigue = findViewById(R.id.fatigue);
        mDriverLicense = findViewById(R.id.driving_license);
        mDriverLicenseLayout = findViewById(R.id.driving_license_layout);
        mDriverOperatingLicense = findViewById(R.id.driving_operating_license);
        mDriverOperatingLicenseLayout = findViewById(R.id.driving_operating_license_layout);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mOtherLayout = findViewById(R.id.other_layout);
        mRemark = findViewById(R.id.remark);
    }

    /**
     * Runs after onInitView, so the views used here are already bound; the data request is started
     * last, once the list is ready to receive an adapter.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mShopping.setOnClickListener(this);
        // The extra photos scroll sideways, and a transparent divider of dp_10 serves as spacing
        // between them.
        mOtherRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        VerticalDividerItemDecoration decor = new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build();
        mOtherRecyclerView.addItemDecoration(decor);
        requestData();
    }

    /**
     * Supplies an icon with padding on the left, top and bottom only, so its right edge sits flush
     * with the title bar.
     */
    @Override
    public View onCustomTitleRight(TextView titleRight) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(
                SizeUtils.dp2px(this, 15),
                SizeUtils.dp2px(this, 10),
                0,
                SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            int menu;
            // A login phone equal to this fixed string selects the R.menu.detail resource; every
            // other user gets R.menu.vehicle.
            if ("18888888888".equals(getLoginUser().getPhone()))
                menu = R.menu.detail;
            else
                menu = R.menu.vehicle;
            mMenu = new PopMenuHelper(menu, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Items can be tapped before the fetch completes; without the vehicle there is
                    // no id to act on, so an error toast is shown instead.
                    if (mOpenVehicle == null) {
                        ToastUtil.error(VehicleDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // Captured as final so the delete dialog's listener still uses this vehicle's
                    // id when it fires later.
                    final String id = mOpenVehicle.getId();
                    switch (item.getItemId()) {
                        case R.id.editor: {
                            // Passes the id under VehicleAddActivity's simple class name; the
                            // result comes back through onActivityResult, where only
                            // Constants.ReloadCode is acted on.
                            startActivityForResult(new Intent(VehicleDetailActivity.this, VehicleAddActivity.class)
                                            .putExtra(VehicleAddActivity.class.getSimpleName(), id)
                                    , 0);
                            break;
                        }
                        case R.id.delete: {
                            new ConfirmDialog()
                                    .setContent(R.string.text_delete_vehicle)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Removal only happens after the user confirms in the
                                            // dialog; the response is routed to onResult, which
                                            // recognises it by the RemoveVehiclesReq request type.
                                            RemoveVehiclesReq req = new RemoveVehiclesReq();
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeVehicle(req, VehicleDetailActivity.this);
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "delete");
                            break;
                        }
                        case R.id.violation: {
                            ViolationHighActivity.launcherViolation(VehicleDetailActivity.this, mOpenVehicle);
                            break;
                        }
                    }
                    // Returning false for every item, including handled ones, leaves further
                    // handling to the popup menu's default behaviour.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The shopping button is only made visible by onResult, but this guard also covers any
        // click that arrives before data exists.
        if (mOpenVehicle == null)
            return;
        if (v.getId() == R.id.shopping) {
            // No IMEI leads to the purchase page, opened with mode 0 and a "GPS" argument; a
            // vehicle with an IMEI opens mode 2, matching the renew label set in onResult.
            if (TextUtils.isEmpty(mOpenVehicle.getImei())) {
                ShoppingWebActivity.launcherShopping(this, 0, "GPS");
            } else {
                ShoppingWebActivity.launcherShopping(this, 2);
            }
        }
    }

    /**
     * The vehicle id is read from the launching intent under this class's simple name, so callers
     * must put it there. Used both on first load and after an edit.
     */
    private void requestData() {
        GetVehicleFromIdReq req = new GetVehicleFromIdReq();
        req.setId(getIntent().getStringExtra(VehicleDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getVehicleFromId(req, this);
    }

    @Override
    protected boolean isEditor() {
        return false;
    }

    /**
     * Passing ReloadCode on through setResult lets the screen that opened this one refresh its
     * list too, and the refetch updates this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        // Failures from either request, fetch or delete, only show the server message; the
        // displayed data and mOpenVehicle stay as they were.
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
        } else {
            // The fetch is recognised by its response type, but the delete by its request type;
            // the order of these two checks decides which branch a response reaches.
            if (response instanceof GetVehicleFromIdResp) {
                mOpenVehicle = ((GetVehicleFromIdResp) response).getData();
                mPlateNo.setText(mOpenVehicle.getPlateNo());
                mVehicleName.setText(mOpenVehicle.getVehicleName());
                // Any vehicle type other than 1 gets the second label, including unexpected
                // values. The status check below works the same way.
                mTypeGroup.setText(mOpenVehicle.getVehicleType() == 1
                        ? R.string.label_vehicle_type_1
                        : R.string.label_vehicle_type_2);
                mVehicleCapacity.setText(mOpenVehicle.getCapacity());
                mVehicleModel.setText(mOpenVehicle.getVehicleModel());
                mStateGroup.setText(mOpenVehicle.getVehicleStatus() == 1
                        ? R.string.label_vehicle_state_1
                        : R.string.label_vehicle_state_2);
                mDriverName.setText(mOpenVehicle.getDriverName());
                // An empty driver phone clears the field instead of formatting a label around the
                // country number with no phone.
                if (TextUtils.isEmpty(mOpenVehicle.getDriverPhone())) {
                    mPhone.setText(null);
                } else {
                    mPhone.setText(getString(R.string.label_phone_label_code,
                            mOpenVehicle.getCountryNumber(),
                            mOpenVehicle.getDriverPhone()));
                }
                mDateOfPurchase.setText(mOpenVehicle.getDateOfPurchase());
                mOilType.setText(mOpenVehicle.getOilType());
                mMaintenanceInterval.setText(mOpenVehicle.getMaintenanceInterval());
                mTotalTravel.setText(mOpenVehicle.getTotalTravel());
                mInitMiles.setText(mOpenVehicle.getInitMiles());
                mVehicleIdentity.setText(mOpenVehicle.getVin());
                mEngineNo.setText(mOpenVehicle.getEngineNo());

                // Only the four listed code strings have labels; any other value, including null,
                // leaves the field blank so a reload never keeps the previous vehicle's label.
                if ("01".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_01);
                } else if ("02".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_02);
                } else if ("51".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_51);
                } else if ("52".equals(mOpenVehicle.getVioType())) {
                    mVio.setText(R.string.label_vehicle_type_52);
                } else mVio.setText("");

                final String vehicleIcon = mOpenVehicle.getVehicleIcon();
                int ico;
                // Unknown or missing icon codes fall back to the car icon, so the ImageView always
                // gets a resource.
                if ("2".equals(vehicleIcon))
                    ico = R.mipmap.icon_lorry_blue;
                else if ("3".equals(vehicleIcon))
                    ico = R.mipmap.icon_bus_blue;
                else if ("4".equals(vehicleIcon))
                    ico = R.mipmap.icon_tank_blue;
                else
                    ico = R.mipmap.icon_car_blue;
                mVehicleIcon.setImageResource(ico);

                mStopLimit.setText(mOpenVehicle.getStopLimit());
                mDegreeMin.setText(mOpenVehicle.getDegreeMin());
                mDegreeMax.setText(mOpenVehicle.getDegreeMax());
                mImei.setText(mOpenVehicle.getImei());

                // All three views are hidden first because onResult runs again after an edit;
                // without this reset a renew button or date left from an earlier load could stay
                // visible.
                mShopping.setVisibility(View.GONE);
                mValidityLayout.setVisibility(View.GONE);
                mValidityDate.setVisibility(View.GONE);
                // Without an IMEI there is no validity to show, so only the buy button appears and
                // the validity row stays hidden.
                if (TextUtils.isEmpty(mOpenVehicle.getImei())) {
                    mShopping.setText(R.string.label_buy);
                    mShopping.setVisibility(View.VISIBLE);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, hence the +1; values under 10 are zero-padded,
                    // so a month of 3 becomes "03" and a day of 25 stays "25", giving a yyyy-MM-dd
                    // string.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String mDate = new StringBuilder()
                            .append(year)
                            .append("-")
                            .append(month < 10 ? ("0" + month) : month)
                            .append("-")
                            .append(day < 10 ? ("0" + day) : day)
                            .toString();
                    // The renew button and the validity date view appear only when the value
                    // DateUtil.getDayNumber returns for today and the stored validity is 90 or
                    // less. The validity row itself is shown for every vehicle with an IMEI.
                    long mDay = DateUtil.getDayNumber(mDate, mOpenVehicle.getValidity());
                    if (mDay <= 90) {
                        mShopping.setVisibility(View.VISIBLE);
                        mShopping.setText(R.string.label_renew);
                        mValidityDate.setVisibility(View.VISIBLE);
                    }
                    mValidity.setText(mOpenVehicle.getValidity());
                    mValidityLayout.setVisibility(View.VISIBLE);
                }

                mSpeed.setText(mOpenVehicle.getSpeedLimit());
                mFatigue.setText(mOpenVehicle.getFatigueLimit());

                // Each licence image keeps its URL in the view tag, which the shared
                // mImageClickListener reads to open the full image; an empty URL hides the whole
                // layout instead.
                final String mDrivingLicense = mOpenVehicle.getDrivingLicense();
                if (TextUtils.isEmpty(mDrivingLicense)) {
                    mDriverLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverLicenseLayout.setVisibility(View.VISIBLE);
                    mDriverLicense.setTag(mDrivingLicense);
                    mDriverLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverLicense, mDrivingLicense);
                }

                final String mDrivingOperatingLicense = mOpenVehicle.getOperatingLicense();
                if (TextUtils.isEmpty(mDrivingOperatingLicense)) {
                    mDriverOperatingLicenseLayout.setVisibility(View.GONE);
                } else {
                    mDriverOperatingLicenseLayout.setVisibility(View.VISIBLE);
                    mDriverOperatingLicense.setTag(mDrivingOperatingLicense);
                    mDriverOperatingLicense.setOnClickListener(mImageClickListener);
                    ImageHelper.getInstance().loadImageWork(mDriverOperatingLicense, mDrivingOperatingLicense);
                }

                // Up to three extra photos are listed in pic1, pic2, pic3 order, skipping empty
                // ones; for example, only pic2 and pic3 set gives a two-item list starting with
                // pic2.
                final String mPic1 = mOpenVehicle.getPic1();
                final String mPic2 = mOpenVehicle.getPic2();
                final String mPic3 = mOpenVehicle.getPic3();
                List<String> mData = new ArrayList<>();
                if (!TextUtils.isEmpty(mPic1)) {
                    mData.add(mPic1);
                }
                if (!TextUtils.isEmpty(mPic2)) {
                    mData.add(mPic2);
                }
                if (!TextUtils.isEmpty(mPic3)) {
                    mData.add(mPic3);
                }
                // A new adapter is set on each load, so a reload replaces the previous photos
                // instead of appending to them.
                if (mData.size() > 0) {
                    mOtherLayout.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(mData);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mOtherLayout.setVisibility(View.GONE);
                }
                mRemark.setText(mOpenVehicle.getRemark());
                // The group lookup runs last, using the code from the freshly loaded vehicle.
                requestGroup(mOpenVehicle.getGroupCode());
            } else if (work instanceof RemoveVehiclesReq) {
                // ReloadCode tells the opening screen to refresh before this one closes; the
                // success toast uses the activity context, so it is shown from this activity as it
                // finishes.
                setResult(Constants.ReloadCode);
                finish();
                ToastUtil.success(this, response.getMessage());
            }
        }
    }

    /**
     * Shared by both licence images; it works only because onResult sets each view's tag to its
     * URL before attaching the listener.
     */
    private View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mUrl = (String) v.getTag();
            ImageActivity.launcherImageActivity(VehicleDetailActivity.this, mUrl);
        }
    };

}
