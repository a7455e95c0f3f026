/*
 * Builds and submits a multi-goods scheduling task form: a contact, start and end date and time, a
 * remark, task-level custom fields, and one or more goods rows, each with its own custom fields.
 * Startup requests the goods field template (use type 2); its response adds one empty row for a
 * new task, or loads the saved task when an id came in the intent, and that response fills the
 * form and adds a row per goods. Each row view carries its OpenGoods as its tag, and text watchers
 * keep that object in step with the editors. Saving reads those tags, serializes custom fields,
 * uploads one local image at a time and restarts the save after each upload, then sends an add or
 * an update. Pickers started from a row report back through onActivityResult, which finds the row
 * through mGoodsIndex.
 */
package com.pingan.admin.activity;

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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.CustomizeValueDialog;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.MaterialEditTextClear;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenOrderType;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulingCargoAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The contact field's tag holds the chosen OpenContacts. onActivityResult or a loaded task
     * sets it, and addSaveTask refuses to save while it is null.
     */
    protected EditText mContactsName, mStartDate, mStartTime, mEndDate, mEndTime;
    /**
     * Holds the task-level custom field editors. Its tag is the OpenCustomize list they edit, and
     * addSaveTask reads that list back.
     */
    protected LinearLayout mCustomLayout;
    /**
     * Has one child view per goods row in display order. Each child's tag is that row's OpenGoods,
     * and mGoodsIndex refers to positions in this layout.
     */
    private LinearLayout mGoodsLayout;
    protected EditText mRemark;
    /**
     * Both date dialogs are created on first click and then reused, so each keeps its listener.
     */
    private CalendarDialog mStartDateDialog, mEndDateDialog;
    private TimePickerView mStartTimePicker, mEndTimePicker;

    private LayoutInflater mInflater;
    /**
     * Child index of the goods row that started a picker activity, or -1 when none is pending.
     * Request codes 2, 6 and 7 reset it to -1 after use; code 18 leaves it as it is.
     */
    private int mGoodsIndex = -1;
    /**
     * Task id read from the intent. An empty value means a new task is being added; otherwise the
     * saved task is loaded and an update is sent on save.
     */
    private String mId;
    private ConfirmDialog mConfirm;
    /**
     * Goods field template from the use type 2 response. addGoods iterates it for any row whose
     * goods carry no saved customize list, so rows built from the template depend on this response
     * having arrived.
     */
    private List<OpenCustomize> mCustomizeData;
    /**
     * Created on the first image upload and reused. Its upload listener is replaced on every
     * upload, so only the latest callback is active.
     */
    private OSSHelper mOSSHelper;
    private Button mSave, mSaveNew;
    /**
     * Created lazily by goodsJobFee with the pattern "#.00".
     */
    private DecimalFormat mDecimalFee;
    /**
     * Starts at 0, which equals View.VISIBLE, and after each expand-all toggle holds the
     * visibility just applied to every row's detail layout. The first toggle therefore collapses
     * all rows, and the next one expands them.
     */
    private int isExpend = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContactsName = findViewById(R.id.contacts_name);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);

        mCustomLayout = findViewById(R.id.custom_layout);
        mGoodsLayout = findViewById(R.id.goods_layout_view);
        ((TextView) findViewById(R.id.add_content_text)).setText(R.string.text_add_goods_btn);
        mRemark = findViewById(R.id.remark);
        mSave = findViewById(R.id.submit);
        mSaveNew = findViewById(R.id.submit_new);
    }

    /**
     * Wires the click listeners, sets the default dates and time, reads the task id, and starts
     * the template requests that drive the rest of the screen's setup through onResult.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);

        // Both default values come from the current clock. Start date and time and the end date
        // are filled in, while the end time is left empty for the user.
        String date = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        String time = DateUtil.getHHmm(System.currentTimeMillis());

        mStartDate.setText(date);
        mStartTime.setText(time);

        mEndDate.setText(date);

        mSaveNew.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mContactsName.setOnClickListener(this);
        // The add row and the expand-all control both route through onClick in this activity.
        findViewById(R.id.add_driver_vehicle_layout).setOnClickListener(this);
        findViewById(R.id.expend_collapse_goods_all).setOnClickListener(this);

        mInflater = LayoutInflater.from(this);
        // The task id is read from an intent extra keyed by this class's simple name; a launcher
        // must use the same key for edit mode to take effect.
        mId = getIntent().getStringExtra(SchedulingCargoAddActivity.class.getSimpleName());
        showProgressLoading(false, false);
        // The goods template is requested first in both modes, because its response decides
        // whether an empty row is added or the saved task is fetched.
        requestGoodsCustom();

        // In edit mode the task-level fields are not requested here. onResult requests them only
        // when the loaded task has no saved customize list of its own.
        if (!TextUtils.isEmpty(mId)) {
            setTitleName(R.string.activity_schedulingcargogoodslisteditor);
        } else {
            requestCustom();
        }
    }

    /**
     * Requests the task-level custom field definitions (use type "3"). onResult renders the
     * response into mCustomLayout through addCustomizeEditor.
     */
    private void requestCustom() {
        showProgressLoading(false, false);
        ListCustomizeReq req = new ListCustomizeReq();
        req.setUseType(String.valueOf(3));
        Cheoa.getSession().listCustomize(req, this);
    }

    /**
     * Requests the goods custom field definitions (use type "2"). onResult stores the response in
     * mCustomizeData and then continues setup. Both requests share one request and response class,
     * so onResult tells them apart by the use type on the request.
     */
    private void requestGoodsCustom() {
        showProgressLoading(false, false);
        ListCustomizeReq req = new ListCustomizeReq();
        req.setUseType(String.valueOf(2));
        Cheoa.getSession().listCustomize(req, this);
    }

    /**
     * Routes clicks for the date and time fields, the contact field, the two save buttons, the
     * add-goods row and the expand-all control. Unknown ids fall to the default branch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.add_driver_vehicle_layout:
                // Each click appends a new empty row. Since that row has no id, addGoods collapses
                // the existing rows and brings up the keyboard on the new row's start point.
                addGoods(new OpenGoods());
                break;
            case R.id.contacts_name:
                // Opens the contact picker with request code 1; onActivityResult stores the chosen
                // contact in the field's text and tag.
                CustomerActivity.launcherContactActivity(this, 1, null, null);
                break;
            case R.id.s_date:
                // The start date listener also keeps the end date from falling before the start.
                // If the stored end date is earlier than the newly chosen start date, the end date
                // is moved to the start date. A later end date is left as it is.
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
                            super.onSelectDate(year, monthOfYear, dayOfMonth);
                            // The month from the callback gets 1 added before formatting, so the
                            // callback's month is treated as zero-based while the formatter takes
                            // the calendar month.
                            String date = DateUtil.getYYYMMDDForStr(year, monthOfYear + 1, dayOfMonth);
                            mStartDate.setText(date);
                            mStartDateDialog.dismiss();

                            long temp = DateUtil.getLongTime(date);
                            if (DateUtil.getLongTime(mEndDate.getText().toString()) < temp) {
                                mEndDate.setText(date);
                            }
                        }
                    });
                }

                // Opens the dialog on whatever date the start field currently shows, parsed back
                // with DateUtil.getLongTime.
                String startDate = mStartDate.getText().toString().trim();
                Calendar startDateCalendar = Calendar.getInstance();
                startDateCalendar.setTimeInMillis(DateUtil.getLongTime(startDate));
                mStartDateDialog.setSelectDay(startDateCalendar);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    // Built once with only the hour and minute columns enabled; the chosen time is
                    // written as HH:mm-style text through DateUtil.getHHmm.
                    mStartTimePicker = new TimePickerBuilder(SchedulingCargoAddActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mStartTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_s_time)).setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).build();
                }
                // Hides the soft keyboard so it does not stay over the wheel picker.
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_date:
                // The end date listener rejects a date earlier than the start date: the field
                // keeps its old value, but the dialog still closes. A date equal to or after the
                // start date is accepted.
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
                            super.onSelectDate(year, monthOfYear, dayOfMonth);
                            monthOfYear++;
                            String chooseDate = DateUtil.getYYYMMDDForStr(year, monthOfYear, dayOfMonth);
                            long startDateLong = DateUtil.getLongTime(mStartDate.getText().toString());

                            if (!(DateUtil.getLongTime(chooseDate) < startDateLong)) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, monthOfYear, dayOfMonth));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }

                // Opens on the current end date. Because onInitValue fills it with today, the
                // field is not empty on first use.
                String endDate = mEndDate.getText().toString().trim();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(DateUtil.getLongTime(endDate));
                mEndDateDialog.setSelectDay(endCalendar);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    // Same hour-and-minute picker as the start time, writing into the end time
                    // field.
                    mEndTimePicker = new TimePickerBuilder(SchedulingCargoAddActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mEndTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_e_time)).setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary)).build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.submit_new:
                // Both save buttons run the same save. The flag is passed through the upload
                // retries and into the session call; onResult then chooses between showing a
                // confirmation and closing the screen.
                addSaveTask(true);
                break;
            case R.id.submit:
                addSaveTask(false);
                break;
            case R.id.expend_collapse_goods_all:
                // Does nothing while there are no rows. Otherwise isExpend flips between GONE and
                // VISIBLE, and every row gets the same detail visibility, with its "more params"
                // view set to the opposite. For example, with the start value 0, the first click
                // hides the details of every row and shows each row's "more params" view.
                if (mGoodsLayout.getChildCount() > 0) {
                    isExpend = isExpend == 0 ? View.GONE : View.VISIBLE;
                    for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
                        View goodsView = mGoodsLayout.getChildAt(i);
                        goodsView.findViewById(R.id.expend_collapse_layout).setVisibility(isExpend);
                        goodsView.findViewById(R.id.more_goods_params).setVisibility(isExpend == View.GONE ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Validates the form in order (contact, task fields, at least one row, the required goods
     * fields), builds the request and sends it. The whole method runs again from the start after
     * each successful image upload, so validation and serialization are repeated each time.
     */
    protected void addSaveTask(final boolean savaContinue) {
        final OpenContacts openContacts = (OpenContacts) mContactsName.getTag();
        // A null tag means no contact was picked, and the field's own hint is shown as the error
        // text.
        if (openContacts == null) {
            ToastUtil.error(this, mContactsName.getHint());
            return;
        }

        // The tag is null until the use type 3 list has been rendered. In that case the task's
        // extend stays the empty string.
        List<OpenCustomize> customizes = (List<OpenCustomize>) mCustomLayout.getTag();
        String customizeParseData = "";
        if (customizes != null) {
            customizeParseData = extendCustomize(customizes, savaContinue);
            // The sentinel means an image upload has just started. The save stops here and
            // onUploadImage restarts it when the upload succeeds.
            if (customizeParseData.equals("customize_upload")) {
                return;
            }
        }
        // A task needs at least one goods row.
        if (mGoodsLayout.getChildCount() == 0) {
            ToastUtil.error(this, R.string.toast_goods_error);
            return;
        }

        List<GoodsReq> goodsReqList = new ArrayList<>();
        // Rows are sent in display order. The error message uses the 1-based position, so an empty
        // spec in the second row reports row 2.
        for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
            OpenGoods openGoods = (OpenGoods) mGoodsLayout.getChildAt(i).getTag();
            // Goods name, spec, quantity, start name and end name are required. Code, weight,
            // price, fees, remark and order type may be empty.
            if (TextUtils.isEmpty(openGoods.getGoodsName()) || TextUtils.isEmpty(openGoods.getSpec())
                    || TextUtils.isEmpty(openGoods.getQuantity())
                    || TextUtils.isEmpty(openGoods.getStartName())
                    || TextUtils.isEmpty(openGoods.getEndName())) {
                ToastUtil.error(this, getString(R.string.toast_goods_error_fail, i + 1));
                return;
            }
            GoodsReq goodsReq = new GoodsReq();
            goodsReq.setId(openGoods.getId());
            goodsReq.setGoodsName(openGoods.getGoodsName());
            goodsReq.setGoodsCode(openGoods.getGoodsCode());
            goodsReq.setSpec(openGoods.getSpec());
            goodsReq.setQuantity(openGoods.getQuantity());
            goodsReq.setWeight(openGoods.getWeight());
            goodsReq.setPrice(openGoods.getPrice());
            goodsReq.setStartName(openGoods.getStartName());
            goodsReq.setStartLat(openGoods.getStartLat());
            goodsReq.setStartLng(openGoods.getStartLng());
            goodsReq.setEndName(openGoods.getEndName());
            goodsReq.setEndLat(openGoods.getEndLat());
            goodsReq.setEndLng(openGoods.getEndLng());
            goodsReq.setJobFee(openGoods.getJobFee());
            goodsReq.setDriverFee(openGoods.getDriverFee());
            goodsReq.setRemark(openGoods.getRemark());
            goodsReq.setOrderTypeId(openGoods.getOrderTypeId());
            // Each row is serialized from its own copied customize list. An image upload in any
            // row stops the whole save, which later restarts from the first row.
            String goodCustomize = extendCustomize(openGoods.getCustomizes(), savaContinue);
            if (goodCustomize.equals("customize_upload")) {
                return;
            }
            goodsReq.setExtend(goodCustomize);
            goodsReqList.add(goodsReq);
        }
        AddGoodsTaskMultiReq req = new AddGoodsTaskMultiReq();
        req.setContactsId(openContacts.getId());
        req.setStartDate(mStartDate.getText().toString());
        req.setStartTime(mStartTime.getText().toString());
        req.setEndDate(mEndDate.getText().toString());
        req.setEndTime(mEndTime.getText().toString());
        req.setRemark(mRemark.getText().toString().trim());
        req.setExtend(customizeParseData);
        // The goods list goes into the request wrapped in a GoodsReq whose goods property holds
        // the list.
        GoodsReq goodsListReq = new GoodsReq();
        goodsListReq.setGoods(goodsReqList);
        req.setGoods(goodsListReq);
        // Every task saved from this screen is sent with task type 1.
        req.setTaskType(1);
        showProgressLoading(false, false);
        // With no id an add call is made; otherwise the id is set on the same request class and an
        // update is sent. onResult handles both through the AddGoodsTaskMultiReq check.
        if (TextUtils.isEmpty(mId)) {
            Cheoa.getSession().addGoodsTaskMulti(req, this, savaContinue);
        } else {
            req.setId(mId);
            Cheoa.getSession().updateGoodsTaskMulti(req, this, savaContinue);
        }
    }

    /**
     * Serializes the customize fields to JSON; returns "customize_upload" while a local image
     * still has to be uploaded first.
     */
    protected String extendCustomize(List<OpenCustomize> parseList, boolean savaContinue) {
        String resultJson = "";
        // Only image fields (type 7) need work before serialization. Other types already hold
        // their value, which their editors' text watchers keep current.
        for (final OpenCustomize openCustomize : parseList) {
            if (openCustomize.getType() == 7) {
                // The obj slot holds the OtherImageAdapter attached when the editor was built, and
                // its data list is the current image selection.
                List<PhotoInfo> otherImageList = ((OtherImageAdapter) openCustomize.getObj()).getImageDataList();
                StringBuilder photoPath = new StringBuilder();
                // Entries with an empty path are skipped, such as the blank entry appended when
                // fewer images than the maximum are present.
                for (PhotoInfo photoInfo : otherImageList) {
                    String path = photoInfo.getPhotoPath();
                    if (!TextUtils.isEmpty(path)) {
                        // Any path not starting with "http" is taken as a local file. Only the
                        // first one found is uploaded per call, and the sentinel is returned. For
                        // example, with two uploaded images and one local image, one upload runs;
                        // after it succeeds the path is replaced and the restarted save finds all
                        // three starting with "http".
                        if (!path.startsWith("http")) {
                            onUploadImage(photoInfo, savaContinue);
                            return "customize_upload";
                        }
                        photoPath.append(photoInfo.getPhotoPath()).append(";");
                    }
                }
                // Paths are joined with ";" and the trailing separator is cut, so "a;b;" becomes
                // "a;b". With no paths the image is set to null rather than an empty string.
                if (photoPath.length() > 0) {
                    openCustomize.setImage(photoPath.substring(0, photoPath.length() - 1));
                } else {
                    openCustomize.setImage(null);
                }
            }
        }
        // The result has the shape {"customize":[...]}, with every field in the list included, not
        // just the image fields.
        JSONObject jsonObject = new JSONObject();
        try {
            // model2JsonStr yields a string, which is parsed into a JSONArray so put stores the
            // list as a nested array, such as {"customize":[{"k":1}]}.
            jsonObject.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(parseList)));
            resultJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * Renders the task-level custom fields into mCustomLayout, replacing any earlier editors, and
     * stores the list as the layout's tag for addSaveTask. Each editor writes its input back into
     * its own OpenCustomize: image fields through their adapter, the other types through a text
     * watcher.
     */
    protected void addCustomizeEditor(final List<OpenCustomize> customizes) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first lets a second call, such as one after a loaded task, replace the editors
        // instead of adding a second set.
        mCustomLayout.removeAllViews();
        mCustomLayout.setTag(customizes);
        for (final OpenCustomize customize : customizes) {
            View itemView;
            String value = customize.getValue();
            int isRequired = customize.getIsRequired();
            if (customize.getType() == 7) {
                itemView = inflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                ((TextView) itemView.findViewById(R.id.name)).setText(customize.getName());
                RecyclerView recyclerView = itemView.findViewById(R.id.other_recycler_view);
                // Horizontal list with reverse layout enabled (the third argument is true).
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
                // The adapter is limited to the field's maximum picture count and kept in the
                // field's obj slot so extendCustomize can read the selected images.
                OtherImageAdapter adapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount());
                recyclerView.setAdapter(adapter);
                customize.setObj(adapter);
                String temp = customize.getImage();
                if (!TextUtils.isEmpty(temp)) {
                    // Saved images are a ";"-separated path string. Each path becomes a PhotoInfo,
                    // and a blank PhotoInfo is appended when below the maximum. For example, "a;b"
                    // with a maximum of 3 gives a, b and a blank entry, while three paths with a
                    // maximum of 3 add no blank.
                    String[] tempImageList = temp.split(";");
                    List<String> tempImageDataList = new ArrayList<>(Arrays.asList(tempImageList));
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    PhotoInfo photoInfo;
                    for (String path : tempImageDataList) {
                        photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(path);
                        photoInfos.add(photoInfo);
                    }
                    if (photoInfos.size() < customize.getMaxPicCount()) {
                        photoInfos.add(new PhotoInfo());
                    }
                    // Data is only replaced when saved images exist. Otherwise the adapter keeps
                    // the contents the factory gave it.
                    adapter.setNewData(photoInfos);
                }
            } else {
                itemView = inflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                final MaterialEditTextClear materialEditText = itemView.findViewById(R.id.customize_editor);
                // Only bit 0 of isRequired is checked: 1 or 3 requires at least one character,
                // while 0 or 2 does not.
                if ((isRequired & 1) > 0) {
                    materialEditText.setMinCharacters(1);
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // The text is set before the watcher is attached, so loading a saved value does
                // not write back into the model.
                materialEditText.setText(value);
                // Every change, including text set by a date, time or list picker, is copied
                // trimmed into the field's value.
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        customize.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(customize.getName());
                // Types 1, 2, 3 and 8 are typed in: 2 and 8 are limited to number input, and 3
                // accepts unsigned decimal digits. Types 4, 5 and 6 are made non-focusable and
                // filled from a picker on click. Any other type is left as a plain editor with no
                // hint.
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
                        // The date dialog is created on first click and cached in the editor's
                        // tag, so later clicks reuse it with its listener.
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final CalendarDialog calendarDialog;
                                Object dialog = materialEditText.getTag();
                                if (dialog == null) {
                                    calendarDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
                                            super.onSelectDate(year, monthOfYear, dayOfMonth);
                                            String date = DateUtil.getYYYMMDDForStr(year, monthOfYear + 1, dayOfMonth);
                                            materialEditText.setText(date);
                                            calendarDialog.dismiss();
                                        }
                                    });
                                    materialEditText.setTag(calendarDialog);
                                } else {
                                    calendarDialog = (CalendarDialog) dialog;
                                }

                                String editorDate = String.valueOf(materialEditText.getText()).trim();
                                // The dialog is preselected only when the field already holds a
                                // date; an empty field opens on the dialog's own default day.
                                if (!TextUtils.isEmpty(editorDate)) {
                                    Calendar insuranceCalendar = Calendar.getInstance();
                                    insuranceCalendar.setTimeInMillis(DateUtil.getLongTime(editorDate));
                                    calendarDialog.setSelectDay(insuranceCalendar);
                                }
                                // The field's id is used as the fragment tag, so each custom date
                                // field has its own dialog tag.
                                calendarDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 5:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The time picker is built once per editor and cached in its tag,
                                // like the date dialog above.
                                KeyboardUtils.hideSoftInput(SchedulingCargoAddActivity.this);
                                TimePickerView timePickerView;
                                Object object = materialEditText.getTag();
                                if (object == null) {
                                    timePickerView = new TimePickerBuilder(SchedulingCargoAddActivity.this, new OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                        }
                                    }).setTitleText(getString(R.string.hint_customize_input_5)).setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(SchedulingCargoAddActivity.this, R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(SchedulingCargoAddActivity.this, R.color.defaultColorPrimary)).build();
                                    materialEditText.setTag(timePickerView);
                                } else {
                                    timePickerView = (TimePickerView) object;
                                }
                                timePickerView.show();
                            }
                        });
                        break;
                    case 6:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The choice dialog is loaded with the field's list values and
                                // title once. A pick sets the editor text, which the watcher then
                                // copies into the value.
                                CustomizeValueDialog customizeValueDialog;
                                Object object = materialEditText.getTag();
                                if (object == null) {
                                    customizeValueDialog = new CustomizeValueDialog();
                                    customizeValueDialog.setNewData(customize.getListValue());
                                    customizeValueDialog.setTitle(customize.getName());
                                    customizeValueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String text) {
                                            materialEditText.setText(text);
                                        }
                                    });
                                    materialEditText.setTag(customizeValueDialog);
                                } else {
                                    customizeValueDialog = (CustomizeValueDialog) object;
                                }
                                customizeValueDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 8:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    default:
                        break;
                }
            }
            mCustomLayout.addView(itemView);
        }
    }

    /**
     * Uploads one local image. On success the returned oss string replaces the photo path and the
     * save restarts with the same flag. On error a toast is shown, the progress is dismissed, and
     * the save ends there.
     */
    private void onUploadImage(final PhotoInfo photoInfo, final boolean savaContinue) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // The listener is set on each call and captures this photo, so the success callback
        // updates the entry that was just uploaded.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String oss, String path) {
                photoInfo.setPhotoPath(oss);
                addSaveTask(savaContinue);
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingCargoAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        String filePath = photoInfo.getPhotoPath();
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(filePath);
    }

    /**
     * Handles picker results: 1 is the contact, 2 an order type, 6 a start stop, 7 an end stop and
     * 18 a scanned code. A null intent, as from a cancelled picker, is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 1) {
            // The contact picker returns its result under StickyRecyclerActivity's simple name.
            // The text shows the name, and the tag carries the object that the save reads.
            OpenContacts openContacts = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContactsName.setText(openContacts.getContactsName());
            mContactsName.setTag(openContacts);
            mContactsName.setSelection(mContactsName.getText().toString().length());
        } else if (requestCode == 2) {
            OpenOrderType orderType = (OpenOrderType) data.getSerializableExtra(SchedulingOrderTypeActivity.class.getSimpleName());
            if (mGoodsIndex != -1) {
                View goodsView = mGoodsLayout.getChildAt(mGoodsIndex);
                ((EditText) goodsView.findViewById(R.id.order_type)).setText(orderType.getTypeName());
                ((OpenGoods) goodsView.getTag()).setOrderTypeId(orderType.getId());
                mGoodsIndex = -1;
            }
        } else if (requestCode == 6) {
            OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            // The clear flag is set to false before the text changes, so the row's start point
            // watcher copies this stop's name and coordinates instead of treating the change as a
            // manual edit.
            openStop.setClearLatLng(false);
            if (mGoodsIndex != -1) {
                View goodsView = mGoodsLayout.getChildAt(mGoodsIndex);
                EditText editText = goodsView.findViewById(R.id.start_point);
                // The tag must be set before setText, because the watcher triggered by setText
                // reads the stop from the tag.
                editText.setTag(openStop);
                editText.setText(openStop.getStopName());
                editText.setSelection(editText.getText().length());
                mGoodsIndex = -1;
            }
        } else if (requestCode == 7) {
            OpenStop openStop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            openStop.setClearLatLng(false);
            if (mGoodsIndex != -1) {
                View goodsView = mGoodsLayout.getChildAt(mGoodsIndex);
                EditText editText = goodsView.findViewById(R.id.end_point);
                editText.setTag(openStop);
                editText.setText(openStop.getStopName());
                editText.setSelection(editText.getText().length());
                mGoodsIndex = -1;
            }
        } else if (requestCode == 18) {
            // The scanned code is written into the row's code editor, and that editor's watcher
            // copies it into OpenGoods. mGoodsIndex is left unchanged for this request code.
            String qrCode = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            if (mGoodsIndex != -1) {
                View goodsView = mGoodsLayout.getChildAt(mGoodsIndex);
                EditText editText = goodsView.findViewById(R.id.goods_code);
                editText.setText(qrCode);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Inflates one goods row, binds each editor to the given OpenGoods, copies the custom field
     * list, tags the row with the OpenGoods and appends it. Loaded goods carry an id; rows added
     * by the button do not, and only those change the other rows' state and the keyboard.
     */
    private void addGoods(final OpenGoods openGoods) {
        final View goodsView = mInflater.inflate(R.layout.scheduling_goods_item, mGoodsLayout, false);
        // The count is taken before the row is added, so it is the number of rows already present.
        // The delayed keyboard step below also uses it.
        final int count = mGoodsLayout.getChildCount();
        // Every row after the first shows a divider. A new row without an id also collapses all
        // existing rows, while loaded rows leave them expanded.
        if (count > 0) {
            goodsView.findViewById(R.id.horizontal).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(openGoods.getId())) {
                for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
                    View goods = mGoodsLayout.getChildAt(i);
                    goods.findViewById(R.id.expend_collapse_layout).setVisibility(View.GONE);
                    goods.findViewById(R.id.more_goods_params).setVisibility(View.VISIBLE);
                }
            }
        }
        goodsView.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view also removes its goods from the save, since addSaveTask only
                // reads tags of the views still present.
                mGoodsLayout.removeView(goodsView);
            }
        });
        final View mExpendCollapseLayout = goodsView.findViewById(R.id.expend_collapse_layout);
        final View mMorParams = goodsView.findViewById(R.id.more_goods_params);
        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second line reads isShown after the first has changed it, so "more params"
                // always ends opposite to the detail layout.
                mExpendCollapseLayout.setVisibility(mExpendCollapseLayout.isShown() ? View.GONE : View.VISIBLE);
                mMorParams.setVisibility(mExpendCollapseLayout.isShown() ? View.GONE : View.VISIBLE);
            }
        };
        goodsView.findViewById(R.id.expend_collapse_goods).setOnClickListener(toggleListener);
        mMorParams.setOnClickListener(toggleListener);
        EditText editText = goodsView.findViewById(R.id.goods_name);
        editText.setText(openGoods.getGoodsName());
        addGoodsTextWatcher(editText, openGoods);
        editText = goodsView.findViewById(R.id.goods_code);
        editText.setText(openGoods.getGoodsCode());
        addGoodsTextWatcher(editText, openGoods);
        // Records this row's current position so onActivityResult can find the row when the scan
        // returns with code 18.
        goodsView.findViewById(R.id.scan_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsIndex = mGoodsLayout.indexOfChild(goodsView);
                KeyboardUtils.hideSoftInput(SchedulingCargoAddActivity.this);
                startActivityForResult(new Intent(SchedulingCargoAddActivity.this, ScanQRCodeActivity.class), 18);
            }
        });
        editText = goodsView.findViewById(R.id.goods_spec);
        editText.setText(openGoods.getSpec());
        addGoodsTextWatcher(editText, openGoods);
        editText = goodsView.findViewById(R.id.goods_quantity);
        editText.setText(openGoods.getQuantity());
        addGoodsTextWatcher(editText, openGoods);
        // The job fee editor is set up before weight and price because both are given it as the
        // editor to recalculate.
        EditText jobFee = goodsView.findViewById(R.id.job_fee);
        jobFee.setText(openGoods.getJobFee());
        addGoodsTextWatcher(jobFee, openGoods);
        EditText weight = goodsView.findViewById(R.id.goods_weight);
        weight.setText(openGoods.getWeight());
        addGoodsTextWatcher(weight, openGoods, jobFee);
        EditText price = goodsView.findViewById(R.id.goods_price);
        price.setText(openGoods.getPrice());
        addGoodsTextWatcher(price, openGoods, jobFee);
        MaterialEditTextClear orderType = goodsView.findViewById(R.id.order_type);
        // The editor's tag gets the order type id, but the save reads the id from OpenGoods, which
        // onActivityResult updates.
        orderType.setTag(openGoods.getOrderTypeId());
        orderType.setText(openGoods.getOrderType());
        orderType.setAlwaysCleanBtn(false);
        orderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsIndex = mGoodsLayout.indexOfChild(goodsView);
                // Opens the order type list with extra value 2; the result returns with request
                // code 2.
                startActivityForResult(new Intent(SchedulingCargoAddActivity.this, SchedulingOrderTypeActivity.class)
                        .putExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 2), 2);
            }
        });
        final EditText mStartPoint = goodsView.findViewById(R.id.start_point);
        mStartPoint.setText(openGoods.getStartName());
        addGoodsTextWatcher(mStartPoint, openGoods);
        goodsView.findViewById(R.id.select_stop_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsIndex = mGoodsLayout.indexOfChild(goodsView);
                // Both stop pickers open the same list, returning with code 6 for the start point
                // and code 7 for the end point.
                startActivityForResult(new Intent(SchedulingCargoAddActivity.this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 6);
            }
        });
        EditText mEndPoint = goodsView.findViewById(R.id.end_point);
        mEndPoint.setText(openGoods.getEndName());
        addGoodsTextWatcher(mEndPoint, openGoods);
        goodsView.findViewById(R.id.select_stop_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsIndex = mGoodsLayout.indexOfChild(goodsView);
                startActivityForResult(new Intent(SchedulingCargoAddActivity.this, ListStopActivity.class)
                        .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), 7);
            }
        });
        editText = goodsView.findViewById(R.id.driver_fee);
        editText.setText(openGoods.getDriverFee());
        addGoodsTextWatcher(editText, openGoods);
        editText = goodsView.findViewById(R.id.remark);
        editText.setText(openGoods.getRemark());
        addGoodsTextWatcher(editText, openGoods);
        // This local variable shadows the field of the same name and refers to the row's own
        // custom layout, not the task-level one.
        LinearLayout mCustomLayout = goodsView.findViewById(R.id.custom_layout);
        // Saved customize values are used when the goods item has them; otherwise the template
        // from the type "2" request is used. Each field is copied, so every goods row keeps its
        // own values.
        List<OpenCustomize> dataList = new ArrayList<>();
        for (OpenCustomize field : openGoods.getExtend() == null || openGoods.getExtend().getCustomize() == null ? mCustomizeData : openGoods.getExtend().getCustomize()) {
            // The copy also keeps the template's obj slot from being shared, since each row sets
            // its own adapter below.
            dataList.add(ObjectMapperFactory.getObjectMapper().convertValue(field, OpenCustomize.class));
        }
        // The row's OpenGoods keeps this copied list, and addSaveTask serializes it for the row's
        // extend.
        openGoods.setCustomizes(dataList);
        // The same per-type rendering as addCustomizeEditor, writing into this row's copies, so a
        // change to field rendering usually needs to be made in both places.
        for (final OpenCustomize customize : dataList) {
            View itemView;
            String value = customize.getValue();
            int isRequired = customize.getIsRequired();
            if (customize.getType() == 7) {
                itemView = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                ((TextView) itemView.findViewById(R.id.name)).setText(customize.getName());
                RecyclerView recyclerView = itemView.findViewById(R.id.other_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
                OtherImageAdapter adapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount());
                recyclerView.setAdapter(adapter);
                customize.setObj(adapter);
                String temp = customize.getImage();
                if (!TextUtils.isEmpty(temp)) {
                    String[] tempImageList = temp.split(";");
                    List<String> tempImageDataList = new ArrayList<>(Arrays.asList(tempImageList));
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    PhotoInfo photoInfo;
                    for (String path : tempImageDataList) {
                        photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(path);
                        photoInfos.add(photoInfo);
                    }
                    if (photoInfos.size() < customize.getMaxPicCount()) {
                        photoInfos.add(new PhotoInfo());
                    }
                    adapter.setNewData(photoInfos);
                }
            } else {
                itemView = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                final MaterialEditTextClear materialEditText = itemView.findViewById(R.id.customize_editor);
                if ((isRequired & 1) > 0) {
                    materialEditText.setMinCharacters(1);
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                materialEditText.setText(value);
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        customize.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(customize.getName());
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
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final CalendarDialog calendarDialog;
                                Object dialog = materialEditText.getTag();
                                if (dialog == null) {
                                    calendarDialog = CalendarDialog.newInstance(SchedulingCargoAddActivity.this, false);
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
                                            super.onSelectDate(year, monthOfYear, dayOfMonth);
                                            String date = DateUtil.getYYYMMDDForStr(year, monthOfYear + 1, dayOfMonth);
                                            materialEditText.setText(date);
                                            calendarDialog.dismiss();
                                        }
                                    });
                                    materialEditText.setTag(calendarDialog);
                                } else {
                                    calendarDialog = (CalendarDialog) dialog;
                                }

                                String editorDate = String.valueOf(materialEditText.getText()).trim();
                                if (!TextUtils.isEmpty(editorDate)) {
                                    Calendar insuranceCalendar = Calendar.getInstance();
                                    insuranceCalendar.setTimeInMillis(DateUtil.getLongTime(editorDate));
                                    calendarDialog.setSelectDay(insuranceCalendar);
                                }
                                calendarDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 5:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyboardUtils.hideSoftInput(SchedulingCargoAddActivity.this);
                                TimePickerView timePickerView;
                                Object object = materialEditText.getTag();
                                if (object == null) {
                                    timePickerView = new TimePickerBuilder(SchedulingCargoAddActivity.this, new OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                        }
                                    }).setTitleText(getString(R.string.hint_customize_input_5)).setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(SchedulingCargoAddActivity.this, R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(SchedulingCargoAddActivity.this, R.color.defaultColorPrimary)).build();
                                    materialEditText.setTag(timePickerView);
                                } else {
                                    timePickerView = (TimePickerView) object;
                                }
                                timePickerView.show();
                            }
                        });
                        break;
                    case 6:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomizeValueDialog customizeValueDialog;
                                Object object = materialEditText.getTag();
                                if (object == null) {
                                    customizeValueDialog = new CustomizeValueDialog();
                                    customizeValueDialog.setNewData(customize.getListValue());
                                    customizeValueDialog.setTitle(customize.getName());
                                    customizeValueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String text) {
                                            materialEditText.setText(text);
                                        }
                                    });
                                    materialEditText.setTag(customizeValueDialog);
                                } else {
                                    customizeValueDialog = (CustomizeValueDialog) object;
                                }

                                customizeValueDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 8:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getName()));
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    default:
                        break;
                }
            }
            mCustomLayout.addView(itemView);
        }
        // The tag is set before the view is added; addSaveTask and onActivityResult both read it
        // from the child view.
        goodsView.setTag(openGoods);
        mGoodsLayout.addView(goodsView);
        // Posted so the keyboard opens after the new row is laid out. It only opens for a
        // button-added row when rows already existed, not for the first row or for loaded rows.
        mGoodsLayout.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(openGoods.getId()) && count > 0) {
                    KeyboardUtils.showSoftInput(mStartPoint);
                }
            }
        });
    }

    /**
     * Binds the goods field to the editor; for weight and price, edits[0] is the job fee field
     * that gets recalculated.
     */
    private void addGoodsTextWatcher(final EditText mView, final OpenGoods openGoods, final EditText... edits) {
        // The editor text is set again from OpenGoods before the watcher is attached, so this set
        // does not write back. Editors not listed here are left unchanged.
        switch (mView.getId()) {
            case R.id.driver_fee:
                mView.setText(openGoods.getDriverFee());
                break;
            case R.id.end_point:
                mView.setText(openGoods.getEndName());
                break;
            case R.id.goods_code:
                mView.setText(openGoods.getGoodsCode());
                break;
            case R.id.goods_name:
                mView.setText(openGoods.getGoodsName());
                break;
            case R.id.goods_price:
                mView.setText(openGoods.getPrice());
                break;
            case R.id.goods_quantity:
                mView.setText(openGoods.getQuantity());
                break;
            case R.id.goods_spec:
                mView.setText(openGoods.getSpec());
                break;
            case R.id.goods_weight:
                mView.setText(openGoods.getWeight());
                break;
            case R.id.job_fee:
                mView.setText(openGoods.getJobFee());
                break;
            case R.id.remark:
                mView.setText(openGoods.getRemark());
                break;
            case R.id.start_point:
                mView.setText(openGoods.getStartName());
                break;
        }

        // After each edit the trimmed text is copied into the OpenGoods field matching the
        // editor's id.
        mView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (mView.getId()) {
                    case R.id.driver_fee:
                        openGoods.setDriverFee(s.toString().trim());
                        break;
                    case R.id.end_point:
                        // With no stop tag the point was only typed, so the name comes from the
                        // text and both coordinates become null. A stop just picked (clear flag
                        // false) gives its name and coordinates, then turns the flag on. The next
                        // manual edit with the flag on and coordinates present wipes the stop and
                        // the text, so the name and both coordinates end up null. Later typing
                        // falls into the first check and again keeps the text with null
                        // coordinates.
                        OpenStop openStop = (OpenStop) mView.getTag();
                        if (openStop == null) {
                            openGoods.setEndName(s.toString().trim());
                            openGoods.setEndLat(null);
                            openGoods.setEndLng(null);
                            break;
                        }
                        if (openStop.isClearLatLng()) {
                            if (TextUtils.isEmpty(openStop.getLat()) || TextUtils.isEmpty(openStop.getLng())) {
                                openGoods.setEndName(s.toString().trim());
                                openGoods.setEndLat(null);
                                openGoods.setEndLng(null);
                                break;
                            }
                            openStop.setLat(null);
                            openStop.setLng(null);
                            openStop.setStopName(null);
                            // Clearing the text triggers this watcher again while the outer call
                            // is still running. The inner call stores an empty name, and the outer
                            // call then overwrites it with the stop's null name.
                            mView.setText(null);
                            openGoods.setEndName(openStop.getStopName());
                            openGoods.setEndLat(openStop.getLat());
                            openGoods.setEndLng(openStop.getLng());
                            break;
                        }
                        openGoods.setEndName(openStop.getStopName());
                        openGoods.setEndLat(openStop.getLat());
                        openGoods.setEndLng(openStop.getLng());
                        openStop.setClearLatLng(true);
                        break;
                    case R.id.goods_code:
                        openGoods.setGoodsCode(s.toString().trim());
                        break;
                    case R.id.goods_name:
                        openGoods.setGoodsName(s.toString().trim());
                        break;
                    case R.id.goods_price:
                        openGoods.setPrice(s.toString().trim());
                        // Weight and price edits recalculate the job fee editor passed as
                        // edits[0]. Its own watcher then copies the new fee into OpenGoods.
                        goodsJobFee(openGoods, edits[0]);
                        break;
                    case R.id.goods_quantity:
                        openGoods.setQuantity(s.toString().trim());
                        break;
                    case R.id.goods_spec:
                        openGoods.setSpec(s.toString().trim());
                        break;
                    case R.id.goods_weight:
                        openGoods.setWeight(s.toString().trim());
                        goodsJobFee(openGoods, edits[0]);
                        break;
                    case R.id.job_fee:
                        openGoods.setJobFee(s.toString().trim());
                        break;
                    case R.id.remark:
                        openGoods.setRemark(s.toString().trim());
                        break;
                    // Same picked-stop, typed-text and clear-on-edit handling as the end point
                    // above, applied to the start fields.
                    case R.id.start_point:
                        OpenStop openStart = (OpenStop) mView.getTag();
                        if (openStart == null) {
                            openGoods.setStartName(s.toString().trim());
                            openGoods.setStartLat(null);
                            openGoods.setStartLng(null);
                            break;
                        }
                        if (openStart.isClearLatLng()) {
                            if (TextUtils.isEmpty(openStart.getLat()) || TextUtils.isEmpty(openStart.getLng())) {
                                openGoods.setStartName(s.toString().trim());
                                openGoods.setStartLat(null);
                                openGoods.setStartLng(null);
                                break;
                            }
                            openStart.setLat(null);
                            openStart.setLng(null);
                            openStart.setStopName(null);
                            mView.setText(null);
                            openGoods.setStartName(openStart.getStopName());
                            openGoods.setStartLat(openStart.getLat());
                            openGoods.setStartLng(openStart.getLng());
                            break;
                        }
                        openGoods.setStartName(openStart.getStopName());
                        openGoods.setStartLat(openStart.getLat());
                        openGoods.setStartLng(openStart.getLng());
                        openStart.setClearLatLng(true);
                        break;
                }
            }
        });
    }

    /**
     * Sets the job fee editor to weight times price in "#.00" form. For example, weight 2.5 and
     * price 4 give "10.00", while 0.5 and 1 give ".50" because the pattern has no leading-zero
     * digit. An empty or unparsable weight or price clears the editor, and a fee typed by hand is
     * replaced on the next weight or price edit.
     */
    private void goodsJobFee(OpenGoods openGoods, EditText editText) {
        String weight = openGoods.getWeight();
        String price = openGoods.getPrice();
        if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(price)) {
            editText.setText(null);
            return;
        }
        try {
            double weightPrice = Double.parseDouble(weight) * Double.parseDouble(price);
            if (mDecimalFee == null) {
                mDecimalFee = new DecimalFormat("#.00");
            }
            editText.setText(mDecimalFee.format(weightPrice));
        } catch (Exception e) {
            editText.setText(null);
        }
    }

    /**
     * Handles three successful responses: a saved task (add or update), a loaded task, and the two
     * custom field lists. A failed response only shows its message.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddGoodsTaskMultiReq) {
                // The first positional parameter is cast to boolean. True shows a confirmation and
                // keeps the screen open, while false closes it. The reload result code is set in
                // both cases.
                boolean isBack = (boolean) response.getPositionParams(0);
                setResult(Constants.ReloadCode);
                if (isBack) {
                    if (mConfirm == null) {
                        // Built once with the cancel button hidden and reused for later saves.
                        mConfirm = new ConfirmDialog().setContent(R.string.text_add_scheduling_success).setHiddenCancel(true);
                    }
                    mConfirm.show(getSupportFragmentManager(), "save");
                } else {
                    finish();
                }
            } else if (response instanceof GetGoodFromIdResp) {
                OpenGoods openGoods = ((GetGoodFromIdResp) response).getData();
                mContactsName.setText(openGoods.getContactsName());

                mStartDate.setText(openGoods.getStartDate());
                mStartTime.setText(openGoods.getStartTime());

                mEndDate.setText(openGoods.getEndDate());
                mEndTime.setText(openGoods.getEndTime());

                // Task-level fields come from the task's saved extend data when present; otherwise
                // the use type 3 definitions are requested and rendered when their response
                // arrives.
                if (openGoods.getExtend() == null || openGoods.getExtend().getCustomize() == null) {
                    requestCustom();
                } else {
                    addCustomizeEditor(openGoods.getExtend().getCustomize());
                }
                // Only the contact id is restored into the tag, which is all addSaveTask reads
                // from it.
                OpenContacts openContacts = new OpenContacts();
                openContacts.setId(openGoods.getContactsId());
                mContactsName.setTag(openContacts);
                mRemark.setText(openGoods.getRemark());

                // Each loaded goods has an id, so adding it keeps earlier rows expanded and does
                // not open the keyboard.
                for (OpenGoods goods : openGoods.getGoods()) {
                    addGoods(goods);
                }
                // In edit mode the save-and-new button is hidden, and the save button's margins
                // are cleared.
                if (mSaveNew != null) {
                    mSaveNew.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSave.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mSave.setLayoutParams(params);
            } else if (response instanceof ListCustomizeResp) {
                ListCustomizeReq req = (ListCustomizeReq) request;
                // Both lists arrive as ListCustomizeResp, so the use type on the original request
                // decides which one this is.
                if ("2".equals(req.getUseType())) {
                    mCustomizeData = ((ListCustomizeResp) response).getData();
                    // The saved task is fetched only after the goods template has arrived, so the
                    // template is already in mCustomizeData when rows are built from the task.
                    if (TextUtils.isEmpty(mId)) {
                        addGoods(new OpenGoods());
                    } else {
                        showProgressLoading(false, false);
                        GetGoodFromIdReq idReq = new GetGoodFromIdReq();
                        idReq.setId(mId);
                        Cheoa.getSession().getGoodsTaskFromId(idReq, this);
                    }
                } else if ("3".equals(req.getUseType())) {
                    addCustomizeEditor(((ListCustomizeResp) response).getData());
                }
            }
        } else {
            // For any failed request the server message is shown as a warning.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
