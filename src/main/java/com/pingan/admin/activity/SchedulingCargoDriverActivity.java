/*
 * Lets a user attach a set of goods to one or more driver and vehicle pairs, with a start and end
 * window, an optional SMS notice template and a remark, then submits them as one goods task. The
 * screen opens either with a list of OpenScheduling goods for a new task or with a task id for an
 * edit. That id decides both how the form is filled and whether submitting calls add or update.
 * Pickers and child screens write their results into the EditText fields, the adapter and the tag
 * of mSMSModal, and addSaveTask reads everything back from there. Server replies arrive in
 * onResult: the notice list preselects a default template, the task lookup fills the form, and any
 * other successful reply closes the screen with Constants.ReloadCode.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenNotice;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 关联运单和司机
 */
public class SchedulingCargoDriverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the task id; when it is present, the screen edits that task instead of
     * creating a new one.
     */
    private static final String ID = "id";
    protected EditText mStartDate;

    protected EditText mStartTime;

    protected EditText mEndDate;

    protected EditText mEndTime;

    /**
     * Shows the chosen notice name, and its view tag holds the OpenNotice itself, which
     * addSaveTask reads to get the notice id.
     */
    protected TextView mSMSModal;

    protected EditText mRemark;

    /**
     * Holds the driver and vehicle rows; its data is the list sent on submit and the list checked
     * for duplicates when a row is added.
     */
    protected SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;

    /**
     * The two time pickers and two date dialogs are built on their first tap and reused after
     * that.
     */
    private TimePickerView mStartTimePicker;

    private TimePickerView mEndTimePicker;

    private CalendarDialog mStartDateDialog;

    private CalendarDialog mEndDateDialog;

    private TextView mGoodsRemark;

    /**
     * Id of the task being edited, read from the intent; null or empty means a new task.
     */
    private String mId;

    /**
     * Task loaded by requestGoods; once set, its goods ids are used on submit instead of the
     * intent's schedulings.
     */
    private OpenGoods mGoods;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mSMSModal = findViewById(R.id.sms_modal);
        mRemark = findViewById(R.id.remark);

        // Each row is one driver and vehicle pair, and the footer row is the button that opens the
        // driver picker through onClick.
        RecyclerView driverVehicleView = findViewById(R.id.driver_vehicle_view);
        driverVehicleView.setLayoutManager(new LinearLayoutManager(this));
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        driverVehicleView.setAdapter(mAddDriverVehicleAdapter);
        driverVehicleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color
                .background_color).build());
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_scheduling_driver_vehicle, driverVehicleView,
                false);
        footView.findViewById(R.id.add_driver_vehicle_layout).setOnClickListener(this);
        mAddDriverVehicleAdapter.addFooterView(footView);

        mGoodsRemark = findViewById(R.id.goods_remark);
    }


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Start date and time default to now and end date to today; end time stays empty, so the
        // add-driver button later sends 23:59 in its place.
        String curDate = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String curTime = DateUtil.getHHmm(System.currentTimeMillis());
        mStartDate.setText(curDate);
        mStartTime.setText(curTime);
        mEndDate.setText(curDate);
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mSMSModal.setOnClickListener(this);

        findViewById(R.id.submit).setOnClickListener(this);

        // Asks for the notice templates; the reply in onResult preselects the default one.
        Cheoa.getSession().listNotice(this);

        mId = getIntent().getStringExtra(ID);
        if (!TextUtils.isEmpty(mId)) {// 运单任务编辑
            setTitleName(R.string.activity_schedulingcargodriverupdate);
            requestGoods();
        } else {
            // New-task mode builds the label prefix followed by name(code)/ for each goods item,
            // then cuts the final character to drop the trailing slash, e.g. goods A with code 01
            // and B without a code give prefix + A(01)/B.
            StringBuilder goodsRemarks = new StringBuilder(getString(R.string.text_goods_select_remark));
            List<OpenScheduling> schedulings = (List<OpenScheduling>) getIntent().getSerializableExtra
                    (SchedulingCargoDriverActivity.class.getSimpleName());
            for (OpenScheduling scheduling : schedulings) {
                goodsRemarks.append(scheduling.getGoodsName());
                if(!TextUtils.isEmpty(scheduling.getGoodsCode())){
                    goodsRemarks.append("(").append(scheduling.getGoodsCode()).append(")");
                }
                goodsRemarks.append("/");
            }
            mGoodsRemark.setText(StringUtils.getTextHeight(goodsRemarks.substring(0, goodsRemarks.length() - 1),
                    getString(R.string.text_goods_select_remark), ContextCompat.getColor(this, R.color.color_999999)));
        }
    }

    /**
     * Loads the task being edited; its reply fills the form and the goods ids.
     */
    private void requestGoods() {
        showProgressLoading(false, false);
        GetGoodFromIdReq getGoodFromIdReq = new GetGoodFromIdReq();
        getGoodFromIdReq.setId(mId);
        Cheoa.getSession().getGoodsTaskFromId(getGoodFromIdReq, this);
    }

    /**
     * Collects the rows, goods ids, time window, notice and remark into one AddGoodsTaskMultiReq
     * and sends it as an add or an update; the reply is handled in onResult.
     */
    public void addSaveTask() {
        List<OpenDriver> openDrivers = mAddDriverVehicleAdapter.getData();
        StringBuilder drivers = new StringBuilder();
        StringBuilder vehicles = new StringBuilder();
        // At least one driver and vehicle row is required before anything is sent.
        if (openDrivers.size() == 0) {
            ToastUtil.error(this, R.string.toast_goods_select_driver);
            return;
        }
        // Every row adds its vehicle id, but only rows with a driver add a driver id, so the two
        // lists can differ, e.g. rows (V1, D1) and (V2, no driver) give vehicleId V1,V2 and
        // driverId D1.
        for (OpenDriver openDriver : openDrivers) {
            vehicles.append(openDriver.getVehicleId()).append(",");
            String driverStr = openDriver.getDriverId();
            if (!TextUtils.isEmpty(driverStr))
                drivers.append(driverStr).append(",");
        }
        String goodsId;
        // Drops the trailing comma, or sends an empty string when nothing was collected.
        String vehicleId = vehicles.length() > 0 ? vehicles.substring(0, vehicles.length() - 1) : "";
        String driverId = drivers.length() > 0 ? drivers.substring(0, drivers.length() - 1) : "";

        List<OpenScheduling> schedulings = (List<OpenScheduling>) getIntent().getSerializableExtra
                (SchedulingCargoDriverActivity.class.getSimpleName());

        StringBuilder goodsIds = new StringBuilder();
        // Goods ids come from the loaded task first, then from the intent's schedulings; if
        // neither is there, as in edit mode before the lookup reply arrives, the task is requested
        // again and nothing is submitted, so the user must tap submit again.
        if (mGoods != null) {
            for (OpenGoods openGoods : mGoods.getGoods()) {
                goodsIds.append(openGoods.getId()).append(",");
            }
        } else if (schedulings != null) {
            for (OpenScheduling scheduling : schedulings) {
                goodsIds.append(scheduling.getId()).append(",");
            }
        } else {
            requestGoods();
            return;
        }
        goodsId = goodsIds.substring(0, goodsIds.length() - 1);


        String startDate = mStartDate.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endDate = mEndDate.getText().toString();
        String endTime = mEndTime.getText().toString();

        AddGoodsTaskMultiReq addGoodsTaskMultiReq = new AddGoodsTaskMultiReq();
        addGoodsTaskMultiReq.setDriverId(driverId);
        addGoodsTaskMultiReq.setVehicleId(vehicleId);
        addGoodsTaskMultiReq.setTaskType(2);
        addGoodsTaskMultiReq.setStartDate(startDate);
        addGoodsTaskMultiReq.setStartTime(startTime);
        addGoodsTaskMultiReq.setEndDate(endDate);
        addGoodsTaskMultiReq.setEndTime(endTime);
        // The request's general date is the start date.
        addGoodsTaskMultiReq.setDate(startDate);
        addGoodsTaskMultiReq.setGoodsId(goodsId);

        // The tag is set either by the default from the notice list or by the SMS template screen;
        // when it is null, no notice id is sent.
        OpenNotice notice = (OpenNotice) mSMSModal.getTag();
        if (notice != null)
            addGoodsTaskMultiReq.setNoticeId(notice.getId());
        addGoodsTaskMultiReq.setRemark(mRemark.getText().toString().trim());

        showProgressLoading(false, false);
        // An empty mId creates a new task, otherwise the same request carries the id and updates
        // that task.
        if (TextUtils.isEmpty(mId)) {
            Cheoa.getSession().addGoodsTask(addGoodsTaskMultiReq, this);
        } else {
            addGoodsTaskMultiReq.setId(mId);
            Cheoa.getSession().updateGoodsTask(addGoodsTaskMultiReq, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the current window to the driver picker, filling an empty end date with the
            // start date and an empty end time with 23:59, e.g. start 08:00 and no end runs until
            // 23:59 that day; request code 3 is matched in onActivityResult.
            case R.id.add_driver_vehicle_layout:
                String startDateStr = mStartDate.getText().toString();
                String startTimeStr = mStartTime.getText().toString();
                String endDateStr = mEndDate.getText().toString();
                if (TextUtils.isEmpty(endDateStr)) {
                    endDateStr = startDateStr;
                }
                String endTimeStr = mEndTime.getText().toString();
                if (TextUtils.isEmpty(endTimeStr)) {
                    endTimeStr = "23:59";
                }
                SchedulingDriverActivity.launcherScheduling(this, startDateStr, startTimeStr, endDateStr, endTimeStr,
                        null, 3);
                break;
            case R.id.submit:
                addSaveTask();
                break;
            case R.id.sms_modal:
                // Request code 5 is matched in onActivityResult to read back the chosen template.
                startActivityForResult(new Intent(this, SmsModalActivity.class), 5);
                break;
            case R.id.s_date:
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // One is added to month before formatting, so the dialog's month is
                            // treated as zero-based.
                            month++;
                            String date = DateUtil.getYYYMMDDForStr(year, month, day);
                            mStartDate.setText(date);
                            mStartDateDialog.dismiss();

                            // Keeps the end date from falling before the start date: a start date
                            // later than the current end date pulls the end date forward to the
                            // same day.
                            long dateLong = DateUtil.getLongTime(date);
                            if (DateUtil.getLongTime(mEndDate.getText().toString()) < dateLong) {
                                mEndDate.setText(date);
                            }
                        }
                    });
                }
                // Opens the dialog on the day already in the field.
                String startDate = mStartDate.getText().toString().trim();
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(DateUtil.getLongTime(startDate));
                mStartDateDialog.setSelectDay(startCalendar);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    // With this picker library, the six flags show only the hour and minute
                    // columns.
                    mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mStartTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_s_time)).setType(new boolean[]
                            {false, false, false, true, true, false}).setSubmitColor(ContextCompat.getColor(this,
                            R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor
                            (this, R.color.defaultColorPrimary)).build();
                }
                // Hides the soft keyboard so it does not cover the picker.
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_date:
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            month++;
                            // An end date earlier than the start date is ignored without a
                            // message; the dialog closes either way.
                            long dateSLong = DateUtil.getLongTime(mStartDate.getText().toString());
                            long dateELong = DateUtil.getLongTime(DateUtil.getYYYMMDDForStr(year,
                                    month, day));
                            if (dateELong >= dateSLong) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month, day));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }
                String endDate = mEndDate.getText().toString().trim();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(DateUtil.getLongTime(endDate));
                mEndDateDialog.setSelectDay(endCalendar);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mEndTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_e_time)).setType(new boolean[]
                            {false, false, false, true, true, false}).setSubmitColor(ContextCompat.getColor(this,
                            R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor
                            (this, R.color.defaultColorPrimary)).build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that closes without a result gives null data, and the form is left as it
        // was.
        if (data == null)
            return;
        if (requestCode == 3) {
            OpenDriver openDriver = (OpenDriver) data.getSerializableExtra(SchedulingDriverActivity.class
                    .getSimpleName());
            if (openDriver == null)
                return;
            // The picked item's id is copied into driverId, which addSaveTask collects.
            openDriver.setDriverId(openDriver.getId());
            List<OpenDriver> drivers = mAddDriverVehicleAdapter.getData();
            // A new row is rejected when an existing row has the same driver phone or the same
            // plate; the first match decides which message is shown.
            for (OpenDriver driver : drivers) {
                if (driver.getDriverPhone().equals(openDriver.getDriverPhone())) {
                    ToastUtil.info(this, R.string.text_select_scheduling_driver_already);
                    return;
                } else if (openDriver.getPlateNo().equals(driver.getPlateNo())) {
                    ToastUtil.info(this, R.string.text_select_scheduling_vehicle_already);
                    return;
                }
            }
            mAddDriverVehicleAdapter.addData(openDriver);
        } else if (requestCode == 5) {
            OpenNotice openNotice = (OpenNotice) data.getSerializableExtra(SmsModalActivity.class.getSimpleName());
            if (openNotice != null) {
                mSMSModal.setText(openNotice.getNoticeName());
                mSMSModal.setTag(openNotice);
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Failed replies of any kind only show the server message, and the form stays as it was.
        if (response.isSuccess()) {
            if (response instanceof ListNoticeResp) {
                List<OpenNotice> notices = ((ListNoticeResp) response).getData();
                if (notices != null && notices.size() > 0) {
                    for (OpenNotice notice : notices) {
                        // Only the first template marked as default is preselected; when none is
                        // marked, the label keeps its current text.
                        if (notice.isIsDefault()) {
                            mSMSModal.setText(notice.getNoticeName());
                            mSMSModal.setTag(notice);
                            return;
                        }
                    }
                }
            } else if (response instanceof GetGoodFromIdResp) {
                // Edit mode builds the goods label the same way as onInitValue, then overwrites
                // the form's dates, times and remark with the stored values.
                mGoods = ((GetGoodFromIdResp) response).getData();
                List<OpenGoods> goods = mGoods.getGoods();
                StringBuilder goodsRemarks = new StringBuilder(getString(R.string.text_goods_select_remark));
                for (OpenGoods openGoods : goods) {
                    goodsRemarks.append(openGoods.getGoodsName());
                    if(!TextUtils.isEmpty(openGoods.getGoodsCode())){
                        goodsRemarks.append("(").append(openGoods.getGoodsCode()).append(")");
                    }
                    goodsRemarks.append("/");
                }
                mGoodsRemark.setText(StringUtils.getTextHeight(goodsRemarks.substring(0, goodsRemarks.length() - 1)
                        , getString(R.string.text_goods_select_remark), ContextCompat.getColor(this, R.color
                                .color_999999)));

                mStartDate.setText(mGoods.getStartDate());
                mStartTime.setText(mGoods.getStartTime());
                mEndDate.setText(mGoods.getEndDate());
                mEndTime.setText(mGoods.getEndTime());
                mRemark.setText(mGoods.getRemark());

                // Replaces any rows already in the list with the task's stored driver and vehicle
                // rows.
                mAddDriverVehicleAdapter.setNewData(mGoods.getSons());

            } else {
                // Any other successful reply, which here is the add or update result, tells the
                // caller to reload and closes the screen.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Opens the screen for a new task; the list travels under the class's simple name, the same
     * key read by onInitValue and addSaveTask, and the caller receives the result for request code
     * 0.
     */
    public static void launcherCargoDriver(BaseActivity activity, List<OpenScheduling> schedulings) {
        Intent intent = new Intent(activity,
                SchedulingCargoDriverActivity.class);
        intent.putExtra(SchedulingCargoDriverActivity.class.getSimpleName(), (Serializable) schedulings);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the screen to edit the task with this id, also with request code 0.
     */
    public static void launcherCargoDriver(BaseActivity activity, String id) {
        Intent intent = new Intent(activity,
                SchedulingCargoDriverActivity.class);
        intent.putExtra(ID, id);
        activity.startActivityForResult(intent, 0);
    }
}
