/*
 * Binds scheduling records into list rows for one of six display modes, which
 * setSchedulingItemType picks for the whole list at once, because getDefItemViewType returns that
 * mode for every position. convert branches on the mode. Task, driver/vehicle, cargo, cargo-goods
 * and cargo-order rows each fill their own layout and derive button labels and enabled states from
 * status bitmasks. Their clicks either open another activity through mActivity or confirm and then
 * send a status request through Cheoa's session. Nested lists inside a row keep their adapter in
 * the RecyclerView's tag so recycled rows only swap data. In goods mode, setChecked turns on
 * selection, whose picks collect in mSelectData and are read back through getSelectData.
 */
package com.pingan.admin.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.RangeLngLatActivity;
import com.pingan.admin.activity.SchedulingAssignDriverActivity;
import com.pingan.admin.activity.SchedulingCargoAddActivity;
import com.pingan.admin.activity.SchedulingCargoDriverActivity;
import com.pingan.admin.activity.SchedulingCargoGoodsEditorActivity;
import com.pingan.admin.activity.SchedulingCargoGoodsListActivity;
import com.pingan.admin.activity.SchedulingKnockOffActivity;
import com.pingan.admin.activity.SchedulingTaskAddActivity;
import com.pingan.admin.activity.SchedulingTaskAddKnockOffActivity;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.GoodsSpliceDialog;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All rows share one mode at a time. The adapter also holds the hosting activity, the date key
 * used by driver/vehicle rows, and the selection state used by goods rows.
 */
public class SchedulingTaskAdapter extends BaseMultiItemQuickAdapter<OpenScheduling, BaseViewHolder> {
    /**
     * Used to launch screens, show confirm dialogs and the loading indicator, and read the login
     * user. It is also handed to every session request sent from a row.
     */
    private final BaseActivity mActivity;
    /**
     * Key into item.getSchedulings() in driver/vehicle mode, and also passed to the child adapter
     * and the add-task launcher. Set it with setDate before those rows bind; until then the map is
     * queried with null.
     */
    private String mDate;

    /**
     * Selection mode for goods rows. It decides whether the checkbox shows and whether the left
     * button toggles selection instead of opening the split-order screen.
     */
    private boolean isChecked;
    /**
     * Created on the first accepted checkbox tap, so it stays null until then. Membership is
     * tested with contains and remove, which rely on OpenScheduling's equals.
     */
    private List<OpenScheduling> mSelectData;

    /**
     * Each mode code doubles as the view type registered in the constructor. Driver and vehicle
     * modes share one layout and differ only in which fields convert reads.
     */
    public static final int SCHEDULING_TYPE = 0;
    public static final int SCHEDULING_DRIVER_TYPE = 1;
    public static final int SCHEDULING_VEHICLE_TYPE = 2;
    public static final int SCHEDULING_CARGO = 3;
    public static final int SCHEDULING_CARGO_GOODS = 4;
    public static final int SCHEDULING_CARGO_ORDER = 5;

    /**
     * setSchedulingItemType only stores the new value. The caller must refresh the list for
     * existing rows to be rebound with the new layout and branch.
     */
    private int mSchedulingItemType = SCHEDULING_TYPE;

    /**
     * Registers one layout per mode code. Codes 1 and 2 map to the same layout.
     */
    public SchedulingTaskAdapter(BaseActivity activity, List<OpenScheduling> data) {
        super(data);
        mActivity = activity;
        addItemType(SCHEDULING_TYPE, R.layout.adapter_task_scheduling);
        addItemType(SCHEDULING_DRIVER_TYPE, R.layout.adapter_task_scheduling_driver_vehicle);
        addItemType(SCHEDULING_VEHICLE_TYPE, R.layout.adapter_task_scheduling_driver_vehicle);
        addItemType(SCHEDULING_CARGO, R.layout.adapter_task_scheduling_cargo);
        addItemType(SCHEDULING_CARGO_GOODS, R.layout.adapter_task_scheduling_cargo_goods);
        addItemType(SCHEDULING_CARGO_ORDER, R.layout.adapter_task_scheduling_cargo_order);
    }

