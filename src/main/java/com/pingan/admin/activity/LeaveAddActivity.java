/*
 * Shows a form for creating a leave record, or for editing one when the launching intent carries
 * an id under this class's simple name, and sends it as an AddLeaveReq. Leave type and driver are
 * picked in child screens and kept as view tags. Dates come from CalendarDialog and times from a
 * pickerview time picker, each built on first click and reused. On submit, saveData checks the
 * form, uploads the first local image it finds, and runs again from the upload callback, so images
 * go up one per pass before the request is sent. onResult handles both the edit-mode prefill reply
 * and the save reply.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenLeave;
import com.work.api.open.model.client.OpenOrderType;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加请假
 */
public class LeaveAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the driver pick
     * apart from the leave-type pick.
     */
    private static final int SELECT_DRIVER = 1;
    private static final int SELECT_TYPE = 2;

    private EditText mLeaveType;
    private EditText mDriver;
    protected EditText mStartDate;
    protected EditText mStartTime;
    protected EditText mEndDate;
    protected EditText mEndTime;
    protected EditText mDays;
    protected EditText mReason;
    private RecyclerView mOtherRecyclerView;

    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;

    private CalendarDialog mStartDateDialog;
    private CalendarDialog mEndDateDialog;

    /**
     * The same limit matches the five pic fields of AddLeaveReq and decides in onResult whether an
     * empty slot is appended.
     */
    private static final int MAX_OTHER_IMG = 5;    //最多还可以上传图片
    /**
     * Snapshot of the adapter's image list, taken on submit. saveData reads paths from it, and
     * onUploadImage writes the uploaded key back into its entries.
     */
    private List<PhotoInfo> mOthers;

    /**
     * Created on the first upload and reused; each upload installs a new listener on it.
     */
    private OSSHelper mOSSHelper;
    /**
     * Id of the leave being edited; null or empty means create mode.
     */
    private String mId;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mLeaveType = findViewById(R.id.leave_type);
        mDriver = findViewById(R.id.driver);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mDays = findViewById(R.id.leave_days);
        mReason = findViewById(R.id.leave_reason);

        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        // Horizontal with reverseLayout true, so the adapter's first item is laid out at the far
        // end and later items follow toward the start.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The adapter comes from GalleryImageFactory, sized to MAX_OTHER_IMG; the submit and
        // prefill code cast it to OtherImageAdapter.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));
    }


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
        mLeaveType.setOnClickListener(this);
        mDriver.setOnClickListener(this);
        mStartDate.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        // Both dates default to today, so a new form starts as a one-day range and the date
        // dialogs have a value to open on.
        String nowDate = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        mStartDate.setText(nowDate);
        mEndDate.setText(nowDate);

        // A non-empty id switches to edit mode: the stored leave is fetched and onResult fills the
        // form from it.
        mId = getIntent().getStringExtra(LeaveAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(mId)) {
            GetLeaveFromIdReq req = new GetLeaveFromIdReq();
            req.setId(mId);
            Cheoa.getSession().getLeaveFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The boolean extra goes to DriverActivity under StickyRecyclerActivity's simple name,
            // and the chosen driver comes back under the same key.
            case R.id.driver:
                startActivityForResult(new Intent(LeaveAddActivity.this, DriverActivity.class).
                        putExtra(StickyRecyclerActivity.class.getSimpleName(), true), SELECT_DRIVER);
                break;
            case R.id.leave_type:
                startActivityForResult(new Intent(LeaveAddActivity.this, LeaveTypeActivity.class), SELECT_TYPE);
                break;
            case R.id.s_date:
                // The dialog and its listener are built once; later clicks only reset the selected
                // day and show it again.
                if (mStartDateDialog == null) {
                    mStartDateDialog = CalendarDialog.newInstance(this, false);
                    mStartDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // The callback's month is one less than the calendar month, so month 0
                            // is written as 1.
                            String startDate = DateUtil.getYYYMMDDForStr(year, (month + 1), day);
                            mStartDate.setText(startDate);
                            mStartDateDialog.dismiss();
                            long startDateLong = DateUtil.getLongTime(startDate);
                            long endLong = DateUtil.getLongTime(mEndDate.getText().toString());
                            // Keeps end on or after start. If the stored end is now earlier than
                            // the new start, the end is moved to the start, so picking day 10
                            // while the end is day 8 sets both to day 10.
                            if (endLong < startDateLong) {
                                mEndDate.setText(startDate);
                            }
                        }
                    });
                }
                // The dialog opens on whatever date the field holds, so the field's text must be
                // something DateUtil.getLongTime can parse.
                String startDateDefault = mStartDate.getText().toString().trim();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateUtil.getLongTime(startDateDefault));
                mStartDateDialog.setSelectDay(cal);
                mStartDateDialog.show(getSupportFragmentManager(), "s_date");
                break;
            case R.id.e_date:
                if (mEndDateDialog == null) {
                    mEndDateDialog = CalendarDialog.newInstance(this, false);
                    mEndDateDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            int currMonth = (month + 1);
                            long startDateLong = DateUtil.getLongTime(mStartDate.getText().toString());
                            long endLong = DateUtil.getLongTime(DateUtil.getYYYMMDDForStr(year, currMonth, day));
                            // An end date earlier than the start is ignored: the field keeps its
                            // old value, but the dialog still closes.
                            if (endLong >= startDateLong) {
                                mEndDate.setText(DateUtil.getYYYMMDDForStr(year, currMonth, day));
                            }
                            mEndDateDialog.dismiss();
                        }
                    });
                }
                String endDateDefault = mEndDate.getText().toString().trim();
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(DateUtil.getLongTime(endDateDefault));
                mEndDateDialog.setSelectDay(cal2);
                mEndDateDialog.show(getSupportFragmentManager(), "e_date");
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    // Built once. The type array enables only the hour and minute columns of the
                    // pickerview, and the picked time is written through DateUtil.getHHmm.
                    mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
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
                // Hides the soft keyboard first, so it is not left open over the picker.
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;

            case R.id.e_time:
                // Same picker setup as the start time, but it writes into the end-time field.
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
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
            case R.id.submit:
                // Takes the adapter's current list before saving. If the adapter is null, mOthers
                // keeps its earlier value or stays null.
                OtherImageAdapter otherAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherAdapter != null) {
                    mOthers = otherAdapter.getImageDataList();
                }
                saveData();
                break;
        }
    }


    /**
     * 保存数据
     */
    private void saveData() {
        // Type and driver are read from the view tags set by onActivityResult or by the edit
        // prefill. Text in the field alone leaves the tag null and stops here, with the field's
        // hint as the message.
        OpenOrderType openOrderType = (OpenOrderType) mLeaveType.getTag();
        if (openOrderType == null) {
            ToastUtil.error(this, mLeaveType.getHint());
            return;
        }
        OpenDriver openDriver = (OpenDriver) mDriver.getTag();
        if (openDriver == null) {
            ToastUtil.error(this, mDriver.getHint());
            return;
        }
        // Days is only checked for being non-empty; its text is sent as typed.
        String days = mDays.getText().toString().trim();
        if (TextUtils.isEmpty(days)) {
            ToastUtil.error(this, mDays.getHint());
            return;
        }

        showProgressLoading(false, false);
        // Up to five paths are copied into fixed slots, and missing slots stay empty strings. With
        // three images, pic4 and pic5 are sent as empty strings.
        String firstPic = "", secondPic = "", thirdPic = "", foursPic = "", fivePic = "";
        if (mOthers != null && mOthers.size() > 0) {
            firstPic = mOthers.get(0).getPhotoPath();
            if (mOthers.size() > 1) {
                secondPic = mOthers.get(1).getPhotoPath();
            }
            if (mOthers.size() > 2) {
                thirdPic = mOthers.get(2).getPhotoPath();
            }
            if (mOthers.size() > 3) {
                foursPic = mOthers.get(3).getPhotoPath();
            }
            if (mOthers.size() > 4) {
                fivePic = mOthers.get(4).getPhotoPath();
            }
        }

        // Upload loop: the first path that is set but does not start with "http" is uploaded, and
        // this pass ends. After a successful upload, onUploadImage calls saveData again, which
        // checks the slots from the first one. With A remote and B, C local, pass one uploads B,
        // pass two uploads C, and a later pass sends the request.
        if (!TextUtils.isEmpty(firstPic)) {
            if (!firstPic.startsWith("http")) {
                onUploadImage(mOthers.get(0));
                return;
            }
        }
        if (!TextUtils.isEmpty(secondPic)) {
            if (!secondPic.startsWith("http")) {
                onUploadImage(mOthers.get(1));
                return;
            }
        }
        if (!TextUtils.isEmpty(thirdPic)) {
            if (!thirdPic.startsWith("http")) {
                onUploadImage(mOthers.get(2));
                return;
            }
        }
        if (!TextUtils.isEmpty(foursPic)) {
            if (!foursPic.startsWith("http")) {
                onUploadImage(mOthers.get(3));
                return;
            }
        }
        if (!TextUtils.isEmpty(fivePic)) {
            if (!fivePic.startsWith("http")) {
                onUploadImage(mOthers.get(4));
                return;
            }
        }


        // Dates and times are sent as the fields' text. The end-not-before-start rule is kept only
        // by the date dialogs, and the time fields may still be empty.
        String sDate = mStartDate.getText().toString();
        String sTime = mStartTime.getText().toString();
        String eDate = mEndDate.getText().toString();
        String eTime = mEndTime.getText().toString();
        String reason = mReason.getText().toString().trim();
        // Edit mode is decided from the intent extra, the same source as mId. With an id the
        // request goes to updateLeave, otherwise to addLeave, and both replies reach onResult with
        // an AddLeaveReq.
        String id = getIntent().getStringExtra(LeaveAddActivity.class.getSimpleName());

        AddLeaveReq req = new AddLeaveReq();
        req.setLeaveTypeId(openOrderType.getId());
        req.setUserId(openDriver.getId());
        req.setStartDate(sDate);
        req.setStartTime(sTime);
        req.setEndDate(eDate);
        req.setEndTime(eTime);
        req.setDays(days);
        req.setReason(reason);
        req.setPic1(firstPic);
        req.setPic2(secondPic);
        req.setPic3(thirdPic);
        req.setPic4(foursPic);
        req.setPic5(fivePic);
        showProgressLoading(false, false);
        if (!TextUtils.isEmpty(id)) {
            req.setId(id);
            Cheoa.getSession().updateLeave(req, this);
        } else {
            Cheoa.getSession().addLeave(req, this);
        }
    }


    /**
     * 上传图片
     */
    private void onUploadImage(PhotoInfo photoInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // The listener is replaced on every call, so it always refers to the PhotoInfo of the
        // current pass.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {

            @Override
            public void onSuccess(String externObjectKey, String absObjectKey) {
                if (photoInfo != null) {
                    // The uploaded object key replaces the local path in the shared PhotoInfo,
                    // which the next saveData pass reads from mOthers.
                    photoInfo.setPhotoPath(externObjectKey);
                }
                saveData();
            }

            @Override
            public void onError() {
                // On failure the loop stops here. Nothing is sent, the progress closes, and the
                // user has to press submit again.
                ToastUtil.error(LeaveAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        String localImagePath = photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(localImagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a returned Intent is enough, which fits
        // LeaveTypeActivity returning code 0. Backing out without a pick gives no Intent and
        // leaves the fields unchanged.
        if (data == null) return;

        if (requestCode == SELECT_DRIVER) {
            OpenDriver driver = (OpenDriver) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (driver != null) {
                mDriver.setTag(driver);
                mDriver.setText(driver.getUserName());
            }
        } else if (requestCode == SELECT_TYPE) {
            OpenOrderType openOrderType = (OpenOrderType) data.getSerializableExtra(LeaveTypeActivity.class.getSimpleName());
            if (openOrderType != null) {
                mLeaveType.setTag(openOrderType);
                mLeaveType.setText(openOrderType.getTypeName());
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Add and update both use AddLeaveReq, so either success returns Constants.ReloadCode
            // to the caller and closes this screen.
            if (request instanceof AddLeaveReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
            // Edit-mode prefill. Type and driver are rebuilt as tag objects from the stored ids
            // and names, so saveData's tag checks pass without reopening the pickers.
            if (response instanceof GetLeaveFromIdResp) {
                OpenLeave openLeave = ((GetLeaveFromIdResp) response).getData();
                OpenOrderType orderType = new OpenOrderType();
                orderType.setId(openLeave.getLeaveTypeId());
                orderType.setTypeName(openLeave.getLeaveTypeName());
                mLeaveType.setText(openLeave.getLeaveTypeName());
                mLeaveType.setTag(orderType);

                mStartDate.setText(openLeave.getStartDate());
                mEndDate.setText(openLeave.getEndDate());
                mDays.setText(openLeave.getDays());
                mReason.setText(openLeave.getReason());

                mStartTime.setText(openLeave.getStartTime());
                mEndTime.setText(openLeave.getEndTime());

                OpenDriver driver = new OpenDriver();
                driver.setId(openLeave.getUserId());
                driver.setUserName(openLeave.getUserName());
                mDriver.setText(openLeave.getUserName());
                // The driver field is disabled in edit mode, so a stored leave keeps its user.
                mDriver.setEnabled(false);
                mDriver.setTag(driver);

                OtherImageAdapter otherAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherAdapter != null) {
                    String pic1 = openLeave.getPic1();
                    String pic2 = openLeave.getPic2();
                    String pic3 = openLeave.getPic3();
                    String pic4 = openLeave.getPic4();
                    String pic5 = openLeave.getPic5();

                    // Non-empty pics are added in order and gaps close up. If pic2 is empty and
                    // pic3 is set, pic3 takes the second slot and is saved as pic2 next time.
                    List<PhotoInfo> otherList = new ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic1);
                        otherList.add(photoInfo);
                    }

                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic2);
                        otherList.add(photoInfo);
                    }

                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic3);
                        otherList.add(photoInfo);
                    }

                    if (!TextUtils.isEmpty(pic4)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic4);
                        otherList.add(photoInfo);
                    }

                    if (!TextUtils.isEmpty(pic5)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic5);
                        otherList.add(photoInfo);
                    }
                    // With fewer than five images, one extra PhotoInfo with no path set is
                    // appended; with all five present, none is added.
                    if (otherList.size() < MAX_OTHER_IMG) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        otherList.add(photoInfo);
                    }
                    otherAdapter.setNewData(otherList);
                }
            }
        } else {
            // A failed fetch or save only shows the server message; the form stays open with its
            // current values.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
