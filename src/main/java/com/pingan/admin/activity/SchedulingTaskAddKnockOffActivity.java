/*
 * Drives an abstract form for creating or editing a scheduled driving task. onInitView binds the
 * views and onInitValue wires clicks and defaults the start date and time to now; subclasses
 * supply the driver/vehicle adapter and the save logic in addSaveTask. Start, end and waypoint
 * fields each carry an OpenStop in their view tag, and any change to them reruns
 * schedulingAllComputeFee. That starts an asynchronous drive-route search; onDriveRouteSearched
 * shows distance and duration, fills the end date and time, and computeOrderType asks the server
 * for a fee, which onResult displays. For editing, requestDetail loads a task, onResult fills the
 * form, and extendCustomize and routeJsonData serialize custom fields and the route for saving.
 */
package com.pingan.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.adapter.SchedulingDriverVehicleAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.CustomizeValueDialog;
import com.pingan.admin.dialog.RouteMapDialog;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.MaterialEditTextClear;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ComputeFeeReq;
import com.work.api.open.model.ComputeFeeResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenPoint;
import com.work.api.open.model.client.OpenRoute;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.SLog;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every form control through one onClick switch, and receives route-search
 * callbacks, of which only the driving one does any work.
 */
public abstract class SchedulingTaskAddKnockOffActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * Shared two-decimal pattern used to turn meters into kilometers, both for display and for the
     * mileage sent to the server; for example, 15250 m formats as "15.25".
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("0.00");

    /**
     * Protected so subclasses can read the form when they build the save request.
     */
    protected EditText mCustomerName;
    protected EditText mRemark;
    protected EditText mJobFee;
    protected EditText mDriverFee;
    protected EditText mContactsName;
    protected MaterialEditText mContactsPhone;
    protected EditText mContactsAddress;
    protected EditText mStartDate;
    protected EditText mStartTime;
    protected EditText mEndDate;
    protected EditText mEndTime;
    protected EditText mDriverMessage;
    protected EditText mStartPoint;
    protected EditText mEndPoint;
    protected EditText mCityName;
    protected EditText mOrderType;
    protected EditText mAssignType;
    protected RecyclerView mVehicleDriverView;
    protected EditText mSettlementName;
    /**
     * Besides showing the map, this dialog is the store for the current route: its path, waypoint
     * coordinates, distance, duration and job fee are read back by computeOrderType and
     * routeJsonData, and resetData clears them whenever the route is recomputed.
     */
    protected RouteMapDialog mRouteMap;
    protected TextView mSMSModal;

    /**
     * Summary row for the route; it is hidden until a route is known, and tapping it opens
     * mRouteMap.
     */
    private View mRoutePathLayout;
    private TextView mRouteDistance, mRouteDuration;
    private TextView mRouteFee;
    private Button mSaveNew;
    private Button mSave;
    private LinearLayout mWaysLayout;
    private LinearLayout mCustomLayout;
    /**
     * Created lazily by addWays and also set when a loaded task's waypoints are rebuilt.
     */
    private LayoutInflater mInflater;
    /**
     * Created on the first image upload and reused; its listener is replaced on every upload, so
     * only the latest upload's callbacks run.
     */
    private OSSHelper mOSSHelper;
    /**
     * mCustomizeDateDialog points at the custom-field calendar that is currently open, so
     * onBackPressed can close it; it is cleared once a date is chosen.
     */
    private CalendarDialog mStartDateDialog, mEndDateDialog, mCustomizeDateDialog;
    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;
    /**
     * Parent of the standard fields; a custom field whose anchor is found here is inserted
     * directly after that anchor.
     */
    private LinearLayout mContainer;
    /**
     * The wrapper layouts act as fallback anchors when the edit text itself is not a direct child
     * of mContainer.
     */
    private View mStartPointLayout, mEndPointLayout;
    private View mCustomerNameLayout, mContactsNameLayout, mContactsPhoneLayout;

    /**
     * Returned by extendCustomize instead of JSON when an image upload has started; the caller
     * must stop saving, because a successful upload calls addSaveTask again.
     */
    protected static final String CUSTOMIZE_UPLOAD = "customize_upload";
    /**
     * Built by newAdapter during onInitValue, so onResult can hand it the loaded drivers.
     */
    protected SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    /**
     * Set from the detail response in onResult and stays null until such a response arrives.
     */
    protected OpenScheduling mOpenScheduling;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContainer = findViewById(R.id.container);

        mCustomerName = findViewById(R.id.customer_name);
        mCustomerNameLayout = findViewById(R.id.customer_name_layout);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsNameLayout = findViewById(R.id.contacts_name_layout);
        mContactsPhone = findViewById(R.id.contact_phone);
        mContactsPhoneLayout = findViewById(R.id.contact_phone_layout);
        mContactsAddress = findViewById(R.id.contacts_address);

        mCityName = findViewById(R.id.city_name);
        mOrderType = findViewById(R.id.order_type);
        mAssignType = findViewById(R.id.sch_assign_type);

        mStartPoint = findViewById(R.id.start_point);
        mStartPointLayout = findViewById(R.id.start_point_layout);
        mEndPoint = findViewById(R.id.end_point);
        mEndPointLayout = findViewById(R.id.end_point_layout);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mDriverMessage = findViewById(R.id.driver_message);

        mWaysLayout = findViewById(R.id.ways_layout);
        mCustomLayout = findViewById(R.id.custom_layout);
        mVehicleDriverView = findViewById(R.id.driver_vehicle_view);
        mSettlementName = findViewById(R.id.settlement_name);
        mJobFee = findViewById(R.id.job_fee);
        mDriverFee = findViewById(R.id.driver_fee);
        mSMSModal = findViewById(R.id.sms_modal);
        mRemark = findViewById(R.id.remark);

        mRoutePathLayout = findViewById(R.id.route_layout_path);
        mRouteDistance = findViewById(R.id.distance);
        mRouteDuration = findViewById(R.id.duration);
        mRouteFee = findViewById(R.id.route_fee);
        mSave = findViewById(R.id.submit);
        mSaveNew = findViewById(R.id.submit_new);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSettlementName.setOnClickListener(this);
        mRoutePathLayout.setOnClickListener(this);
        findViewById(R.id.add_customize).setOnClickListener(this);

        View stopStartView = findViewById(R.id.select_stop_start);
        if (stopStartView != null) stopStartView.setOnClickListener(this);
        View stopEndView = findViewById(R.id.select_stop_end);
        if (stopEndView != null) stopEndView.setOnClickListener(this);

        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);

        if (mSaveNew != null) mSaveNew.setOnClickListener(this);
        mSave.setOnClickListener(this);
        findViewById(R.id.add_ways).setOnClickListener(this);

        String formatAppointment = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String formatAppointmentTime = DateUtil.getHHmm(System.currentTimeMillis());
        mStartDate.setText(formatAppointment);
        mStartTime.setText(formatAppointmentTime);
        mEndDate.setText(formatAppointment);

        mVehicleDriverView.setLayoutManager(new LinearLayoutManager(this));
        // The subclass hook runs here, once per screen, before any detail response can arrive.
        mAddDriverVehicleAdapter = newAdapter();
        mVehicleDriverView.setAdapter(mAddDriverVehicleAdapter);
        mVehicleDriverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());

        // Created before the watchers are attached, because schedulingAllComputeFee and onResult
        // dereference it without a null check.
        mRouteMap = new RouteMapDialog();

        setStartEndStopWatcher(mStartPoint);
        setStartEndStopWatcher(mEndPoint);
    }

    /**
     * Keeps the OpenStop in the field's tag in step with typed text. clearLatLng is a one-shot
     * guard: onActivityResult sets it to false before the picked name is written, so that
     * programmatic setText only re-arms the flag and keeps the coordinates. The next manual edit
     * clears lat/lng and recomputes, and the recompute stops early because start or end now lacks
     * coordinates, which hides the route. For example, pick a stop (flag false → true, coordinates
     * kept), then type one letter (coordinates cleared, route hidden).
     */
    private void setStartEndStopWatcher(final EditText point) {
        point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                OpenStop openStop = (OpenStop) point.getTag();
                // Without a tag, no stop has been picked or loaded yet, so typed text is not
                // tracked.
                if (openStop == null) return;
                openStop.setStopName(s.toString());
                if (openStop.isClearLatLng()) {
                    openStop.setLat(null);
                    openStop.setLng(null);
                    schedulingAllComputeFee();
                } else {
                    openStop.setClearLatLng(true);
                }
            }
        });
    }

    /**
     * Subclass hook that supplies the driver/vehicle list adapter; it is called once from
     * onInitValue.
     */
    abstract protected SchedulingDriverVehicleAdapter newAdapter();

    /**
     * Reads the task id from the intent extra keyed by this class's simple name. The response
     * reaches onResult as a GetSchedulingFromIdResp because this activity is passed as the
     * callback.
     */
    protected void requestDetail() {
        String id = getIntent().getStringExtra(SchedulingTaskAddKnockOffActivity.class.getSimpleName());
        GetSchedulingFromIdReq req = new GetSchedulingFromIdReq();
        req.setId(id);
        Cheoa.getSession().getSchedulingFromId(req, this);
    }

    /**
     * Builds one editor per custom field in two passes. With isInit false, it clears
     * mCustomLayout, adds fields without an anchor there, collects anchored fields, and stores the
     * whole list as mCustomLayout's tag for extendCustomize. It then calls itself with isInit true
     * on the anchored fields, inserting each at anchor index + 1. Because each insert lands right
     * after its anchor, the list is reversed first: fields A and B anchored to jobFee go in as B,
     * then A, giving jobFee, A, B.
     */
    protected void addCustomizeEditor(List<OpenCustomize> list, boolean isInit) {
        List<OpenCustomize> removeCustomizeList = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (!isInit) {
            removeCustomizeList = new ArrayList<>();
            mCustomLayout.removeAllViews();
        }
        View editorView;
        for (final OpenCustomize customize : list) {
            final String value = customize.getValue();
            final int rules = customize.getIsRequired();
            // Type 7 is an image field; the other types use a text editor. Values flow back into
            // each OpenCustomize: text through a watcher, images through the adapter kept in
            // setObj.
            if (customize.getType() == 7) {
                editorView = inflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                ((TextView) editorView.findViewById(R.id.name)).setText(customize.getName());
                RecyclerView recyclerView = editorView.findViewById(R.id.other_recycler_view);
                // Horizontal list with reverseLayout set to true.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration
                        .Builder(this)
                        .color(Color.TRANSPARENT)
                        .sizeResId(R.dimen.dp_10)
                        .build());
                OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount());
                recyclerView.setAdapter(otherImageAdapter);
                // Keeps the adapter on the model so extendCustomize can later read the chosen
                // images from it.
                customize.setObj(otherImageAdapter);
                String imagePath = customize.getImage();
                if (!TextUtils.isEmpty(imagePath)) {
                    // Stored images are a ";"-separated list. For example, "a;b" with a maximum of
                    // 3 becomes two photos plus one empty PhotoInfo used as the add slot; at the
                    // maximum, no slot is added. With no stored images, the adapter keeps the data
                    // the factory gave it.
                    String[] path = imagePath.split(";");
                    List<String> pathStr = new ArrayList<>(Arrays.asList(path));
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    for (String p : pathStr) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(p);
                        photoInfos.add(info);
                    }
                    if (photoInfos.size() < customize.getMaxPicCount()) {
                        photoInfos.add(new PhotoInfo());
                    }
                    otherImageAdapter.setNewData(photoInfos);
                }
            } else {
                editorView = inflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                final MaterialEditTextClear materialEditText = editorView.findViewById(R.id.customize_editor);
                // Bit 1 of isRequired marks the field as required, so values 1 and 3 require at
                // least one character while 2 does not.
                if ((rules & 1) > 0) {
                    materialEditText.setMinCharacters(1);
                }
                // Set before the watcher is attached, so loading a value does not write it back
                // through setValue.
                materialEditText.setText(TextUtils.isEmpty(value) ? "" : value);
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The model keeps the trimmed text, so leading and trailing spaces are
                        // never saved.
                        customize.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(customize.getName());
                // Types 1 and 8 take free text and integers with the field-name hint, 2 takes
                // integers, and 3 takes unsigned decimals through DigitsKeyListener(sign false,
                // decimal true). Type 4 opens a date picker, 5 an hour/minute picker and 6 a list
                // of choices. Any other type gets only the label and the required rule.
                switch (customize.getType()) {
                    case 1:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        break;
                    case 2:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_2);
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_3);
                        materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        // Not focusable, so a tap opens the picker instead of the keyboard. The
                        // picker is built on first tap and cached in the view's own tag.
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CalendarDialog tag = (CalendarDialog) materialEditText.getTag();
                                if (tag == null) {
                                    tag = CalendarDialog.newInstance(SchedulingTaskAddKnockOffActivity.this, false);
                                    final CalendarDialog dialog = tag;
                                    tag.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            // The month is shifted by one before formatting, as in
                                            // the start and end date pickers.
                                            String data = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                            materialEditText.setText(data);
                                            dialog.dismiss();
                                            // Clearing the field keeps onBackPressed from
                                            // targeting a dialog that is already closed.
                                            mCustomizeDateDialog = null;
                                        }
                                    });
                                    materialEditText.setTag(tag);
                                }
                                // Preselects the field's current date when one is set; an empty
                                // field leaves the dialog on its default day.
                                String startDate = String.valueOf(materialEditText.getText()).trim();
                                if (!TextUtils.isEmpty(startDate)) {
                                    Calendar startCalendar = Calendar.getInstance();
                                    startCalendar.setTimeInMillis(DateUtil.getLongTime(startDate));
                                    tag.setSelectDay(startCalendar);
                                }
                                // Using the field id as the fragment tag gives each custom date
                                // field its own tag.
                                tag.show(getSupportFragmentManager(), customize.getId());
                                mCustomizeDateDialog = tag;
                            }
                        });

                        break;
                    case 5:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyboardUtils.hideSoftInput(SchedulingTaskAddKnockOffActivity.this);
                                TimePickerView tag = (TimePickerView) materialEditText.getTag();
                                if (tag == null) {
                                    tag = new TimePickerBuilder(SchedulingTaskAddKnockOffActivity.this,
                                            new OnTimeSelectListener() {
                                                @Override
                                                public void onTimeSelect(Date date, View v) {
                                                    // The type flags follow year, month, day, hour,
                                                    // minute, second, so only hour and minute are
                                                    // offered.
                                                    materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                                }
                                            })
                                            .setTitleText(getString(R.string.hint_customize_input_5))
                                            .setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(SchedulingTaskAddKnockOffActivity.this, R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(SchedulingTaskAddKnockOffActivity.this, R.color.defaultColorPrimary))
                                            .build();
                                    materialEditText.setTag(tag);
                                }
                                tag.show();
                            }
                        });
                        break;
                    case 6:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomizeValueDialog tag = (CustomizeValueDialog) materialEditText.getTag();
                                if (tag == null) {
                                    tag = new CustomizeValueDialog();
                                    // The choices are copied only when the dialog is first built,
                                    // so later changes to listValue are not shown.
                                    tag.setNewData(customize.getListValue());
                                    tag.setTitle(customize.getName());
                                    tag.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String value) {
                                            materialEditText.setText(value);
                                        }
                                    });
                                    materialEditText.setTag(tag);
                                }
                                tag.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 8:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }
            }
            // managerPos names the standard field after which this custom field is placed. An
            // unmatched name, or an anchor not found in mContainer, leaves index at -1, and the
            // field goes to mCustomLayout instead. Several names share one anchor, such as
            // "contactsPhone" and "countryNumber".
            int index = -1;
            switch (customize.getManagerPos()) {
                case "startName":
                case "startStop":
                    index = mContainer.indexOfChild(mStartPoint);
                    if (index == -1) index = mContainer.indexOfChild(mStartPointLayout);
                    break;
                case "startDate":
                    index = mContainer.indexOfChild(mStartDate);
                    break;
                case "startTime":
                    index = mContainer.indexOfChild(mStartTime);
                    break;
                case "endName":
                case "endStop":
                    index = mContainer.indexOfChild(mEndPoint);
                    if (index == -1) index = mContainer.indexOfChild(mEndPointLayout);
                    break;
                case "endDate":
                    index = mContainer.indexOfChild(mEndDate);
                    break;
                case "endTime":
                    index = mContainer.indexOfChild(mEndTime);
                    break;
                case "driverMessage":
                    index = mContainer.indexOfChild(mDriverMessage);
                    break;
                case "settlementName":
                    index = mContainer.indexOfChild(mSettlementName);
                    break;
                case "jobFee":
                    index = mContainer.indexOfChild(mJobFee);
                    break;
                case "driverFee":
                    index = mContainer.indexOfChild(mDriverFee);
                    break;
                case "remark":
                    index = mContainer.indexOfChild(mRemark);
                    break;
                case "customerName":
                    index = mContainer.indexOfChild(mCustomerName);
                    if (index == -1) index = mContainer.indexOfChild(mCustomerNameLayout);
                    break;
                case "contactsName":
                    index = mContainer.indexOfChild(mContactsName);
                    if (index == -1) index = mContainer.indexOfChild(mContactsNameLayout);
                    break;
                case "contactsPhone":
                case "countryNumber":
                    index = mContainer.indexOfChild(mContactsPhone);
                    if (index == -1) index = mContainer.indexOfChild(mContactsPhoneLayout);
                    break;
                case "contactsAddress":
                    index = mContainer.indexOfChild(mContactsAddress);
                    break;
                case "orderType":
                    index = mContainer.indexOfChild(mOrderType);
                    break;
                case "schAssignType":
                    index = mContainer.indexOfChild(mAssignType);
                    break;
                case "noticeName":
                    index = mContainer.indexOfChild(mSMSModal);
                    break;
                case "cityName":
                    index = mContainer.indexOfChild(mCityName);
                    break;
            }

            // In the second pass, an anchored field is inserted into mContainer; in the first pass
            // it is only queued for that second pass.
            if (index == -1) {
                mCustomLayout.addView(editorView);
            } else {
                if (isInit) {
                    mContainer.addView(editorView, index + 1);
                } else {
                    // 增加
                    removeCustomizeList.add(customize);
                }
            }
        }
        // The stored tag is the full list, anchored fields included, so extendCustomize serializes
        // every field wherever it is shown.
        if (!isInit) {
            mCustomLayout.setTag(list);
            if (removeCustomizeList.size() > 0) {
                // 移动到标准下需要反序加入，因为是第一个下面所以
                Collections.reverse(removeCustomizeList);
                addCustomizeEditor(removeCustomizeList, true);
            }
        }
    }

    /**
     * Reads the list that addCustomizeEditor stored on mCustomLayout, so a detail load must have
     * happened first. For image fields, the first local path (not starting with "http", which also
     * covers https) triggers an upload of that one image and returns CUSTOMIZE_UPLOAD. The
     * successful upload swaps in the remote URL and calls addSaveTask again, which re-enters here.
     * Three local images therefore take three rounds before the JSON is built. Returns "" if
     * building the JSON fails.
     */
    protected String extendCustomize(boolean isNew) {
        List<OpenCustomize> customizeList = (List<OpenCustomize>) mCustomLayout.getTag();
        for (OpenCustomize customize : customizeList) {
            if (customize.getType() == 7) {
                OtherImageAdapter adapter = (OtherImageAdapter) customize.getObj();
                List<PhotoInfo> list = adapter.getImageDataList();
                StringBuilder builder = new StringBuilder();
                for (PhotoInfo photoInfo : list) {
                    String item = photoInfo.getPhotoPath();
                    // Skips the empty add-slot entry and any other blank path.
                    if (TextUtils.isEmpty(item)) continue;
                    if (!item.startsWith("http")) {
                        onUploadImage(photoInfo, isNew);
                        return CUSTOMIZE_UPLOAD;
                    }
                    // For example, two uploaded URLs u1 and u2 plus the add slot build "u1;u2;"
                    // here.
                    builder.append(item).append(";");
                }
                // The trailing ";" is dropped. If no paths are present, the stored image value is
                // cleared.
                if (builder.length() > 0) {
                    customize.setImage(builder.substring(0, builder.length() - 1));
                } else {
                    customize.setImage("");
                }
            }
        }
        // The result has the form {"customize":[...]}, with the whole model list, text values
        // included.
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            // model2JsonStr returns a string, which is parsed into a JSONArray so put() nests it
            // as raw JSON, with user text still escaped.
            jsonObject.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(customizeList)));
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The success callback changes the PhotoInfo held by the adapter's list, so the next
     * extendCustomize sees the URL and moves on. It then calls addSaveTask with the original
     * isNew, so the right save button's path resumes. On error it shows a toast, closes the
     * progress and stops the save chain.
     */
    private void onUploadImage(final PhotoInfo photoInfo, final boolean isNew) {
        if (mOSSHelper == null) mOSSHelper = new OSSHelper(this);
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {

            @Override
            public void onSuccess(String fileUrl, String err) {
                photoInfo.setPhotoPath(fileUrl);
                addSaveTask(isNew);
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingTaskAddKnockOffActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        String ph = photoInfo.getPhotoPath();
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(ph);
    }

    @Override
    public void onClick(View v) {
        // Request codes 6, 7 and 17 mark the start, end and waypoint stop pickers, and
        // onActivityResult matches on them.
        switch (v.getId()) {
            case R.id.route_layout_path:
                if (mRouteMap != null)
                    mRouteMap.show(getSupportFragmentManager(), "route_map");
                break;
            case R.id.select_stop_start:
                startActivityForResult(new Intent(this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 6);
                break;
            case R.id.select_stop_end:
                startActivityForResult(new Intent(this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 7);
                break;
            case R.id.e_time:
                // Built once and reused. The keyboard is hidden first so it does not sit over the
                // picker.
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this,
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    mEndTime.setText(DateUtil.getHHmm(date.getTime()));
                                }
                            })
                            .setTitleText(getString(R.string.label_add_scheduling_travel_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    mStartTimePicker = new TimePickerBuilder(this,
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    mStartTime.setText(DateUtil.getHHmm(date.getTime()));
                                }
                            })
                            .setTitleText(getString(R.string.label_add_scheduling_travel_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.s_date:
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            String data = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                            mStartDate.setText(data);
                            mStartDateDialog.dismiss();
                            // 结束日期早于开始日期时改为开始日期
                            long startTimestamp = DateUtil.getLongTime(data);
                            long endTimestamp = DateUtil.getLongTime(mEndDate.getText().toString());
                            if (endTimestamp < startTimestamp) {
                                mEndDate.setText(data);
                            }
                        }
                    });
                }
                // Each time the dialog opens, it preselects the day parsed from the current
                // start-date text.
                String startDate = mStartDate.getText().toString().trim();
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(DateUtil.getLongTime(startDate));
                mStartDateDialog.setSelectDay(startCalendar);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            // An end date earlier than the start date is ignored without a message, and the dialog
            // still closes; the same day is accepted.
            case R.id.e_date:
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            month += 1;
                            long startDate = DateUtil.getLongTime(mStartDate.getText().toString());
                            long endDate = DateUtil.getLongTime(DateUtil.getYYYMMDDForStr(year, month, day));
                            if (endDate >= startDate) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month, day));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }
                String eDate = mEndDate.getText().toString().trim();
                Calendar eCalendar = Calendar.getInstance();
                eCalendar.setTimeInMillis(DateUtil.getLongTime(eDate));
                mEndDateDialog.setSelectDay(eCalendar);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.add_ways:
                addWays(null);
                break;
            // The isNew flag tells the save which button was pressed, and it is carried through
            // any image-upload retries.
            case R.id.submit:
                addSaveTask(false);
                break;
            case R.id.submit_new:
                addSaveTask(true);
                break;
            case R.id.settlement_name:
                CustomerActivity.launcherCustomerActivity(this, 2, 4);
                break;
            case R.id.add_customize:
                WebActivity.launcherWeb(this, R.string.text_how_to_add_customize, R.string.add_customize_web);
                break;
        }
    }

    /**
     * Empty here, so both save buttons do nothing unless a subclass overrides this. onUploadImage
     * also calls it after each successful upload with the same isNew.
     */
    protected void addSaveTask(boolean isNew) {

    }

    /**
     * Appends a waypoint row whose tag holds its OpenStop. It refuses, with a toast, while the
     * last row has no name, so blank rows cannot pile up. A null argument creates a blank stop. A
     * given stop is written into the field before the watcher and tag are attached, so loading it
     * neither clears coordinates nor recomputes.
     */
    private void addWays(OpenStop openStop) {
        if (mInflater == null) mInflater = LayoutInflater.from(this);
        int size = mWaysLayout.getChildCount();
        if (size > 0) {
            View waysView = mWaysLayout.getChildAt(size - 1);
            OpenStop temp = (OpenStop) waysView.getTag();
            if (TextUtils.isEmpty(temp.getStopName())) {
                ToastUtil.error(this, R.string.toast_ways_error);
                return;
            }
        }
        final View covertView = mInflater.inflate(R.layout.item_ways, mWaysLayout, false);
        final MaterialEditText wayView = covertView.findViewById(R.id.ways_point);
        if (openStop == null) {
            openStop = new OpenStop();
        } else {
            wayView.setText(openStop.getStopName());
        }
        wayView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the tag when the text changes, so a stop swapped in by onActivityResult is
                // the one that gets renamed. It follows the same clearLatLng rule as the start and
                // end fields.
                OpenStop openStop = (OpenStop) covertView.getTag();
                openStop.setStopName(s.toString());
                if (openStop.isClearLatLng()) {
                    openStop.setLat(null);
                    openStop.setLng(null);
                    schedulingAllComputeFee();
                } else {
                    openStop.setClearLatLng(true);
                }
            }
        });
        covertView.findViewById(R.id.delete_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a waypoint recomputes the route.
                mWaysLayout.removeView(covertView);
                schedulingAllComputeFee();
            }
        });
        covertView.findViewById(R.id.select_stop_ways).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken at tap time because earlier rows may have been deleted. It
                // travels to the picker and back as the POSITION extra.
                int p = mWaysLayout.indexOfChild(covertView);
                startActivityForResult(new Intent(SchedulingTaskAddKnockOffActivity.this, ListStopActivity.class)
                        .putExtra(ListStopActivity.POSITION, p)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 17);
            }
        });
        covertView.setTag(openStop);
        mWaysLayout.addView(covertView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent (for example, a picker closed without a result) changes nothing;
        // resultCode is not checked.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) return;
        if (requestCode == 6) {
            OpenStop openStop = (OpenStop) intent.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            // Setting the flag to false makes the watcher keep the picked coordinates when the
            // name is written. The watcher then only re-arms the flag, so the route is recomputed
            // explicitly below.
            openStop.setClearLatLng(false);
            mStartPoint.setTag(openStop);
            mStartPoint.setText(openStop.getStopName());
            mStartPoint.setSelection(mStartPoint.getText().length());
            schedulingAllComputeFee();
        } else if (requestCode == 7) {
            OpenStop openStop = (OpenStop) intent.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            openStop.setClearLatLng(false);
            mEndPoint.setTag(openStop);
            mEndPoint.setText(openStop.getStopName());
            mEndPoint.setSelection(mEndPoint.getText().length());
            schedulingAllComputeFee();
        } else if (requestCode == 17) {
            // -1 is the default when no position came back, and in that case the result is
            // ignored.
            int position = intent.getIntExtra(ListStopActivity.POSITION, -1);
            OpenStop openStop = (OpenStop) intent.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (position != -1 && openStop != null) {
                View item = mWaysLayout.getChildAt(position);
                EditText wayView = item.findViewById(R.id.ways_point);
                openStop.setClearLatLng(false);
                item.setTag(openStop);
                wayView.setText(openStop.getStopName());
                wayView.setSelection(wayView.getText().length());
                schedulingAllComputeFee();
            }
        }
    }

    /**
     * 计算路程的时间费用
     */
    protected void schedulingAllComputeFee() {
        mRoutePathLayout.setVisibility(View.GONE);
        mRouteMap.resetData();
        OpenStop startPoint = (OpenStop) mStartPoint.getTag();
        OpenStop endPoint = (OpenStop) mEndPoint.getTag();
        if (startPoint == null || endPoint == null) return;
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        String startLat = startPoint.getLat();
        String startLng = startPoint.getLng();
        String endLat = endPoint.getLat();
        String endLng = endPoint.getLng();
        if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(endLat)) return;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLng)),
                new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLng)));
        int wayCount = mWaysLayout.getChildCount();
        List<LatLonPoint> waysPointList = new ArrayList<>();
        if (wayCount > 0) {
            for (int i = 0; i < wayCount; i++) {
                View waysView = mWaysLayout.getChildAt(i);
                OpenStop temp = (OpenStop) waysView.getTag();
                if (TextUtils.isEmpty(temp.getStopName())) continue;
                String wayLat = temp.getLat();
                String wayLng = temp.getLng();
                if (TextUtils.isEmpty(wayLat) || TextUtils.isEmpty(wayLng)) return;
                waysPointList.add(new LatLonPoint(Double.parseDouble(wayLat), Double.parseDouble(wayLng)));
            }
        }
        // Waypoints are passed in row order, with the default single-route driving mode and no
        // avoid areas or avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, waysPointList, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        SLog.e("查询里程和时间：" + i + ">" + (driveRouteResult == null ? 0 : driveRouteResult.getPaths().size()));
        // 1000 is the only result code treated as success here. Note that the log line above
        // already reads the paths, when there is a result, before this check.
        if (i != 1000) return;
        List<DrivePath> drivePathList = driveRouteResult.getPaths();
        if (drivePathList.size() <= 0) return;
        DrivePath drivePath = drivePathList.get(0);
        float distance = drivePath.getDistance();
        float duration = drivePath.getDuration();
        mRouteMap.setDriveRouteResult(driveRouteResult);
        mRouteDistance.setText(distance(this, distance));
        mRouteMap.setDistance(mRouteDistance.getText().toString());
        mRouteDistance.setVisibility(View.VISIBLE);
        mRouteDuration.setText(duration(this, duration));
        mRouteMap.setDuration(mRouteDuration.getText().toString());
        mRouteDuration.setVisibility(View.VISIBLE);
        mRoutePathLayout.setVisibility(View.VISIBLE);
        // 时间处理
        long startTimestamp = DateUtil.getLongTime(mStartDate.getText() + " " + mStartTime.getText());
        long endTimestamp = (long) (startTimestamp + duration * 1000);
        mEndDate.setText(DateUtil.getYYYY_MM_DD(endTimestamp));
        mEndTime.setText(DateUtil.getHHmm(endTimestamp));
        // Runs after the end fields are updated, because the fee request sends them.
        computeOrderType();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Requests the server fee for the current route and order type. It warns and stops when no
     * order type has been chosen. The fee line is hidden until the ComputeFeeResp arrives in
     * onResult.
     */
    protected void computeOrderType() {
        // 检测是否计算过里程数
        if (mRouteMap == null || mRouteMap.getDistance() == 0) return;
        OpenOrderType orderType = (OpenOrderType) mOrderType.getTag();
        if (orderType == null) {
            ToastUtil.warning(this, R.string.toast_order_fee_fail);
            return;
        }
        mRouteFee.setVisibility(View.GONE);
        ComputeFeeReq req = new ComputeFeeReq();
        req.setStartDate(mStartDate.getText().toString());
        req.setStartTime(mStartTime.getText().toString());
        req.setEndDate(mEndDate.getText().toString());
        req.setEndTime(mEndTime.getText().toString());
        req.setOrderTypeId(orderType.getId());
        float distance = mRouteMap.getDistance();
        // Mileage goes in kilometers with two decimals; for example, 15250 m is sent as "15.25".
        req.setMileage(distanceFormat.format(distance / 1000));
        Cheoa.getSession().computeFee(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        if (response instanceof GetSchedulingFromIdResp) {
            mOpenScheduling = ((GetSchedulingFromIdResp) response).getData();
            mCustomerName.setText(mOpenScheduling.getCustomerName());
            mContactsName.setText(mOpenScheduling.getContactsName());
            mContactsPhone.setText(mOpenScheduling.getContactsPhone());
            mContactsAddress.setText(mOpenScheduling.getContactsAddress());
            String cityName = mOpenScheduling.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                // The city is tagged as an OpenOrderType carrying the city id and name, the same
                // shape the picker result uses.
                OpenOrderType orderType = new OpenOrderType();
                orderType.setId(mOpenScheduling.getCityId());
                orderType.setCityName(mOpenScheduling.getCityName());
                mCityName.setText(cityName);
                mCityName.setTag(orderType);
            }
            mOrderType.setText(mOpenScheduling.getOrderType());
            // Rebuilds the order-type tag from the task so computeOrderType can run without the
            // user choosing the type again.
            OpenOrderType orderType = new OpenOrderType();
            orderType.setId(mOpenScheduling.getOrderTypeId());
            orderType.setTypeName(mOpenScheduling.getOrderType());
            orderType.setDriverVehicleType(mOpenScheduling.getDriverVehicleType());
            mOrderType.setTag(orderType);
            String schAssignName = mOpenScheduling.getSchAssignTypeName();
            if (!TextUtils.isEmpty(schAssignName)) {
                OpenOrderType assignType = new OpenOrderType();
                assignType.setName(schAssignName);
                assignType.setValue(mOpenScheduling.getSchAssignType());
                mAssignType.setText(schAssignName);
                mAssignType.setTag(assignType);
            }
            // Written before the stop tags below are attached, so on a first load the watchers
            // find no tag and do nothing.
            mStartPoint.setText(mOpenScheduling.getStartStop());
            mEndPoint.setText(mOpenScheduling.getEndStop());
            mStartDate.setText(mOpenScheduling.getStartDate());
            mStartTime.setText(mOpenScheduling.getStartTime());
            mEndDate.setText(mOpenScheduling.getEndDate());
            mEndTime.setText(mOpenScheduling.getEndTime());
            mDriverMessage.setText(mOpenScheduling.getDriverMessage());

            // Runs the two-pass layout, which also stores the list that extendCustomize later
            // reads.
            addCustomizeEditor(mOpenScheduling.getExtend().getCustomize(), false);

            List<OpenDriver> sons = mOpenScheduling.getSons();
            mAddDriverVehicleAdapter.setNewData(sons);

            mSettlementName.setText(mOpenScheduling.getSettlementName());
            mJobFee.setText(mOpenScheduling.getJobFee());
            mDriverFee.setText(mOpenScheduling.getDriverFee());
            mRemark.setText(mOpenScheduling.getRemark());

            // In edit mode, "save and new" is hidden and the save button's margins are removed.
            if (mSaveNew != null) mSaveNew.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSave.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mSave.setLayoutParams(params);

            // 处理路径
            OpenRoute openRoute = mOpenScheduling.getRouteDetail();
            // Existing waypoint rows are dropped before rebuilding. A task without route detail
            // stops here with no waypoints.
            mWaysLayout.removeAllViews();
            if (openRoute == null) return;
            List<OpenPoint> pathPoints = openRoute.getPathPoints();
            float mileage = openRoute.getEstMile();
            float time = openRoute.getEstTime();

            DriveRouteResult routeResult = new DriveRouteResult();
            if (pathPoints != null && pathPoints.size() > 0) {
                // 处理开始，结束点
                routeResult.setStartPos(new LatLonPoint(pathPoints.get(0).getLat(), pathPoints.get(0).getLng()));
                routeResult.setTargetPos(new LatLonPoint(pathPoints.get(pathPoints.size() - 1).getLat(),
                        pathPoints.get(pathPoints.size() - 1).getLng()));
                OpenStop start = new OpenStop();
                start.setStopName(mOpenScheduling.getStartStop());
                start.setLat(String.valueOf(routeResult.getStartPos().getLatitude()));
                start.setLng(String.valueOf(routeResult.getStartPos().getLongitude()));
                mStartPoint.setTag(start);
                OpenStop end = new OpenStop();
                end.setStopName(mOpenScheduling.getEndStop());
                end.setLat(String.valueOf(routeResult.getTargetPos().getLatitude()));
                end.setLng(String.valueOf(routeResult.getTargetPos().getLongitude()));
                mEndPoint.setTag(end);
            }
            // 处理途径点
            List<LatLonPoint> waysPoints = new ArrayList<>();
            List<String> waysNames = openRoute.getWaysNames();
            List<OpenPoint> waysLatLng = openRoute.getWaysPoints();
            if (waysNames != null && waysNames.size() > 0) {
                mInflater = LayoutInflater.from(this);
                // Names and coordinates are read in parallel by index, so waysPoints must hold at
                // least as many entries as waysNames.
                for (int i = 0; i < waysNames.size(); i++) {
                    OpenStop openStop = new OpenStop();
                    OpenPoint openPoint = waysLatLng.get(i);
                    openStop.setStopName(waysNames.get(i));
                    openStop.setLat(String.valueOf(openPoint.getLat()));
                    openStop.setLng(String.valueOf(openPoint.getLng()));
                    openStop.setClearLatLng(false);
                    addWays(openStop);
                    waysPoints.add(new LatLonPoint(openPoint.getLat(), openPoint.getLng()));
                }
            }
            // Rebuilds a route result locally, without a new search, so the map dialog can draw
            // the stored route. The whole path becomes the polyline of a single DriveStep.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(routeResult.getStartPos(), routeResult.getTargetPos());
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DRIVING_SINGLE_DEFAULT,
                    waysPoints,
                    null, "");
            routeResult.setDriveQuery(driveRouteQuery);
            // 处理图形点
            DrivePath drivePath = new DrivePath();
            List<LatLonPoint> pathPointList = new ArrayList<>();
            // A missing path points list is treated as an empty one.
            if (pathPoints == null) pathPoints = new ArrayList<>();
            for (OpenPoint point : pathPoints) {
                pathPointList.add(new LatLonPoint(point.getLat(), point.getLng()));
            }
            List<DriveStep> stepList = new ArrayList<>();
            DriveStep step = new DriveStep();
            step.setPolyline(pathPointList);
            stepList.add(step);
            drivePath.setSteps(stepList);
            List<DrivePath> drivePathList = new ArrayList<>();
            drivePath.setDistance(mileage);
            // The stored time is truncated to whole seconds.
            drivePath.setDuration((long) time);
            drivePathList.add(drivePath);
            routeResult.setPaths(drivePathList);
            // 显示路径
            if (pathPoints.size() == 0) {
                mRoutePathLayout.setVisibility(View.GONE);
            } else {
                mRouteMap.setDriveRouteResult(routeResult);
                mRouteDistance.setText(distance(this, mileage));
                mRouteMap.setDistance(mRouteDistance.getText().toString());
                mRouteDistance.setVisibility(View.VISIBLE);
                mRouteDuration.setText(duration(this, time));
                mRouteMap.setDuration(mRouteDuration.getText().toString());
                mRouteDuration.setVisibility(View.VISIBLE);
                mRoutePathLayout.setVisibility(View.VISIBLE);
                mRouteFee.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(openRoute.getPrice())) {
                    String price = getString(R.string.text_route_fee_all, openRoute.getPrice());
                    mRouteFee.setText(price);
                    mRouteFee.setVisibility(View.VISIBLE);
                    mRouteMap.setFee(mRouteFee.getText().toString());
                }
            }
        } else if (response instanceof ComputeFeeResp) {
            // Shows the returned job fee and keeps it in mRouteMap, where routeJsonData sends it
            // as "price".
            OpenScheduling openScheduling = ((ComputeFeeResp) response).getData();
            if (openScheduling == null) return;
            String price = getString(R.string.text_route_fee_all, openScheduling.getJobFee());
            mRouteFee.setText(price);
            mRouteFee.setVisibility(View.VISIBLE);
            mRouteMap.setFee(mRouteFee.getText().toString());
            mRouteMap.setJobFee(openScheduling.getJobFee());
        }
    }

    /**
     * Serializes the current route from mRouteMap's path and waypoint coordinates, duration,
     * distance and job fee. Waypoint names come from the rows, skipping blank ones and keeping a
     * trailing comma; rows "A", "" and "B" give "A,B,". Returns "" if building the JSON fails.
     */
    protected String routeJsonData() {
        int wayCount = mWaysLayout.getChildCount();
        if (mRouteMap != null) {
            String pathLats = mRouteMap.getPathLats();
            String pathLnts = mRouteMap.getPathLnts();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pathLats", pathLats);
                jsonObject.put("pathLngs", pathLnts);
                String wayLats = mRouteMap.getWaysLats();
                String wayLnts = mRouteMap.getWaysLnts();
                jsonObject.put("waysLats", wayLats);
                jsonObject.put("waysLngs", wayLnts);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < wayCount; i++) {
                    View waysView = mWaysLayout.getChildAt(i);
                    OpenStop temp = (OpenStop) waysView.getTag();
                    if (TextUtils.isEmpty(temp.getStopName())) continue;
                    builder.append(temp.getStopName()).append(",");
                }
                jsonObject.put("waysNames", builder.toString());
                jsonObject.put("estTime", mRouteMap.getDuration());
                jsonObject.put("estMile", mRouteMap.getDistance());
                jsonObject.put("price", mRouteMap.getJobFee());
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Converts meters to kilometers with two decimals and places them in the distance string; for
     * example, 15250 becomes "15.25".
     */
    public static String distance(Context context, float distance) {
        // 距离转化
        String distanceStr = distanceFormat.format(distance / 1000);
        return context.getString(R.string.text_route_distance_all, distanceStr);
    }

    /**
     * Splits seconds into hours and zero-padded minutes and drops the leftover seconds. For
     * example, 5400 gives "1" and "30", and 3725 gives "1" and "02"; hours are not padded.
     */
    public static String duration(Context context, float second) {
        // 时间转化
        int hour = (int) Math.floor(second / 3600);
        int min = (int) Math.floor((second % 3600) / 60);
        String minString = min < 10 ? ("0" + min) : String.valueOf(min);
        return context.getString(R.string.text_route_duration_all, String.valueOf(hour), minString);
    }

    @Override
    public void onBackPressed() {
        if (mStartDateDialog != null && mStartDateDialog.isShow()) {
            mStartDateDialog.dismiss();
            return;
        }
        if (mEndDateDialog != null && mEndDateDialog.isShow()) {
            mEndDateDialog.dismiss();
            return;
        }
        if (mCustomizeDateDialog != null && mCustomizeDateDialog.isShow()) {
            mCustomizeDateDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