    /**
     * Ignores the position, so every row in the list uses the current mode's layout and branch in
     * convert.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mSchedulingItemType;
    }

    public int getSchedulingItemType() {
        return mSchedulingItemType;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    /**
     * The branch is chosen by the adapter's mode, not by the item. Holders are recycled between
     * items, so each branch resets button texts, icons and enabled states before applying the
     * item's status.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final OpenScheduling item) {
        if (getSchedulingItemType() == SCHEDULING_TYPE) {
            helper.setText(R.id.customer_name, item.getContactsName());
            ((TextView) helper.getView(R.id.customer_phone)).setText(item.getContactsPhone());
            final RecyclerView driverView = helper.getView(R.id.driver_view);
            // A null layout manager marks a freshly inflated row. Setting it and the transparent
            // spacer decoration only in that case keeps decorations from stacking up on every
            // rebind.
            if (driverView.getLayoutManager() == null) {
                driverView.setLayoutManager(new LinearLayoutManager(getContext()));
                driverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.dp_10).build());
            }
            List<OpenDriver> list = item.getSons();
            // The child adapter is kept in the view's tag, so a recycled row reuses it and only
            // swaps the list. The click listener is therefore attached once, when the adapter is
            // created.
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) driverView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(list);
                driverView.setAdapter(driverAdapter);
                driverView.setTag(driverAdapter);
                driverAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Forwards a tap on any driver line as a tap on this whole row, with a
                        // null view. The index subtracts header rows so it matches the data list;
                        // for example, layout position 3 with one header gives data index 2.
                        getOnItemClickListener().onItemClick(SchedulingTaskAdapter.this, null, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            } else {
                driverAdapter.setNewData(list);
            }
            TextView titleStatus = helper.getView(R.id.title_status);
            // The badge reads the child adapter's count after the data swap. No drivers gives the
            // red report label; one or more gives the blue status label.
            if (driverAdapter.getItemCount() == 0) {
                titleStatus.setText(R.string.label_scheduling_report_type_1);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_fffcfc_border_feb7b7_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
            } else {
                titleStatus.setText(R.string.label_scheduling_status);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_f1f9ff_border_2da0f0_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            }
            // A null or empty sons list hides the driver area entirely.
            driverView.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
            RecyclerView waysView = helper.getView(R.id.ways_view);
            if (item.getRouteDetail() != null) {
                // The ways adapter is found through getAdapter rather than the tag. Only the first
                // bind creates the layout manager, the adapter and the touch forwarding.
                SchedulingWaysAdapter waysAdapter = (SchedulingWaysAdapter) waysView.getAdapter();
                List<String> waysNames = item.getRouteDetail().getWaysNames();
                List<String> arrDates = item.getRouteDetail().getArrDates();
                List<String> arrTimes = item.getRouteDetail().getArrTimes();
                if (waysAdapter == null) {
                    waysView.setLayoutManager(new LinearLayoutManager(getContext()));
                    SchedulingWaysAdapter adapter = new SchedulingWaysAdapter(waysNames);
                    adapter.setArrDates(arrDates);
                    adapter.setArrTimes(arrTimes);
                    waysView.setAdapter(adapter);
                    waysView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Passes every touch on the route list to the row's own view, so
                            // presses on the route area act like presses on the row. The row's
                            // return value decides whether the event is consumed.
                            return helper.itemView.onTouchEvent(event);
                        }
                    });
                } else {
                    // Dates and times are set before setNewData, which triggers the redraw, so the
                    // refreshed rows read lists that match the new names.
                    waysAdapter.setArrDates(arrDates);
                    waysAdapter.setArrTimes(arrTimes);
                    waysAdapter.setNewData(waysNames);
                }
                waysView.setVisibility(View.VISIBLE);
            } else {
                waysView.setVisibility(View.GONE);
            }
            helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
            helper.setText(R.id.s_time, item.getStartTime());
            helper.setText(R.id.start_point, item.getStartStop());
            helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
            TextView eTime = helper.getView(R.id.e_time);
            // With no end time, the view keeps its space but is hidden. The placeholder text gives
            // it the same width as a real time, so the columns stay aligned.
            if (TextUtils.isEmpty(item.getEndTime())){
                eTime.setVisibility(View.INVISIBLE);
                eTime.setText("00:00");
            }else {
                eTime.setVisibility(View.VISIBLE);
                eTime.setText(item.getEndTime());
            }
            helper.setText(R.id.end_point, item.getEndStop());
            final ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            final TextView btnL = helper.getView(R.id.btn_l);
            final LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);
            final ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            final TextView btnR = helper.getView(R.id.btn_r);
            final LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);

            // Defaults for a row with no matching status: the notify label stays but is disabled,
            // and the right button reads edit. The status checks below then overwrite these.
            btnL.setText(R.string.text_scheduling_notice_driver);
            btnLIcon.setImageResource(R.mipmap.paiban_tongzhi);
            btnLLayout.setEnabled(false);
            btnR.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);
            final int status = item.getSchedulingStatus();
            // (status & mask) == status holds when status has no bits outside the mask. For
            // example, status 2 passes the check against 2, while 4 gives 4 & 2 = 0, which is not
            // 4, and fails. The checks run in order, so a later matching block overwrites labels
            // an earlier one set.
            if ((status & 2) == status) {
                //生成
                btnLLayout.setEnabled(true);
            }
            if ((status & 4) == status) {
                //已下发
                btnL.setText(R.string.text_scheduling_already_notice_driver);
            }
            // 0x38 is 8|16|32, so a status of 8, 16, 32 or any mix of them enables the left button
            // as complete-task.
            if ((status & 0x38) == status) {
                //已签收
                btnL.setText(R.string.text_scheduling_complete_task);
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_ok);
            }
            // 0x3c0 is 64|128|256|512. These statuses turn the left button into view-path and the
            // right button into knock-off.
            if ((status & 0x3c0) == status) {
                //到库
                btnL.setText(R.string.text_scheduling_viewing_path);
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_guiji);
                btnR.setText(R.string.text_scheduling_knock_off);
                btnRIcon.setImageResource(R.mipmap.paiban_shouche);
            }

            // Grab state is applied after the status blocks, so values 1 and 4 override whatever
            // label and enabled state the status produced.
            final int grab = item.getIsGrab();
            if (grab == 1) {
                //允许抢单
                btnL.setText(R.string.text_scheduling_notice_grab);
                // When the login user's useGrab is "2", the same grab state shows the use-grab
                // label. The click handler then opens driver assignment instead of sending a grab
                // notice.
                if ("2".equals(mActivity.getLoginUser().getUseGrab())) {
                    btnL.setText(R.string.text_scheduling_use_grab);
                }
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            } else if (grab == 4) {
                //抢单中
                btnL.setText(R.string.text_scheduling_grab_ing);
                btnLLayout.setEnabled(false);
                btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            }
            // The click uses the grab and status captured at bind time. Branches are tried in
            // order and the first match wins: grab 1, then 0x38, then 2, then 0x3c0. A status of 4
            // with no grab matches none of them, but the button stays disabled in that state
            // anyway.
            btnLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grab == 1) {
                        //下发抢单通知
                        if ("2".equals(mActivity.getLoginUser().getUseGrab())) {
                            // Passes the schedule's start and end date and time plus its order
                            // type, so the assignment screen can work without loading the
                            // schedule.
                            SchedulingAssignDriverActivity.launcherAssignDriver(mActivity, item.getId(), item.getStartDate(), item.getStartTime(), item.getEndDate(), item.getEndTime(), item.getOrderType());
                        } else {
                            new ConfirmDialog().setContent(R.string.text_scheduling_notice_grab_content).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The grab request is built only after the dialog is
                                    // confirmed. Cancelling sends nothing.
                                    SetGrabingReq setGrabingReq = new SetGrabingReq();
                                    setGrabingReq.setSchedulingId(item.getId());
                                    mActivity.showProgressLoading(false, false);
                                    Cheoa.getSession().setGrabing(setGrabingReq, mActivity);
                                }
                            }).show(mActivity.getSupportFragmentManager(), "grab");
                        }
                    } else if ((status & 0x38) == status) {
                        //签收
                        new ConfirmDialog().setContent(R.string.text_scheduling_complete_task_content).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                updateStatusReq.setIds(item.getId());
                                // 64 is the lowest bit of the 0x3c0 mask. Once the list is
                                // refreshed with the new status, the row shows view-path and
                                // knock-off.
                                updateStatusReq.setSchedulingStatus(64);
                                mActivity.showProgressLoading(false, false);
                                Cheoa.getSession().updateStatus(updateStatusReq, mActivity);
                            }
                        }).show(mActivity.getSupportFragmentManager(), "56");
                    } else if ((status & 2) == status) {
                        //生成
                        new ConfirmDialog().setContent(R.string.text_scheduling_notice_driver_content).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                updateStatusReq.setIds(item.getId());
                                // 4 matches the already-notified check, which leaves the left
                                // button disabled, so a schedule is notified only once from this
                                // row.
                                updateStatusReq.setSchedulingStatus(4);
                                mActivity.showProgressLoading(false, false);
                                Cheoa.getSession().updateStatus(updateStatusReq, mActivity);
                            }
                        }).show(mActivity.getSupportFragmentManager(), "56");
                    } else if ((status & 0x3c0) == status) {
                        //查看轨迹
                        RangeLngLatActivity.launcherRangeLngLat(mActivity, item.getId(), 0.0, 0.0, false);
                    }
                }
            });
            btnRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same mask as the label block, so the right button's action always
                    // matches its text. Both targets receive the schedule id under the same extra
                    // key.
                    if ((status & 0x3c0) == status) {
                        //卸车
                        mActivity.startActivityForResult(new Intent(mActivity, SchedulingKnockOffActivity.class)
                                .putExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName(), item.getId()), 0);
                    } else {
                        //编辑
                        mActivity.startActivityForResult(new Intent(mActivity, SchedulingTaskAddActivity.class)
                                .putExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName(), item.getId()), 0);
                    }
                }
            });
            helper.getView(R.id.btn_s_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading indicator is shown before the share-path request is sent with
                    // the schedule id.
                    mActivity.showProgressLoading(false, false);
                    GetSharePathReq getSharePathReq = new GetSharePathReq();
                    getSharePathReq.setSchedulingId(item.getId());
                    Cheoa.getSession().getSharePath(getSharePathReq, mActivity);
                }
            });
        } else if (getSchedulingItemType() == SCHEDULING_DRIVER_TYPE || getSchedulingItemType() == SCHEDULING_VEHICLE_TYPE) {
            // A row without an id shows a fixed placeholder, and the wording depends on whether
            // the mode is driver or vehicle.
            if (TextUtils.isEmpty(item.getId())) {
                helper.setText(R.id.driver_name, getSchedulingItemType() == SCHEDULING_DRIVER_TYPE ? R.string.text_scheduling_type_driver_no_id : R.string.text_scheduling_type_vehicle_no_id);
            } else {
                helper.setText(R.id.driver_name, getSchedulingItemType() == SCHEDULING_DRIVER_TYPE ? item.getDriverName() : item.getPlateNo());
            }
            List<OpenScheduling> list;
            if (item.getSchedulings() != null) {
                // The map holds each driver's or vehicle's schedules by date, read with an
                // unchecked cast. A date that is missing from the map yields null, which is handed
                // to the child adapter as is.
                list = (List<OpenScheduling>) item.getSchedulings().get(mDate);
            } else {
                list = new ArrayList<>();
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.dp_4).build());
            }
            // Same tag cache as above. The date is pushed to the child adapter before its data on
            // both the create and refresh paths, so the children always bind against the current
            // day.
            SchedulingItemAdapter adapter = (SchedulingItemAdapter) recyclerView.getTag();
            if (adapter == null) {
                adapter = new SchedulingItemAdapter(list);
                adapter.setDate(mDate);
                recyclerView.setAdapter(adapter);
                recyclerView.setTag(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // This item is the tapped child schedule, not the outer row's item. Its id
                        // opens the detail screen for a result.
                        OpenScheduling item = (OpenScheduling) adapter.getItem(position);
                        if (item != null) {
                            mActivity.startActivityForResult(new Intent(mActivity, SchedulingTaskDetailActivity.class)
                                    .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), item.getId()), 0);
                        }
                    }
                });
            } else {
                adapter.setDate(mDate);
                adapter.setNewData(list);
            }
            helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding from a row with no id opens the add screen empty. Otherwise it tries
                    // to prefill a driver-and-vehicle pair.
                    if (!TextUtils.isEmpty(item.getId())) {
                        OpenDriver driver = new OpenDriver();
                        String driverId = "", vehicleId = "";
                        // In driver mode the row id is the driver and the vehicle comes from the
                        // item. In vehicle mode it is the reverse.
                        if (getSchedulingItemType() == SCHEDULING_DRIVER_TYPE) {
                            driverId = item.getId();
                            vehicleId = item.getVehicleId();
                        } else if (getSchedulingItemType() == SCHEDULING_VEHICLE_TYPE) {
                            driverId = item.getDriverId();
                            vehicleId = item.getId();
                        }
                        // The pair is prefilled only when both ids are non-empty. A driver with no
                        // vehicle falls back to an empty add screen.
                        if (!TextUtils.isEmpty(driverId) && !TextUtils.isEmpty(vehicleId)) {
                            driver.setVehicleName(item.getVehicleName());
                            driver.setVehicleModel(item.getVehicleModel());
                            driver.setPlateNo(item.getPlateNo());
                            driver.setDriverName(item.getDriverName());
                            driver.setDriverPhone(item.getDriverPhone());
                            driver.setId(driverId);
                            driver.setVehicleId(vehicleId);
                            SchedulingTaskAddActivity.launcherAddTask(mActivity, driver, mDate);
                        } else {
                            SchedulingTaskAddActivity.launcherAddTask(mActivity, null, mDate);
                        }
                    } else {
                        SchedulingTaskAddActivity.launcherAddTask(mActivity, null, mDate);
                    }
                }
            });
        } else if (getSchedulingItemType() == SCHEDULING_CARGO) {
            final RecyclerView driverView = helper.getView(R.id.driver_view);
            if (driverView.getLayoutManager() == null) {
                driverView.setLayoutManager(new LinearLayoutManager(getContext()));
                driverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.dp_10).build());
            }
            List<OpenDriver> list = item.getSons();
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) driverView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(list);
                // The cargo and task-status flags are set only when the child adapter is created.
                // They persist because the adapter is reused through the tag.
                driverAdapter.setCargo(true);
                driverAdapter.setTaskStatus(true);
                driverView.setAdapter(driverAdapter);
                driverView.setTag(driverAdapter);
                driverAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        getOnItemClickListener().onItemClick(SchedulingTaskAdapter.this, null, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            } else {
                driverAdapter.setNewData(list);
            }
            helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
            helper.setText(R.id.s_time, item.getStartTime());
            helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
            helper.setText(R.id.e_time, item.getEndTime());
            helper.setText(R.id.goods_number, item.getTaskNumber());
            helper.setText(R.id.remark, item.getRemark());

            final ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            final TextView btnL = helper.getView(R.id.btn_l);
            final LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);
            final ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            final TextView btnR = helper.getView(R.id.btn_r);
            final LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);
            final LinearLayout btnSLayout = helper.getView(R.id.btn_s_layout);
            // All three buttons start disabled and the button bar hidden. The status checks below
            // turn back on only what applies.
            btnSLayout.setEnabled(false);
            btnL.setText(R.string.text_scheduling_notice_driver);
            btnLIcon.setImageResource(R.mipmap.paiban_tongzhi);
            btnLLayout.setEnabled(false);
            btnR.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);
            btnRLayout.setEnabled(false);

            final View alreadyTaskView = helper.getView(R.id.already_task);
            alreadyTaskView.setVisibility(View.GONE);
            final View btnLayout = helper.getView(R.id.btn_layout);
            btnLayout.setVisibility(View.GONE);

            // These use the same subset test with task bits 1, 2 and 8. For example, taskStatus 2
            // fails the 1 check, passes the 2 check (already-notified label, bar shown), and fails
            // the 8 check, so edit and complete are enabled.
            final int taskStatus = item.getTaskStatus();
            if ((taskStatus & 1) == taskStatus) {
                //生成
                btnLLayout.setEnabled(true);
                btnLayout.setVisibility(View.VISIBLE);
            }
            if ((taskStatus & 2) == taskStatus) {
                //已下发
                btnL.setText(R.string.text_scheduling_already_notice_driver);
                btnLayout.setVisibility(View.VISIBLE);
            }
            // Status 8 shows the completed marker and leaves the right and complete buttons
            // disabled. Any other status enables both and shows the bar.
            if ((taskStatus & 8) == taskStatus) {
                //已完成
                alreadyTaskView.setVisibility(View.VISIBLE);
            } else {
                //未完成
                btnRLayout.setEnabled(true);
                btnSLayout.setEnabled(true);
                btnLayout.setVisibility(View.VISIBLE);
            }
            btnLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notice is sent only for status 1, which sets task status 2. It then
                    // shows as already notified, with the left button disabled.
                    if ((taskStatus & 1) == taskStatus) {
                        //下发通知
                        new ConfirmDialog().setContent(R.string.text_scheduling_notice_driver_content).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                updateStatusReq.setIds(item.getId());
                                updateStatusReq.setTaskStatus(2);
                                mActivity.showProgressLoading(false, false);
                                Cheoa.getSession().updateTaskStatus(updateStatusReq, mActivity);
                            }
                        }).show(mActivity.getSupportFragmentManager(), "update_task");
                    }
                }
            });
            btnRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分单
                    SchedulingCargoDriverActivity.launcherCargoDriver(mActivity, item.getId());
                }
            });
            btnSLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //完成
                    new ConfirmDialog().setContent(R.string.text_scheduling_complete_task_content).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                            updateStatusReq.setIds(item.getId());
                            // Marking the task complete sets task status 8. That shows the
                            // completed marker on refresh and disables further actions.
                            updateStatusReq.setTaskStatus(8);
                            mActivity.showProgressLoading(false, false);
                            Cheoa.getSession().updateTaskStatus(updateStatusReq, mActivity);
                        }
                    }).show(mActivity.getSupportFragmentManager(), "update_task");
                }
            });
        } else if (getSchedulingItemType() == SCHEDULING_CARGO_GOODS) {
            // The inflater is created here on first use. extendView depends on it and is called
            // only from this branch, after this point.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getContext());
            }
            final CheckBox checkBox = helper.getView(R.id.checked);
            checkBox.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                // The checked state is recomputed on every bind, because a recycled checkbox would
                // otherwise keep the previous item's tick.
                checkBox.setChecked(mSelectData != null && mSelectData.contains(item));
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only goods whose status is exactly 1 can be selected. For any other
                        // goods the click has already ticked the box, so it is unticked again and
                        // a toast explains why.
                        if (item.getGoodsStatus() == 1) {
                            if (mSelectData == null) {
                                mSelectData = new ArrayList<>();
                            }
                            if (mSelectData.contains(item)) {
                                mSelectData.remove(item);
                            } else {
                                mSelectData.add(item);
                            }
                        } else {
                            checkBox.setChecked(false);
                            ToastUtil.info(getContext(), R.string.toast_goods_select_error);
                        }
                    }
                });
            }
            LinearLayout taskExtendView = helper.getView(R.id.task_extend_view);
            // Cleared before refilling, because the recycled row still holds views added for the
            // previous item.
            taskExtendView.removeAllViews();
            OpenExtend taskExtend = item.getTaskExtend();
            if (taskExtend != null) {
                extendView(taskExtend.getCustomize(), taskExtendView);
            }
            // If every custom entry was empty, nothing was added and the block is hidden.
            taskExtendView.setVisibility(taskExtendView.getChildCount() == 0 ? View.GONE : View.VISIBLE);

            helper.setText(R.id.customer_name, item.getCustomerName());
            helper.setText(R.id.date, item.getDate());
            helper.setText(R.id.start_point, item.getStartName());
            helper.setText(R.id.end_point, item.getEndName());

            final RecyclerView driverView = helper.getView(R.id.driver_view);
            if (driverView.getLayoutManager() == null) {
                driverView.setLayoutManager(new LinearLayoutManager(getContext()));
                driverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.dp_10).build());
            }
            List<OpenDriver> list = item.getSons();
            String driverName = item.getDriverName();
            // When sons is null but a driver name exists, a single driver line is built from the
            // goods' own fields. An empty sons list is kept as is.
            if (list == null && !TextUtils.isEmpty(driverName)) {
                OpenDriver driver = new OpenDriver();
                driver.setDriverName(driverName);
                driver.setTaskStatus(item.getGoodsStatus());
                list = new ArrayList<>();
                list.add(driver);
            }
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) driverView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(list);
                driverAdapter.setCargo(true);
                driverView.setAdapter(driverAdapter);
                driverView.setTag(driverAdapter);
                driverAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        getOnItemClickListener().onItemClick(SchedulingTaskAdapter.this, null, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            } else {
                driverAdapter.setNewData(list);
            }

            TextView titleStatus = helper.getView(R.id.title_status);
            if (driverAdapter.getItemCount() == 0) {
                titleStatus.setText(R.string.label_scheduling_report_type_1);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_fffcfc_border_feb7b7_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
            } else {
                titleStatus.setText(R.string.label_scheduling_status);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_f1f9ff_border_2da0f0_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            }
            driverView.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);

            helper.setText(R.id.goods_name, item.getGoodsName());
            // Fills one formatted string resource with the quantity and the weight.
            helper.setText(R.id.goods_quantity_weight, getContext().getString(R.string.text_goods_quantity_weight, item.getQuantity(), item.getWeight()));
            helper.setText(R.id.goods_code, item.getGoodsCode());
            LinearLayout extendLayout = helper.getView(R.id.extend_view);
            extendLayout.removeAllViews();
            OpenExtend extend = item.getExtend();
            if (extend != null) {
                extendView(extend.getCustomize(), extendLayout);
            }
            extendLayout.setVisibility(extendLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            helper.setText(R.id.remark, item.getRemark());

            final ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            final TextView btnL = helper.getView(R.id.btn_l);
            final LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);
            final ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            final TextView btnR = helper.getView(R.id.btn_r);
            final LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);
            final LinearLayout btnSLayout = helper.getView(R.id.btn_s_layout);
            // Splicing is offered unless the quantity is the string "1".
            btnSLayout.setEnabled(!"1".equals(item.getQuantity()));
            btnL.setText(R.string.text_scheduling_use_grab);
            btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            btnLLayout.setEnabled(false);
            btnR.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);

            final int goodsStatus = item.getGoodsStatus();
            // The left button is enabled only when goodsStatus has no bits outside 1, which means
            // status 0 or 1.
            if ((goodsStatus & 1) == goodsStatus) {
                //生成
                btnLLayout.setEnabled(true);
            }
            btnLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((goodsStatus & 1) == goodsStatus) {
                        //使用抢单
                        if (isChecked) {
                            //批量分单
                            checkBox.performClick();
                        } else {
                            // Outside selection mode, the split-order screen gets a list holding
                            // only this item, the same list type the batch path would use.
                            List<OpenScheduling> list = new ArrayList<>();
                            list.add(item);
                            SchedulingCargoDriverActivity.launcherCargoDriver(mActivity, list);
                        }
                    }
                }
            });
            btnRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑
                    mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoGoodsEditorActivity.class)
                            .putExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName(), item.getId()), 0);
                }
            });
            btnSLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拼单
                    if (mGoodsSpliceDialog == null) {
                        mGoodsSpliceDialog = new GoodsSpliceDialog();
                        mGoodsSpliceDialog.setActivity(mActivity);
                    }
                    mGoodsSpliceDialog.setScheduling(item);
                    mGoodsSpliceDialog.show(mActivity.getSupportFragmentManager(), "'splice'");
                }
            });
        } else if (getSchedulingItemType() == SCHEDULING_CARGO_ORDER) {
            helper.setText(R.id.customer_name, item.getCustomerName());
            helper.setText(R.id.customer_phone, item.getContactsPhone());
            helper.setText(R.id.date, item.getStartDate());

            helper.setText(R.id.goods_number, item.getTaskNumber());
            helper.setText(R.id.remark, item.getRemark());
            ((TextView) helper.getView(R.id.title_status)).setText(SchedulingTaskAdapterDriverAdapter.getCargoStatus(item.getTaskStatus()));

            final ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            final TextView btnL = helper.getView(R.id.btn_l);
            final LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);
            final ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            final TextView btnR = helper.getView(R.id.btn_r);
            final LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);
            btnL.setText(R.string.text_scheduling_checked_goods);
            btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            btnR.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);
            // Order rows have no status gating. The left button opens the goods list and the right
            // button opens the cargo editor, both with the order id.
            btnLLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoGoodsListActivity.class)
                            .putExtra(SchedulingCargoGoodsListActivity.class.getSimpleName(), item.getId()), 0);
                }
            });
            btnRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoAddActivity.class)
                            .putExtra(SchedulingCargoAddActivity.class.getSimpleName(), item.getId()), 0);
                }
            });
        }
    }

    /**
     * Set lazily in the goods branch of convert before extendView runs.
     */
    private LayoutInflater mInflater;
    /**
     * Created on the first splice tap and reused for every row after that.
     */
    private GoodsSpliceDialog mGoodsSpliceDialog;

