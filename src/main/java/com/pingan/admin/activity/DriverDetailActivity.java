/*
 * Shows one driver's details, fetched by the id in the launching intent, and offers a menu to edit
 * or delete that driver. onInitValue calls requestData, which sends the fetch with this activity
 * as the callback. onResult then fills the text views, keeps the driver in mOpenDriver and passes
 * its group code to requestGroup. Menu actions need that driver to be loaded first. An edit that
 * returns ReloadCode triggers a refetch and is passed on to the caller, and a successful removal
 * sets ReloadCode and closes the screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class DriverDetailActivity extends GroupBaseActivity {

    private TextView mDriverName;
    private TextView mDriverPhone;
    private TextView mShortPhone;
    private TextView mTypeGroup;
    private TextView mStateGroup;
    private TextView mPlateNo;
    private TextView mIdNo;
    private TextView mLicenseNo;
    private TextView mDateOfJoin;
    private TextView mEmergencyContact;
    private TextView mEmergencyPhone;
    private TextView mHomeAddress;
    private TextView mRemark;
    private PopMenuHelper mMenu;
    /**
     * Holds the driver from the last successful detail response. It is null until then, and both
     * menu actions refuse to run while it is null.
     */
    private OpenDriver mOpenDriver;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDriverName = findViewById(R.id.username);
        mDriverPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);
        mTypeGroup = findViewById(R.id.driver_type);
        mStateGroup = findViewById(R.id.driver_state);
        mPlateNo = findViewById(R.id.plate_no);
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
        requestData();
    }

    @Override
    protected boolean isEditor() {
        return false;
    }

    @Override
    public View onCustomTitleRight(TextView mTVRight) {
        ImageView imageView = new ImageView(this);
        // Sets 15dp padding on the left and 10dp on the top and bottom, with none on the right, so
        // the icon sits against the right edge.
        imageView.setPadding(SizeUtils.dp2px(this,15),SizeUtils.dp2px(this,10),0,SizeUtils.dp2px(this,10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The menu is built on the first tap and reused afterwards. Its listener reads mOpenDriver
        // at click time, so it always sees the driver from the latest reload.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // If the menu is opened before the detail request succeeds, a toast is shown
                    // and nothing else happens.
                    if (mOpenDriver == null) {
                        ToastUtil.error(DriverDetailActivity.this,R.string.toast_menu_editor_fail);
                        return false;
                    }
                    switch (item.getItemId()) {
                        case R.id.editor:
                            String id = mOpenDriver.getId();
                            // The driver id goes under DriverAddActivity's simple class name as
                            // the key. The request code is 0, and the result comes back through
                            // onActivityResult.
                            startActivityForResult(new Intent(DriverDetailActivity.this, DriverAddActivity.class)
                                    .putExtra(DriverAddActivity.class.getSimpleName(), id),0);
                            break;
                        case R.id.delete:
                            // The id is captured here so that the confirm callback deletes the
                            // driver that was shown when the menu item was picked.
                            String id1 = mOpenDriver.getId();
                            new ConfirmDialog().setContent(R.string.text_delete_driver).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RemoveDriversReq req = new RemoveDriversReq();
                                    req.setIds(id1);
                                    // The removal reply arrives in onResult, where success closes
                                    // this screen.
                                    showProgressLoading(false, false);
                                    Cheoa.getSession().removeDriver(req, DriverDetailActivity.this);
                                }
                            }).show(DriverDetailActivity.this.getSupportFragmentManager(), "delete");
                            break;
                    }
                    return false;
                }
            });
        }
        this.mMenu.showMenu(this);
    }

    private void requestData() {
        showProgressLoading();
        GetDriverFromIdReq req = new GetDriverFromIdReq();
        // Callers must put the id under this class's simple name as the key. Reloads after an edit
        // read the same extra again.
        String id = getIntent().getStringExtra(DriverDetailActivity.class.getSimpleName());
        req.setId(id);
        Cheoa.getSession().getDriverFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode is acted on. Setting it as this screen's own result tells the opener
        // that the data changed, then the details are fetched again.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetDriverFromIdResp) {
                mOpenDriver = ((GetDriverFromIdResp) response).getData();
                mDriverName.setText(mOpenDriver.getUserName());
                // The phone is shown through a format string with two arguments, first the country
                // number and then the number itself.
                mDriverPhone.setText(getString(R.string.label_phone_label_code, mOpenDriver.getCountryNumber(), mOpenDriver.getPhone()));
                mShortPhone.setText(mOpenDriver.getShortNumber());
                // Only type 2 gets the type-2 label, and every other value shows the type-4 label.
                // Status works the same way: 1 gets the state-1 label and anything else gets
                // state-2.
                mTypeGroup.setText(mOpenDriver.getUserType() == 2 ? R.string.label_driver_type_2 : R.string.label_driver_type_4);
                mStateGroup.setText(mOpenDriver.getUserStatus() == 1 ? R.string.label_vehicle_state_1 : R.string.label_vehicle_state_2);
                mPlateNo.setText(mOpenDriver.getPlateNo());
                mIdNo.setText(mOpenDriver.getIdNo());
                mLicenseNo.setText(mOpenDriver.getLicenseNo());
                mDateOfJoin.setText(mOpenDriver.getDateOfJoin());
                mEmergencyContact.setText(mOpenDriver.getEmergencyContact());
                mEmergencyPhone.setText(mOpenDriver.getEmergencyPhone());
                mHomeAddress.setText(mOpenDriver.getHomeAddress());
                mRemark.setText(mOpenDriver.getRemark());
                requestGroup(mOpenDriver.getGroupCode());
            } else if (request instanceof RemoveDriversReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // Any failed response, whether a fetch or a removal, shows the server's message as a
            // warning and leaves the screen open.
            ToastUtil.warning(this, response.getMessage());
        }

    }
}
