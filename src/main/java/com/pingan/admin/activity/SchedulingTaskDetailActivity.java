/*
 * Shows one scheduling record fetched by id, and offers the actions its status allows through a
 * popup menu. onInitValue reads the id from the launching intent and calls requestData. The
 * replies to the requests it sends come back through onResult. For the detail reply, onResult
 * fills the views, rebuilds the menu items from the status and grab flags, and prepares a route
 * map dialog from the stored path points. Menu actions either open other screens or send status,
 * grab, delete or share requests; status and grab successes reload the detail, and a delete
 * finishes the screen with Constants.ReloadCode. addCustomize runs in two passes so that extra
 * fields tied to a built-in row appear right after that row, while the others go to the custom
 * section.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.RouteMapDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenPoint;
import com.work.api.open.model.client.OpenRoute;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenShare;
import com.work.util.PhoneUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the listener for the session requests it sends and for its own clicks. The route-path
 * row is registered as a click target in onInitValue, and the contact phone row is registered once
 * data has loaded.
 */
public class SchedulingTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wraps the popup behind the title-bar icon. It is created in onCustomTitleRight and filled by
     * onResult after each load, so onResult relies on it being set before the first reply arrives.
     */
    private PopMenuHelper mMenu;
    /**
     * Created on the first reply that carries route detail and reused after that. It stays null
     * while no route detail has been seen, which is why onClick checks it.
     */
    private RouteMapDialog mRouteMap;

    private TextView mSchedulingType;
    private TextView mRouteName;
    private View mRouteLayout;
    private TextView mCustomerName;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private TextView mContactsAddress;
    private View mCityNameLayout;
    private TextView mCityName;
    private TextView mOrderType;

    private View mSchAssignTypeLayout;
    private TextView mAssignType;

    private TextView mStartPoint;
    private TextView mEndPoint;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mMileage;
    private TextView mDriverMessage;
    private View mCustomTitleLayout;
    private LinearLayout mCustomLayout;

    private RecyclerView mVehicleDriverView;
    private View mVehicleDriverLayout;
    private View mVehicleDriverDetailLayout;
    private SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    private TextView mSettlementName;
    private TextView mJobFee;
    private TextView mDriverFee;
    private TextView mSmsModal;
    private TextView mRemark;

    /**
     * Last record loaded by requestData. Every menu handler reads its id, and menu items exist
     * only after onResult has set it.
     */
    private OpenScheduling mOpenScheduling;
    /**
     * Record id taken from the launching intent and sent by every detail request, reloads
     * included.
     */
    private String mId;

    private TextView mSchedulingStatus;
    private TextView mGrabStatus;
    private View mStarCommentTitleLayout;
    private View mStarCommentLayout;
    private LinearLayout mStarLayout;
    private TextView mComment;
    private LinearLayout mWaysLayout;
    private View mRoutePathLayout;
    private TextView mRouteDistance;
    private TextView mRouteDuration;
    private TextView mRouteFee;

    /**
     * Section containers of the built-in rows. addCustomize looks up rows in them so it can insert
     * extra fields right after the matching built-in row.
     */
    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mLayout3;
    private LinearLayout mLayout4;

    /**
     * Only binds views; listeners, adapters and data are set up in onInitValue.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mLayout1 = findViewById(R.id.layout1);
        mLayout2 = findViewById(R.id.layout2);
        mLayout3 = findViewById(R.id.layout3);
        mLayout4 = findViewById(R.id.layout4);

        mSchedulingType = findViewById(R.id.scheduling_type);
        mRouteName = findViewById(R.id.route_name);
        mRouteLayout = findViewById(R.id.route_layout);
        mCustomerName = findViewById(R.id.customer_name);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mContactsAddress = findViewById(R.id.contacts_address);
        mCityNameLayout = findViewById(R.id.city_name_layout);
        mCityName = findViewById(R.id.city_name);
        mOrderType = findViewById(R.id.order_type);

        mSchAssignTypeLayout = findViewById(R.id.sch_assign_type_layout);
        mAssignType = findViewById(R.id.sch_assign_type);

        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mMileage = findViewById(R.id.mileage);
        mDriverMessage = findViewById(R.id.driver_message);
        mCustomTitleLayout = findViewById(R.id.custom_title_layout);
        mCustomLayout = findViewById(R.id.custom_layout);

        mVehicleDriverView = findViewById(R.id.driver_vehicle_view);
        mVehicleDriverLayout = findViewById(R.id.vehicle_driver_layout);
        mVehicleDriverDetailLayout = findViewById(R.id.vehicle_driver_detail_layout);
        mSettlementName = findViewById(R.id.settlement_name);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mSmsModal = findViewById(R.id.sms_modal);
        mRemark = findViewById(R.id.remark);

        mSchedulingStatus = findViewById(R.id.scheduling_status);
        mGrabStatus = findViewById(R.id.grab_status);

        mStarCommentTitleLayout = findViewById(R.id.star_comment_title_layout);
        mStarCommentLayout = findViewById(R.id.star_comment_layout);
        mStarLayout = findViewById(R.id.star_layout);
        mComment = findViewById(R.id.comment);

        mWaysLayout = findViewById(R.id.ways_layout);
        mRoutePathLayout = findViewById(R.id.route_layout_path);
        mRouteDistance = findViewById(R.id.distance);
        mRouteDuration = findViewById(R.id.duration);
        mRouteFee = findViewById(R.id.route_fee);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // The route-path row gets its listener here, but the phone row gets its listener later in
        // onResult, once there is a number to dial.
        mRoutePathLayout.setOnClickListener(this);

        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data and delete buttons hidden, since this screen only displays drivers
        // and vehicles; onResult fills it through setNewData.
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        mAddDriverVehicleAdapter.setShowDelete(false);
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);

        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.background_color).build());

        // Looks first for the id under the extra keyed by this class's simple name, then falls
        // back to an "id" string in the extras. If neither exists, mId stays empty or null and
        // requestData still sends it.
        mId = getIntent().getStringExtra(SchedulingTaskDetailActivity.class.getSimpleName());
        if (TextUtils.isEmpty(mId)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mId = bundle.getString("id");
            }
        }

        // The first load uses the default progress indicator; later reloads call
        // showProgressLoading(false, false) before requestData instead.
        showProgressLoading();
        requestData();

    }

    /**
     * Sends the detail request for mId. Its reply arrives in onResult as a
     * GetSchedulingFromIdResp, which rewrites the whole screen and adds the menu items.
     */
    private void requestData() {
        GetSchedulingFromIdReq getSchedulingFromIdReq = new GetSchedulingFromIdReq();
        getSchedulingFromIdReq.setId(mId);
        Cheoa.getSession().getSchedulingFromId(getSchedulingFromIdReq, this);
    }

    /**
     * Builds the title-bar icon and attaches the popup helper to it. The menu gets no items here;
     * onResult adds them from the loaded status, so each handler below runs only once
     * mOpenScheduling is set.
     */
    @Override
    public View onCustomTitleRight(TextView right) {

        ImageView more = new ImageView(this);
        more.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        more.setImageResource(R.mipmap.nav_caozuo_more);

        mMenu = new PopMenuHelper(more, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.editor:

                        // Opens the edit screen, passing the record id under the key named after
                        // SchedulingTaskAddKnockOffActivity; a ReloadCode result from it triggers
                        // a reload in onActivityResult.
                        startActivityForResult(new Intent(SchedulingTaskDetailActivity.this, SchedulingTaskAddActivity.class).putExtra(
                            SchedulingTaskAddKnockOffActivity.class.getSimpleName(), mOpenScheduling.getId()), 0);

                        break;

                    case R.id.driver:
                        // One driver item serves several labels. With grab flag 1 it assigns
                        // drivers or starts grabbing; otherwise it acts on the status bits, which
                        // also covers the item added for grab flag 4.
                        if (mOpenScheduling.getIsGrab() == 1) {
                            // A user whose getUseGrab is "2" picks drivers directly, and the
                            // assign screen gets the record's start and end date and time plus its
                            // order type. Anyone else confirms and sends SetGrabingReq.
                            if ("2".equals(getLoginUser().getUseGrab())) {
                                SchedulingAssignDriverActivity.launcherAssignDriver(SchedulingTaskDetailActivity.this, mOpenScheduling.getId(),
                                    mOpenScheduling.getStartDate(), mOpenScheduling.getStartTime(), mOpenScheduling
                                        .getEndDate(), mOpenScheduling.getEndTime(), mOpenScheduling.getOrderType());
                            } else {
                                new ConfirmDialog().setContent(R.string.text_scheduling_notice_grab_content).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The grab request carries only the record id; onResult
                                        // answers success with a toast and a reload.
                                        SetGrabingReq setGrabing = new SetGrabingReq();
                                        setGrabing.setSchedulingId(mOpenScheduling.getId());
                                        showProgressLoading(false, false);
                                        Cheoa.getSession().setGrabing(setGrabing, SchedulingTaskDetailActivity.this);
                                    }
                                }).show(getSupportFragmentManager(), "grab");
                            }
                        } else {
                            // A status passes (sst & mask) == sst only when it has no bits outside
                            // the mask. With mask 2, sst 2 gives 2 and passes, sst 0 passes too,
                            // and sst 8 gives 0 and fails.
                            int sst = mOpenScheduling.getSchedulingStatus();
                            if ((sst & 2) == sst) {
                                new ConfirmDialog().setContent(R.string.text_scheduling_notice_driver_content).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateStatus(4);
                                    }
                                }).show(getSupportFragmentManager(), "driver");
                            } else if ((sst & 0x38) == sst) {
                                // Reached only when the mask-2 test failed. Mask 0x38 covers bits
                                // 8, 16 and 32, so, for example, sst 16 asks for confirmation and
                                // then sends status 64; any status outside both masks does
                                // nothing.
                                new ConfirmDialog().setContent(R.string.text_scheduling_complete_content).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateStatus(64);
                                    }
                                }).show(getSupportFragmentManager(), "complete");
                            }
                        }

                        break;
                    case R.id.customer_name:
                        // Confirms, then sends status 32; onResult adds this item only when the
                        // status passes the mask-8 test.
                        new ConfirmDialog().setContent(R.string.text_scheduling_customer_content).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatus(32);
                            }
                        }).show(getSupportFragmentManager(), "customer");
                        break;
                    case R.id.complete:
                        new ConfirmDialog().setContent(R.string.text_scheduling_complete_content).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateStatus(64);
                            }
                        }).show(getSupportFragmentManager(), "complete");
                        break;

                    case R.id.close:
                        // Opens the knock-off screen with the same id key as the editor; its
                        // ReloadCode result reloads this screen as well.
                        startActivityForResult(new Intent(SchedulingTaskDetailActivity.this, SchedulingKnockOffActivity.class).putExtra(
                            SchedulingTaskAddKnockOffActivity.class.getSimpleName(), mOpenScheduling.getId()), 0);
                        break;

                    case R.id.delete:

                        // Deletion needs confirmation first. A successful RemoveSchedulingReq
                        // reply sets ReloadCode and finishes the screen in onResult.
                        new ConfirmDialog().setContent(R.string.text_delete_scheduling).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RemoveSchedulingReq del = new RemoveSchedulingReq();
                                del.setIds(mOpenScheduling.getId());
                                showProgressLoading(false, false);
                                Cheoa.getSession().removeScheduling(del, SchedulingTaskDetailActivity.this);
                            }
                        }).show(getSupportFragmentManager(), "remove");


                        break;

                    case R.id.share_friends:
                        // Shows progress before asking for the share path. onResult hands the
                        // returned path and title to ShareWxFactory.
                        showProgressLoading(false, false);
                        GetSharePathReq getSharePathReq = new GetSharePathReq();
                        getSharePathReq.setSchedulingId(mOpenScheduling.getId());
                        Cheoa.getSession().getSharePath(getSharePathReq, SchedulingTaskDetailActivity.this);
                        break;

                    case R.id.range:
                        // Opens the range view for this record with both coordinates 0.0 and the
                        // last flag false.
                        RangeLngLatActivity.launcherRangeLngLat(SchedulingTaskDetailActivity.this, mOpenScheduling.getId(), 0.0, 0.0, false);
                        break;

                    case R.id.executed:
                        startActivity(new Intent(SchedulingTaskDetailActivity.this, SchedulingOperationsHistoryActivity.class).putExtra
                            (SchedulingOperationsHistoryActivity.class.getSimpleName(), mOpenScheduling.getId()));
                        break;

                    default:
                        break;
                }
                // Returning false leaves the click unconsumed by this listener; each case has
                // already done its work by this point.
                return false;
            }
        });

        return more;
    }

    /**
     * Sends one new status value for this record. Callers pass 4, 32 or 64, and the value is the
     * target status, not the current one. onResult handles the reply with a toast and a reload.
     */
    private void updateStatus(int sst) {
        UpdateStatusReq del = new UpdateStatusReq();
        del.setIds(mOpenScheduling.getId());
        del.setSchedulingStatus(sst);
        showProgressLoading(false, false);
        Cheoa.getSession().updateStatus(del, this);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);

        // Nothing shows until onCustomTitleRight has made the helper and it holds a menu; the
        // menu's items come from the last onResult.
        if (null != mMenu && null != mMenu.getMenu()) {
            mMenu.getMenu().show();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered with this listener. The phone listener is set only
        // after a load, so mOpenScheduling is always set when the dial branch runs.
        if (v.getId() == R.id.contact_phone) {
            PhoneUtils.dial(this, mOpenScheduling.getContactsPhone());
        } else if (v.getId() == R.id.route_layout_path) {
            // The dialog exists only once some reply has carried route detail; until then, tapping
            // the row does nothing.
            if (null != mRouteMap) {
                mRouteMap.show(getSupportFragmentManager(), "route_map");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen reporting ReloadCode means the record changed. The code is passed on to
        // this screen's caller and the detail is reloaded; other result codes are ignored.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            showProgressLoading(false, false);
            requestData();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen before the normal back handling finishes this one.
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Successful replies are told apart by response class for detail and share, and by request
        // class for delete, status and grab. A failed reply only shows its message, beyond the
        // base handling.
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingFromIdResp) {
                // The new record replaces the previous one, and every view below is rewritten from
                // it.
                mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();
                // The route row is hidden first and shown only for type 1, so reloading a record
                // of another type does not keep the old route name. Types 1 to 5 map to their own
                // labels; any other type shows the none label.
                mRouteLayout.setVisibility(View.GONE);
                switch (mOpenScheduling.getSchedulingType()) {
                    case 1:
                        mSchedulingType.setText(R.string.text_scheduling_type_1);
                        mRouteLayout.setVisibility(View.VISIBLE);
                        mRouteName.setText(mOpenScheduling.getRouteName());
                        break;
                    case 2:
                        mSchedulingType.setText(R.string.text_scheduling_type_2);
                        break;
                    case 3:
                        mSchedulingType.setText(R.string.text_scheduling_type_3);
                        break;
                    case 4:
                        mSchedulingType.setText(R.string.text_scheduling_type_4);
                        break;
                    case 5:
                        mSchedulingType.setText(R.string.text_scheduling_type_5);
                        break;
                    default:
                        mSchedulingType.setText(R.string.text_scheduling_type_none);
                        break;
                }
                mCustomerName.setText(mOpenScheduling.getCustomerName());
                mContactsName.setText(mOpenScheduling.getContactsName());
                mContactsPhone.setText(mOpenScheduling.getContactsPhone());
                // The phone row becomes tappable only here, so onClick can dial once a record
                // exists.
                mContactsPhone.setOnClickListener(this);
                mContactsAddress.setText(mOpenScheduling.getContactsAddress());
                // Optional rows: an empty or null city or assign-type name hides the whole row
                // instead of showing a blank value.
                String cityName = mOpenScheduling.getCityName();
                if (TextUtils.isEmpty(cityName)) {
                    mCityNameLayout.setVisibility(View.GONE);
                } else {
                    mCityNameLayout.setVisibility(View.VISIBLE);
                    mCityName.setText(cityName);
                }
                mOrderType.setText(mOpenScheduling.getOrderType());

                String schAssignTypeName = mOpenScheduling.getSchAssignTypeName();
                if (TextUtils.isEmpty(schAssignTypeName)) {
                    mSchAssignTypeLayout.setVisibility(View.GONE);
                } else {
                    mSchAssignTypeLayout.setVisibility(View.VISIBLE);
                    mAssignType.setText(schAssignTypeName);
                }

                mStartPoint.setText(mOpenScheduling.getStartStop());
                mEndPoint.setText(mOpenScheduling.getEndStop());
                mStartDate.setText(mOpenScheduling.getStartDate());
                mStartTime.setText(mOpenScheduling.getStartTime());
                mEndDate.setText(mOpenScheduling.getEndDate());
                mEndTime.setText(mOpenScheduling.getEndTime());
                mMileage.setText(mOpenScheduling.getMileage());
                mDriverMessage.setText(mOpenScheduling.getDriverMessage());
                // Extra fields are rebuilt on each load. Only fields placed in the custom section
                // count as its children, so the section and its title are hidden when there are no
                // extra fields or all of them went next to built-in rows.
                addCustomize(mOpenScheduling.getExtend().getCustomize(), false);
                mCustomLayout.setVisibility(mCustomLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mCustomTitleLayout.setVisibility(mCustomLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

                List<OpenDriver> sons = mOpenScheduling.getSons();

                // The driver and vehicle sections are hidden when the list yields no items.
                mAddDriverVehicleAdapter.setNewData(sons);
                mVehicleDriverLayout.setVisibility(mAddDriverVehicleAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                mVehicleDriverDetailLayout.setVisibility(mAddDriverVehicleAdapter.getItemCount() > 0 ? View.VISIBLE :
                    View.GONE);
                mSettlementName.setText(mOpenScheduling.getSettlementName());
                mJobFee.setText(mOpenScheduling.getJobFee());
                mDriverFee.setText(mOpenScheduling.getDriverFee());
                mSmsModal.setText(mOpenScheduling.getNoticeName());
                mRemark.setText(mOpenScheduling.getRemark());

                String star = mOpenScheduling.getStar();
                String content = mOpenScheduling.getContent();
                // The rating block shows only when star is non-empty and parses as an integer. For
                // example, star "3" gives three filled and two plain icons out of five.
                if (!TextUtils.isEmpty(star)) {
                    try {
                        mComment.setText(content);
                        // A non-numeric star throws here, and the empty catch leaves both rating
                        // rows with their previous visibility even though the comment text has
                        // already been set.
                        int star_ = Integer.parseInt(star);
                        mStarLayout.removeAllViews();
                        ImageView imageView;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(this, 20), SizeUtils.dp2px(this, 20));
                        // Always adds five icons, after the old ones were removed above so that
                        // reloads don't stack rows. A star above 5 fills all five icons; 0 or a
                        // negative value fills none.
                        for (int i = 0; i < 5; i++) {
                            imageView = new ImageView(this);
                            imageView.setLayoutParams(layoutParams);
                            if (i < star_) {
                                imageView.setImageResource(R.mipmap.icon_star);
                            } else {
                                imageView.setImageResource(R.mipmap.icon_star_normal);
                            }
                            mStarLayout.addView(imageView);
                        }
                        // Shown only after all five icons were added without an exception.
                        mStarCommentTitleLayout.setVisibility(View.VISIBLE);
                        mStarCommentLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    mStarCommentTitleLayout.setVisibility(View.GONE);
                    mStarCommentLayout.setVisibility(View.GONE);
                }

                // The status text comes from the driver adapter's static getStatus. Grab flags 1,
                // 2, 4 and 8 pick their labels; any other flag leaves the grab text as it was.
                int sst = mOpenScheduling.getSchedulingStatus();
                int grab = mOpenScheduling.getIsGrab();
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getStatus(sst));
                switch (grab) {
                    case 1:
                        mGrabStatus.setText(R.string.text_scheduling_can_notice_grab);
                        break;
                    case 2:
                        mGrabStatus.setText(R.string.text_scheduling_no_notice_grab);
                        break;
                    case 4:
                        mGrabStatus.setText(R.string.text_scheduling_grab_ing);
                        break;
                    case 8:
                        mGrabStatus.setText(R.string.text_scheduling_grab_already);
                        break;
                }

                // Items go into the PopupMenu that createMenu returns. Each status block below
                // adds its items when the status has no bits outside its mask; a status of 0
                // passes every mask and so gets the items of all blocks.
                PopupMenu menu = mMenu.createMenu(this);
                // 通知司机
                if ((sst & 2) == sst) {
                    // Mask 2: status 2 offers notifying the driver and completing the task,
                    // handled by the driver and complete cases.
                    menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string
                        .text_scheduling_notice_driver);
                    menu.getMenu().add(Menu.NONE, R.id.complete, Menu.NONE, R.string
                        .text_scheduling_complete_task);
                }
                // 通知客户
                if ((sst & 8) == sst) {
                    // Mask 8: status 8 also offers notifying the customer, which sends status 32.
                    menu.getMenu().add(Menu.NONE, R.id.customer_name, Menu.NONE, R.string
                        .text_scheduling_notice_customer);
                }

                // Mask 0x38 (8, 16, 32 and their combinations) adds complete, so status 8 shows
                // both the customer item and the complete item.
                if ((sst & 0x38) == sst) {
                    menu.getMenu().add(Menu.NONE, R.id.complete, Menu.NONE, R.string
                        .text_scheduling_complete_task);
                }
                // Mask 0x3f covers bits 1 to 32, so every status accepted by the earlier blocks
                // also gets edit and delete. For example, status 16 passes here but fails the
                // mask-2 test.
                if ((sst & 0x3f) == sst) {
                    menu.getMenu().add(Menu.NONE, R.id.editor, Menu.NONE, R.string.text_scheduling_editor);
                    menu.getMenu().add(Menu.NONE, R.id.delete, Menu.NONE, R.string.label_delete);
                }
                // Mask 0x3c0 covers bits 64, 128, 256 and 512 and shares no bits with 0x3f. For
                // example, status 64 gets delete, knock-off and the path view but not edit.
                if ((sst & 0x3c0) == sst) {
                    menu.getMenu().add(Menu.NONE, R.id.delete, Menu.NONE, R.string.label_delete);
                    menu.getMenu().add(Menu.NONE, R.id.close, Menu.NONE, R.string.text_scheduling_knock_off);

                    menu.getMenu().add(Menu.NONE, R.id.range, Menu.NONE, R.string.text_scheduling_viewing_path);

                }

                // Grab items reuse the driver id. Flag 1 labels the item by the user's grab
                // setting, and flag 4 shows grabbing in progress; on click, both follow the driver
                // case in onCustomTitleRight.
                if (grab == 1) {
                    if ("2".equals(getLoginUser().getUseGrab())) {
                        menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_use_grab);
                    } else {
                        menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_notice_grab);
                    }
                } else if (grab == 4) {
                    menu.getMenu().add(Menu.NONE, R.id.driver, Menu.NONE, R.string.text_scheduling_grab_ing);
                }

                // Share and history are offered for every status.
                menu.getMenu().add(Menu.NONE, R.id.share_friends, Menu.NONE, R.string.label_share);
                menu.getMenu().add(Menu.NONE, R.id.executed, Menu.NONE, R.string.text_scheduling_history);

                // 路线详情
                OpenRoute routeDetail = mOpenScheduling.getRouteDetail();
                // Way rows are cleared on every load, even when the new record has no route
                // detail.
                mWaysLayout.removeAllViews();
                if (null != routeDetail) {
                    List<OpenPoint> pathPoints = routeDetail.getPathPoints();
                    float estMile = routeDetail.getEstMile();
                    float estTime = routeDetail.getEstTime();
                    // Without route detail none of this block runs, so the path row and the dialog
                    // keep whatever the previous load set.
                    if (null == mRouteMap) {
                        mRouteMap = new RouteMapDialog();
                    }

                    // Builds a DriveRouteResult by hand from the stored points so RouteMapDialog
                    // can draw it. Start and target are the first and last path points, and they
                    // stay unset when there are no points.
                    DriveRouteResult driveRouteResult = new DriveRouteResult();
                    if (null != pathPoints && pathPoints.size() > 0) {
                        driveRouteResult.setStartPos(new LatLonPoint(pathPoints.get(0).getLat(), pathPoints.get(0).getLng()));
                        driveRouteResult.setTargetPos(new LatLonPoint(pathPoints.get(pathPoints.size() - 1).getLat(),
                            pathPoints.get(pathPoints.size() - 1).getLng()));
                    }

                    // Names and points are paired by index: each name gets a row, but only a name
                    // with a point at the same index adds a via point. For example, three names
                    // and two points give three rows and two via points.
                    List<LatLonPoint> passList = new ArrayList<LatLonPoint>();
                    List<String> wayName = routeDetail.getWaysNames();
                    List<OpenPoint> wayPoints = routeDetail.getWaysPoints();
                    if (null != wayName && wayName.size() > 0) {
                        View child;
                        TextView textView;
                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        for (int i = 0; i < wayName.size(); i++) {
                            // Inflated without attaching so that the row gets mWaysLayout's layout
                            // params, then added explicitly.
                            child = layoutInflater.inflate(R.layout.item_ways_detail, mWaysLayout, false);
                            textView = child.findViewById(R.id.ways_point);
                            textView.setText(wayName.get(i));
                            mWaysLayout.addView(child);

                            if (null != wayPoints && i < wayPoints.size()) {
                                OpenPoint openPoint = wayPoints.get(i);
                                passList.add(new LatLonPoint(openPoint.getLat(), openPoint.getLng()));
                            }
                        }
                    }

                    // The query records the start, target and via points alongside the hand-built
                    // result.
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                    RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, passList, null, "");
                    driveRouteResult.setDriveQuery(driveRouteQuery);

                    // The whole stored path, in point order, becomes one DriveStep polyline inside
                    // a single DrivePath.
                    DrivePath drivePath = new DrivePath();
                    List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
                    if (null != pathPoints) {
                        for (OpenPoint openPoint : pathPoints) {
                            polyline.add(new LatLonPoint(openPoint.getLat(), openPoint.getLng()));
                        }
                    }
                    List<DriveStep> steps = new ArrayList<DriveStep>();
                    DriveStep driveStep = new DriveStep();
                    driveStep.setPolyline(polyline);
                    steps.add(driveStep);
                    drivePath.setSteps(steps);
                    List<DrivePath> drivePaths = new ArrayList<DrivePath>();
                    drivePaths.add(drivePath);
                    driveRouteResult.setPaths(drivePaths);

                    // With no path points, the row is hidden and the dialog gets no new result,
                    // although the dialog was still created above.
                    if (null == pathPoints || pathPoints.size() == 0) {
                        mRoutePathLayout.setVisibility(View.GONE);
                    } else {
                        // The dialog receives the hand-built result only when there is a path to
                        // draw.
                        mRouteMap.setDriveRouteResult(driveRouteResult);

                        // Distance and duration are formatted by
                        // SchedulingTaskAddKnockOffActivity's helpers, and the displayed text is
                        // copied into the dialog so both show the same strings.
                        mRouteDistance.setText(SchedulingTaskAddKnockOffActivity.distance(this, estMile));
                        mRouteMap.setDistance(mRouteDistance.getText().toString());
                        mRouteDistance.setVisibility(View.VISIBLE);

                        mRouteDuration.setText(SchedulingTaskAddKnockOffActivity.duration(this, estTime));
                        mRouteMap.setDuration(mRouteDuration.getText().toString());
                        mRouteDuration.setVisibility(View.VISIBLE);

                        mRoutePathLayout.setVisibility(View.VISIBLE);
                        // The fee is hidden by default. It is shown, and passed to the dialog,
                        // only for a non-empty price, formatted with text_route_fee_all.
                        mRouteFee.setVisibility(View.GONE);
                        String price = routeDetail.getPrice();
                        if (!TextUtils.isEmpty(price)) {
                            mRouteFee.setText(getString(R.string.text_route_fee_all, price));
                            mRouteFee.setVisibility(View.VISIBLE);
                            mRouteMap.setFee(mRouteFee.getText().toString());
                        }
                    }
                }

            } else if (request instanceof RemoveSchedulingReq) {
                // A successful delete tells the caller to reload and closes this screen.
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof UpdateStatusReq || request instanceof SetGrabingReq) {
                // After a status or grab change, the caller is told to reload, and this screen
                // fetches the record again to rewrite its views and add the menu items again.
                setResult(Constants.ReloadCode);
                ToastUtil.success(this, R.string.toast_handle_success);
                showProgressLoading(false, false);
                requestData();
            } else if (response instanceof GetSharePathResp) {
                // Share data may be null, in which case nothing is shared.
                OpenShare data = ((GetSharePathResp) response).getData();
                if (null != data) {
                    ShareWxFactory.getInstance(this)
                        .shareWxAppOrderDetail(data.getPath(), data.getTitle());
                }
            }
        } else {
            // A failed reply, whatever the request, shows the server's message and leaves the
            // screen as it was.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Adds one view per extra field. With isCheck false, it first removes every view it added on
     * the previous call (tracked in mCustomLayout's tag), puts fields without an anchor row
     * straight into the custom section, and collects the rest. It then calls itself once with
     * isCheck true on the reversed list, which inserts those fields after their anchor rows.
     */
    private void addCustomize(List<OpenCustomize> customizes, boolean isCheck) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        List<View> views;
        List<OpenCustomize> refresh = null;
        if (!isCheck) {
            refresh = new ArrayList<>();
            // The tag list holds every view made on the previous call, including first-pass views
            // of anchored fields that never got a parent; the null-parent check skips those.
            views = (List<View>) mCustomLayout.getTag();
            if (null != views && views.size() > 0) {
                ViewGroup viewGroup;
                for (View v : views) {
                    viewGroup = (ViewGroup) v.getParent();
                    if (null != viewGroup) {
                        viewGroup.removeView(v);
                    }
                }
                views.clear();
            } else {
                // On the first load there is no tag yet, so a new list is started; it is stored in
                // the tag at the end of this call.
                views = new ArrayList<>();
            }
        } else {
            // The second pass appends to the list the first pass just stored. That list is never
            // null here, because the first pass always sets the tag before recursing.
            views = (List<View>) mCustomLayout.getTag();
        }

        View viewItem;
        TextView name;
        TextView otherValue;
        RecyclerView otherRecyclerView;
        for (OpenCustomize customize : customizes) {
            // Type 7 is an image field. Its image string is split on ';', so "a.jpg;b.jpg" gives
            // two images in a horizontal list with reversed layout and transparent gaps; an empty
            // string leaves the list without an adapter.
            if (customize.getType() == 7) {
                viewItem = layoutInflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                otherRecyclerView = viewItem.findViewById(R.id.other_recycler_view);

                String image = customize.getImage();
                if (!TextUtils.isEmpty(image)) {
                    String[] split = image.split(";");
                    List<String> list = new ArrayList<>(Arrays.asList(split));
                    DetailImageAdapter adapter = new DetailImageAdapter(list);

                    otherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                    otherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId
                        (R.dimen.dp_10).build());
                    otherRecyclerView.setAdapter(adapter);
                }
            } else {
                // Any other type shows its value as text.
                viewItem = layoutInflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                otherValue = viewItem.findViewById(R.id.value);
                otherValue.setText(customize.getValue());
            }

            // Both layouts carry a name view for the field's label.
            name = viewItem.findViewById(R.id.name);
            name.setText(customize.getName());

            // indexOf stays -1 when the position is unknown or its anchor row is not a direct
            // child of the expected section, and such fields go to the custom section.
            // getManagerPos must not be null, since a switch on a null String throws
            // NullPointerException.
            int indexOf = -1;
            LinearLayout parentView = null;

            // place the item after the built-in row it belongs to; unknown positions go to the custom area
            switch (customize.getManagerPos()) {
                case "noticeName": // 短信模板
                    indexOf = mLayout4.indexOfChild((View) mSmsModal.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout4;
                    }
                    break;

                case "jobFee": // 任务金额
                    // Unlike the other cases, this looks up mJobFee itself rather than its parent
                    // row, so it anchors only if that view sits directly in mLayout3.
                    indexOf = mLayout3.indexOfChild(mJobFee);
                    if (indexOf != -1) {
                        parentView = mLayout3;
                    }
                    break;

                case "remark": // 备注
                    indexOf = mLayout4.indexOfChild((View) mRemark.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout4;
                    }
                    break;

                case "orderType": // 订单类型
                    indexOf = mLayout2.indexOfChild((View) mOrderType.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                // Both positions anchor after the contact phone row.
                case "countryNumber": // 电话区号和手机号一起
                case "contactsPhone": // 联系电话
                    indexOf = mLayout1.indexOfChild((View) mContactsPhone.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout1;
                    }
                    break;

                case "contactsAddress": // 联系地址
                    indexOf = mLayout1.indexOfChild((View) mContactsAddress.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout1;
                    }
                    break;

                case "contactsName": // 联系人
                    indexOf = mLayout1.indexOfChild((View) mContactsName.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout1;
                    }
                    break;

                case "customerName": // 委托客户
                    indexOf = mLayout1.indexOfChild((View) mCustomerName.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout1;
                    }
                    break;

                case "schAssignType": // 分配方式
                    indexOf = mLayout2.indexOfChild((View) mAssignType.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "startDate": // 开始日期
                    indexOf = mLayout2.indexOfChild((View) mStartDate.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "startTime": // 开始时间
                    indexOf = mLayout2.indexOfChild((View) mStartTime.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "mileage": // 预计里程
                    indexOf = mLayout2.indexOfChild((View) mMileage.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "endDate": // 结束日期
                    indexOf = mLayout2.indexOfChild((View) mEndDate.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "endTime": // 结束时间
                    indexOf = mLayout2.indexOfChild((View) mEndTime.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "startName": // 起点
                case "startStop": // 起点站点
                    indexOf = mLayout2.indexOfChild((View) mStartPoint.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "endName": // 终点
                case "endStop": // 终点站点
                    indexOf = mLayout2.indexOfChild((View) mEndPoint.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;

                case "settlementName": // 结算方式
                    indexOf = mLayout3.indexOfChild((View) mSettlementName.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout3;
                    }
                    break;

                case "driverFee": // 司机金额
                    indexOf = mLayout3.indexOfChild((View) mDriverFee.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout3;
                    }
                    break;

                case "driverMessage":  // 司机留言
                    indexOf = mLayout2.indexOfChild((View) mDriverMessage.getParent());
                    if (indexOf != -1) {
                        parentView = mLayout2;
                    }
                    break;
            }
            // Fields without an anchor go to the custom section in either pass.
            if (indexOf == -1) {
                mCustomLayout.addView(viewItem);
            } else if (isCheck) {
                if (parentView != null) {
                    parentView.addView(viewItem, indexOf + 1);
                }
            } else {
                // The first pass only records the field. The view built here is never attached,
                // and the second pass builds a new one.
                refresh.add(customize);
            }
            // Every view made is tracked, attached or not, so that the next load can remove it.
            views.add(viewItem);
        }
        mCustomLayout.setTag(views);

        // second pass inserts positioned items in reverse order so each lands right after its anchor row
        if (!isCheck && refresh.size() > 0) {
            // For example, fields A then B both anchor to remark. Reversed, B goes in right after
            // remark, then A goes in at the same spot ahead of it, which leaves A, B in their
            // original order.
            Collections.reverse(refresh);
            addCustomize(refresh, true);
        }
    }
}