    /**
     * Appends one name/value row per custom field that has a value or an image, and skips fields
     * where both are empty. Type 7 reads only the image string, split on ";" (for example, "a;b"
     * gives two images); any other type reads only the value. customizes must be non-null, and
     * mInflater must already be set.
     */
    private void extendView(List<OpenCustomize> customizes, LinearLayout extend) {
        for (OpenCustomize openCustomize : customizes) {
            if (!TextUtils.isEmpty(openCustomize.getValue()) || !TextUtils.isEmpty(openCustomize.getImage())) {
                View view;
                // type 7: image list, type 8: read-only highlighted text
                if (openCustomize.getType() == 7) {
                    // Inflating with a null parent drops the XML root's layout params. addView
                    // then gives the row default LinearLayout params.
                    view = mInflater.inflate(R.layout.extend_item_img, null);
                    String value = openCustomize.getImage();
                    if (!TextUtils.isEmpty(value)) {
                        String[] arr = value.split(";");
                        List<String> data = new ArrayList<>(Arrays.asList(arr));
                        DetailImageAdapter adapter = new DetailImageAdapter(R.layout.adapter_detail_image_small, data);
                        RecyclerView recyclerView = view.findViewById(R.id.other_recycler_view);
                        // The layout is horizontal with reverseLayout set to true, so the first
                        // image is placed at the end edge and later ones extend back from it.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
                        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).color(0).sizeResId(R.dimen.dp_10).build());
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    view = mInflater.inflate(R.layout.extend_item_text, null);
                    TextView valueView = view.findViewById(R.id.value);
                    valueView.setText(openCustomize.getValue());
                    if (openCustomize.getType() == 8) {
                        // Type 8 differs from other text fields only in its highlight color.
                        valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_44A2FF));
                    }
                }
                ((TextView) view.findViewById(R.id.name)).setText(openCustomize.getName());
                extend.addView(view);
            }
        }
    }

    public void setSchedulingItemType(int schedulingItemType) {
        mSchedulingItemType = schedulingItemType;
    }

    /**
     * Redraws all rows so the checkboxes and the left-button behaviour follow the new mode. The
     * selection is cleared on every toggle, on or off, but the list instance is kept.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyDataSetChanged();
        if (mSelectData != null) {
            mSelectData.clear();
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Returns the field itself, not a copy. It is null until the first accepted selection and
     * empty after any setChecked call.
     */
    public List<OpenScheduling> getSelectData() {
        return mSelectData;
    }
}
