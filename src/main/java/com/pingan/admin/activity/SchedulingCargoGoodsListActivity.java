/*
 * Shows one cargo goods task, fetched by the id passed in the launching intent under this class's
 * simple name, and offers actions on it from a title-bar menu. onInitValue starts the fetch.
 * onResult fills the header, the per-goods rows (addGoodsList) and the task's custom fields
 * (addCustomize), then picks one of two layouts. If the task already has drivers, it shows the
 * driver/vehicle list and builds a status-dependent menu. Otherwise it shows the contact block and
 * leaves the menu to be built lazily from a menu resource. A successful delete finishes with
 * ReloadCode, while a status change or a ReloadCode result from a child screen triggers a fresh
 * fetch.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.RemoveGoodsTaskReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives both the network callbacks (onResult) and the clicks of the expand/collapse-all control
 * (onClick). mGoods is the state that menu actions and rendering read, and it stays null until the
 * first successful fetch.
 */
public class SchedulingCargoGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTaskNumber;
    private View mContactsTitleLayout;
    private View mContactsLayout;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private LinearLayout mGoodsLayout;
    private TextView mRemark;
    private TextView mSchedulingStatus;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private LinearLayout mCustomLayout;
    private LayoutInflater mInflater;
    private View mDriverVehicleLayout;
    private SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    private ImageView mMore;
    private OpenGoods mGoods;
    /**
     * Menu behind the title-bar button. onResult sets it when the task has drivers and clears it
     * to null otherwise, so onRightClickListener builds the resource-based variant on the next
     * tap.
     */
    private PopMenuHelper mMenu;
    private View mVehicleDriverDetailLayout;
    /**
     * Holds a View visibility constant, not a flag. Each expand/collapse-all click flips it
     * between 0 (View.VISIBLE) and 8 (View.GONE), and the value is applied directly to every goods
     * row's detail section.
     */
    private int isExpend = 0;

    @Override public void onInitView() throws Exception {
        super.onInitView();
        mTaskNumber = findViewById(R.id.task_number);
        mContactsTitleLayout = findViewById(R.id.contacts_user_title_layout);
        mContactsLayout = findViewById(R.id.contacts_user_layout);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mGoodsLayout = findViewById(R.id.goods_layout_view);
        mRemark = findViewById(R.id.remark);
        mSchedulingStatus = findViewById(R.id.scheduling_status);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mCustomLayout = findViewById(R.id.custom_layout);
        mDriverVehicleLayout = findViewById(R.id.vehicle_driver_layout);
        mVehicleDriverDetailLayout = findViewById(R.id.vehicle_driver_detail_layout);
        RecyclerView recyclerView = findViewById(R.id.driver_vehicle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled by setNewData in onResult. Delete buttons
        // are hidden and cargo mode is on, so the list here is display-only.
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        mAddDriverVehicleAdapter.setShowDelete(false);
        mAddDriverVehicleAdapter.setCargo(true);
        recyclerView.setAdapter(mAddDriverVehicleAdapter);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build();
        recyclerView.addItemDecoration(divider);
        // Clicks on the expand/collapse-all control land in this activity's onClick.
        findViewById(R.id.expend_collapse_goods_all).setOnClickListener(this);
    }

    /**
     * The returned image becomes the right title action and also the anchor view for both menu
     * variants, so it must exist before any PopMenuHelper is built. Padding is 15dp on the left,
     * 10dp top and bottom, and none on the right.
     */
    @Override public View onCustomTitleRight(TextView view) {
        mMore = new ImageView(this);
        mMore.setPadding(SizeUtils.dp2px(this, 15.0F), SizeUtils.dp2px(this, 10.0F), 0, SizeUtils.dp2px(this, 10.0F));
        mMore.setImageResource(R.mipmap.nav_caozuo_more);
        return mMore;
    }

    @Override public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // There is nothing to act on until the first fetch succeeds.
        if (mGoods == null) return;
        // Built once and then reused. A load with drivers always sets mMenu, so this branch runs
        // only when the last load found no drivers.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail_cargo, mMore, new PopupMenu.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // This variant deletes using the raw id from the intent with task type 1,
                        // whereas the driver-assigned menu sends mGoods.getId() with task type 2.
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_goods_task).setOnConfirmListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    RemoveGoodsTaskReq req = new RemoveGoodsTaskReq();
                                    req.setIds(getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName()));
                                    req.setTaskType(1);
                                    showProgressLoading(false, false);
                                    Cheoa.getSession().removeGoodsTask(req, SchedulingCargoGoodsListActivity.this);
                                }
                            }).show(getSupportFragmentManager(), "delete");
                            break;
                        case R.id.driver:
                            List<OpenScheduling> openSchedulings = new ArrayList<>();
                            // Every goods item must have status 1 before drivers can be assigned.
                            // The first item that does not shows a one-button error dialog naming
                            // it, and nothing is launched. For example, with goods statuses 1, 1,
                            // 3, the third item stops the loop and the driver screen never opens.
                            for (OpenGoods openGoods : mGoods.getGoods()) {
                                if (openGoods.getGoodsStatus() != 1) {
                                    new ConfirmDialog().setContent(getString(R.string.text_goods_driver_error, openGoods.getGoodsName())).setHiddenCancel(true).show(
                                        getSupportFragmentManager(), "driver_goods");
                                    return false;
                                }
                                // Only the id, name and code are copied into the scheduling
                                // entries handed to the driver screen.
                                OpenScheduling s = new OpenScheduling();
                                s.setId(openGoods.getId());
                                s.setGoodsName(openGoods.getGoodsName());
                                s.setGoodsCode(openGoods.getGoodsCode());
                                openSchedulings.add(s);
                            }
                            SchedulingCargoDriverActivity.launcherCargoDriver(SchedulingCargoGoodsListActivity.this, openSchedulings);
                            break;
                        case R.id.editor:
                            List<OpenDriver> sons = mGoods.getSons();
                            // With no drivers yet, editing opens the add screen with request code
                            // 0, so its ReloadCode result reaches onActivityResult and reloads
                            // this screen. With drivers, it opens the driver screen instead.
                            if (sons == null || sons.size() == 0) {
                                startActivityForResult(new Intent(SchedulingCargoGoodsListActivity.this, SchedulingCargoAddActivity.class).putExtra(
                                    SchedulingCargoAddActivity.class.getSimpleName(),
                                    getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName())), 0);
                            } else {
                                SchedulingCargoDriverActivity.launcherCargoDriver(SchedulingCargoGoodsListActivity.this, mGoods.getId());
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        // Shown on every tap, using whichever variant mMenu currently holds.
        mMenu.showMenu(this);
    }

    @Override public void onInitValue() throws Exception {
        super.onInitValue();
        // mInflater must be set before the fetch, because addGoodsList, run from onResult,
        // inflates rows with it.
        mInflater = LayoutInflater.from(this);
        requestData();
    }

    private void requestData() {
        showProgressLoading(false, false);
        GetGoodFromIdReq req = new GetGoodFromIdReq();
        // The same intent extra key is read for the fetch, the no-driver delete and the edit
        // screen, so the launcher must supply the task id under this class's simple name.
        req.setId(getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName()));
        Cheoa.getSession().getGoodsTaskFromId(req, this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that changed the task reports ReloadCode. Passing it on with setResult
        // lets this screen's own caller refresh too, and the task is fetched again here.
        if (resultCode == Constants.ReloadCode) {
            setResult(Constants.ReloadCode);
            requestData();
        }
    }

    private void addGoodsList() {
        List<OpenGoods> goods = mGoods.getGoods();
        // All goods rows are rebuilt from scratch on every load, so repeated fetches never
        // duplicate rows.
        mGoodsLayout.removeAllViews();
        for (OpenGoods openGoods : goods) {
            View view = mInflater.inflate(R.layout.scheduling_goods_detail_list, mGoodsLayout, false);
            // The separator shows on every row except the first, because the child count is still
            // zero while the first row is being built.
            if (mGoodsLayout.getChildCount() != 0) view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            final View expandCollapseLayout = view.findViewById(R.id.expend_collapse_layout);
            final View moreGoodsParams = view.findViewById(R.id.more_goods_params);
            // Expands only this row and hides its own more button. The expand/collapse-all control
            // in onClick can later collapse the row again.
            view.findViewById(R.id.more_goods_params).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    expandCollapseLayout.setVisibility(View.VISIBLE);
                    moreGoodsParams.setVisibility(View.GONE);
                }
            });
            ((TextView) view.findViewById(R.id.goods_name)).setText(openGoods.getGoodsName());
            ((TextView) view.findViewById(R.id.goods_code)).setText(openGoods.getGoodsCode());
            ((TextView) view.findViewById(R.id.goods_spec)).setText(openGoods.getSpec());
            ((TextView) view.findViewById(R.id.goods_quantity)).setText(openGoods.getQuantity());
            ((TextView) view.findViewById(R.id.goods_weight)).setText(openGoods.getWeight());
            ((TextView) view.findViewById(R.id.goods_price)).setText(openGoods.getPrice());
            ((TextView) view.findViewById(R.id.order_type)).setText(openGoods.getOrderType());
            ((TextView) view.findViewById(R.id.start_point)).setText(openGoods.getStartName());
            ((TextView) view.findViewById(R.id.end_point)).setText(openGoods.getEndName());
            ((TextView) view.findViewById(R.id.job_fee)).setText(openGoods.getJobFee());
            ((TextView) view.findViewById(R.id.driver_fee)).setText(openGoods.getDriverFee());
            ((TextView) view.findViewById(R.id.remark)).setText(openGoods.getRemark());
            LinearLayout customLayout = view.findViewById(R.id.custom_layout);
            // Cleared before filling, so each goods row shows only its own custom fields.
            customLayout.removeAllViews();
            for (OpenCustomize openCustomize : openGoods.getExtend().getCustomize()) {

                View temp;
                // Type 7 custom fields are image lists. All other types are shown as a name/value
                // text pair.
                if (openCustomize.getType() == 7) {
                    temp = mInflater.inflate(R.layout.scheduling_customize_detail_img, customLayout, false);
                    String image = openCustomize.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        // The image field holds several entries joined by semicolons; for example,
                        // "a.jpg;b.jpg" gives a two-item list. An empty field leaves the image row
                        // without an adapter.
                        String[] split = image.split(";");
                        ArrayList<String> strings = new ArrayList<String>(Arrays.asList(split));
                        DetailImageAdapter imageAdapter = new DetailImageAdapter(strings);
                        RecyclerView recyclerView = temp.findViewById(R.id.other_recycler_view);
                        // The third argument reverses the layout, so items are placed starting
                        // from the end of the horizontal row.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                        // A transparent 10dp spacer separates neighbouring images.
                        VerticalDividerItemDecoration dividerItemDecoration =
                            new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build();
                        recyclerView.addItemDecoration(dividerItemDecoration);
                        recyclerView.setAdapter(imageAdapter);
                    }
                } else {
                    temp = mInflater.inflate(R.layout.scheduling_customize_text, customLayout, false);
                    ((TextView)temp.findViewById(R.id.value)).setText(openCustomize.getValue());
                }
                ((TextView) temp.findViewById(R.id.name)).setText(openCustomize.getName());
                customLayout.addView(temp);
            }
            mGoodsLayout.addView(view);
        }
    }

    /**
     * Applies the same rendering rules as the per-goods custom fields in addGoodsList, but to the
     * task's own fields in mCustomLayout. The container is cleared first so a reload replaces the
     * previous fields.
     */
    private void addCustomize(List<OpenCustomize> customize) {
        mCustomLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OpenCustomize openCustomize : customize) {
            View root;
            if (openCustomize.getType() == 7) {
                root = inflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                String image = openCustomize.getImage();
                if (!TextUtils.isEmpty(image)) {
                    String[] split = image.split(";");
                    ArrayList<String> strings = new ArrayList<String>(Arrays.asList(split));
                    DetailImageAdapter imageAdapter = new DetailImageAdapter(strings);
                    RecyclerView recyclerView = root.findViewById(R.id.other_recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                    VerticalDividerItemDecoration dividerItemDecoration =
                        new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build();
                    recyclerView.addItemDecoration(dividerItemDecoration);
                    recyclerView.setAdapter(imageAdapter);
                }
            } else {
                root = inflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                ((TextView)root.findViewById(R.id.value)).setText(openCustomize.getValue());
            }
            ((TextView)root.findViewById(R.id.name)).setText(openCustomize.getName());
            mCustomLayout.addView(root);
        }
    }

    /**
     * Dispatches on the response type for the fetch and on the request type for delete and status
     * update. Any failure only shows the server message and leaves the screen as it was.
     */
    @Override public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetGoodFromIdResp) {
                mGoods = ((GetGoodFromIdResp) resp).getData();
                mTaskNumber.setText(mGoods.getTaskNumber());
                mContactsName.setText(mGoods.getContactsName());
                mContactsPhone.setText(mGoods.getContactsPhone());
                mRemark.setText(mGoods.getRemark());
                int taskStatus = mGoods.getTaskStatus();
                // The status label text comes from the cargo status helper on the driver adapter.
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getCargoStatus(taskStatus));
                addGoodsList();
                List<OpenDriver> sons = mGoods.getSons();
                mStartDate.setText(mGoods.getStartDate());
                mStartTime.setText(mGoods.getStartTime());
                mEndDate.setText(mGoods.getEndDate());
                mEndTime.setText(mGoods.getEndTime());
                addCustomize(mGoods.getExtend().getCustomize());
                // A task with drivers shows the driver/vehicle list instead of the contact block
                // and gets a menu built in code. Without drivers, mMenu is cleared so the next
                // title tap builds the resource menu.
                if (sons != null && sons.size() != 0) {
                    mDriverVehicleLayout.setVisibility(View.VISIBLE);
                    mVehicleDriverDetailLayout.setVisibility(View.VISIBLE);
                    mContactsTitleLayout.setVisibility(View.GONE);
                    mContactsLayout.setVisibility(View.GONE);
                    mAddDriverVehicleAdapter.setNewData(sons);
                    // A fresh helper replaces any earlier one on every reload, so the menu items
                    // match the latest status.
                    mMenu = new PopMenuHelper(mMore, new PopupMenu.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.driver:
                                    new ConfirmDialog().setContent(R.string.text_scheduling_notice_driver_content).setOnConfirmListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            UpdateStatusReq req = new UpdateStatusReq();
                                            req.setIds(mGoods.getId());
                                            // Notifying drivers sets the task to status 2. On
                                            // success, onResult fetches again so the screen and
                                            // menu reflect the change.
                                            req.setTaskStatus(2);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().updateTaskStatus(req, SchedulingCargoGoodsListActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "update_task");
                                    break;
                                case R.id.complete:
                                    new ConfirmDialog().setContent(R.string.text_scheduling_complete_task_content).setOnConfirmListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            UpdateStatusReq req = new UpdateStatusReq();
                                            req.setIds(mGoods.getId());
                                            // Completing sets the task to status 8, followed by
                                            // the same reload as notifying.
                                            req.setTaskStatus(8);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().updateTaskStatus(req, SchedulingCargoGoodsListActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "update_task");
                                    break;
                                case R.id.delete:
                                    new ConfirmDialog().setContent(R.string.text_delete_goods_task).setOnConfirmListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            RemoveGoodsTaskReq req = new RemoveGoodsTaskReq();
                                            req.setIds(mGoods.getId());
                                            // With drivers, delete uses mGoods.getId() and task
                                            // type 2.
                                            req.setTaskType(2);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeGoodsTask(req, SchedulingCargoGoodsListActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                                    break;
                                case R.id.editor:
                                    SchedulingCargoDriverActivity.launcherCargoDriver(SchedulingCargoGoodsListActivity.this, mGoods.getId());
                                    break;
                            }
                            return false;
                        }
                    });
                    // The popup is created empty and filled with items in code below according to
                    // taskStatus.
                    PopupMenu popupMenu = mMenu.createMenu(this);
                    // True only when taskStatus is 0 or 1, since the mask clears every other bit.
                    // For 1, 1 & 1 = 1 matches; for 2, 2 & 1 = 0 does not. So after a successful
                    // notify (status 2), this action is no longer offered.
                    if ((taskStatus & 1) == taskStatus) {
                        popupMenu.getMenu().add(0, R.id.driver, 0, R.string.text_scheduling_notice_driver);
                    }
                    // False only when taskStatus is 0 or 8. For 8, 8 & 8 = 8 equals the status, so
                    // complete and edit are hidden. For 2, 2 & 8 = 0 differs, so both are offered.
                    if ((taskStatus & 8) != taskStatus) {
                        popupMenu.getMenu().add(0, R.id.complete, 0, R.string.text_scheduling_complete_task);
                        popupMenu.getMenu().add(0, R.id.editor, 0, R.string.text_scheduling_editor);
                    }
                    // Delete is offered at every status.
                    popupMenu.getMenu().add(0, R.id.delete, 0, R.string.label_delete);
                } else {
                    mDriverVehicleLayout.setVisibility(View.GONE);
                    mVehicleDriverDetailLayout.setVisibility(View.GONE);
                    mContactsTitleLayout.setVisibility(View.VISIBLE);
                    mContactsLayout.setVisibility(View.VISIBLE);
                    mMenu = null;
                }
            } else if (req instanceof RemoveGoodsTaskReq) {
                // After a delete, ReloadCode tells the caller to refresh its list, and then this
                // screen closes.
                setResult(Constants.ReloadCode);
                finish();
            } else if (req instanceof UpdateStatusReq) {
                // After a status change, the task is refetched so the labels and menu match the
                // new status.
                requestData();
            }
        } else {
            ToastUtil.warning(SchedulingCargoGoodsListActivity.this, resp.getMessage());
        }
    }

    /**
     * Toggles every goods row at once. With no rows the click is ignored and isExpend keeps its
     * value. Starting from 0, the first click sets 8 (GONE), collapsing every detail section and
     * showing each row's more button. The next click sets 0 (VISIBLE) and expands them all.
     */
    @Override public void onClick(View v) {
        if (mGoodsLayout.getChildCount() > 0) {
            isExpend = (isExpend == 0) ? View.GONE : View.VISIBLE;
            for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
                View childAt = mGoodsLayout.getChildAt(i);
                childAt.findViewById(R.id.expend_collapse_layout).setVisibility(isExpend);
                childAt.findViewById(R.id.more_goods_params).setVisibility(isExpend == View.GONE ? View.VISIBLE : View.GONE);
            }
        }
    }
}
