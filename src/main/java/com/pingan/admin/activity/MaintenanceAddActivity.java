/*
 * Form screen for creating or editing a maintenance record, covering type, vehicle, dates and
 * times, reason, repairer, repair and work line items, and up to five photos. When the launching
 * intent carries an id, requestData fetches the record and its repair and work lists, and onResult
 * fills the form from the replies. On submit, addMaintenance checks the required fields and then
 * uploads one local photo at a time; each upload success calls addMaintenance again until every
 * photo path starts with "http", and only then is the add or update request sent. Adding a line
 * item through the dialogs makes amountFee recompute the total shown in the amount field.
 */
package com.pingan.admin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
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
import com.pingan.admin.adapter.MaintenanceRepairerWorkAdapter;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.BaseDialog;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.RepairWorkDialog;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.MaterialEditTextClear;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddMaintenanceReq;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for every control itself and receives network replies through the onResult
 * override, which sorts them by request or response type.
 */
public class MaintenanceAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caps the photo strip: it is passed to the multi-image adapter, sets when onResult adds its
     * trailing empty entry, and addMaintenance reads at most this many photos.
     */
    private static final int MAX_OTHER_IMG = 5;
    /**
     * Request code for the vehicle picker, matched again in onActivityResult.
     */
    private static final int VEHICLE = 1;

    /**
     * The tag holds the Integer type code (1, 2 or 4) and the text holds its label; addMaintenance
     * submits the tag, so text alone does not count as a choice.
     */
    private MaterialEditTextClear mMaintenanceType;
    private MaterialEditTextClear mStartDate;
    private MaterialEditTextClear mEndDate;
    private EditText mReason;
    /**
     * The tag holds the selected vehicle's id as a String, and this is what gets submitted; the
     * text only shows the plate number.
     */
    private MaterialEditTextClear mVehicle;
    private EditText mAmount;
    private EditText mSTime;
    private EditText mETime;
    private EditText mRepairer;

    private TimePickerView mEndTimePicker;
    private TimePickerView mStartTimePicker;
    private CalendarDialog mStartCalendar;
    private CalendarDialog mEndCalendar;
    private PopMenuHelper mMenu;


    private RecyclerView mOtherRecyclerView;
    /**
     * Snapshot of the photo entries taken on submit; onUploadImage rewrites paths on these same
     * PhotoInfo objects, so repeated addMaintenance passes see the uploaded URLs.
     */
    private List<PhotoInfo> mOthers;
    /**
     * Both adapters keep a header row of column labels at index 0, so real line items start at
     * index 1 and every reader skips the first element.
     */
    private MaintenanceRepairerWorkAdapter mWorkAdapter;
    private MaintenanceRepairerWorkAdapter mRepairAdapter;
    private OSSHelper mOSSHelper;
    /**
     * Id of the record being edited; empty or null means a new record is created instead of
     * updated.
     */
    private String mId;

    /**
     * Binds the views and sets up the repair list (adapter type 0) and the work list (adapter type
     * 1), each seeded with one header row.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mMaintenanceType = findViewById(R.id.maintenance_type);
        mVehicle = findViewById(R.id.vehicle);
        mAmount = findViewById(R.id.amount);
        mStartDate = findViewById(R.id.start_date);
        mSTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.end_date);
        mETime = findViewById(R.id.e_time);
        mReason = findViewById(R.id.reason);
        mRepairer = findViewById(R.id.repairer);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);

        RecyclerView repairList = findViewById(R.id.repairer_list);
        repairList.setLayoutManager(new LinearLayoutManager(this));
        repairList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());

        // This header row is built from label strings so the first row shows column titles;
        // amountFee and addMaintenance skip it by index.
        OpenMaintenance repairerHead = new OpenMaintenance();
        repairerHead.setRepairName(getString(R.string.label_maintenance_r_name));
        repairerHead.setRepairModel(getString(R.string.label_maintenance_r_model));
        repairerHead.setRepairDate(getString(R.string.label_maintenance_r_date));
        repairerHead.setWorkFee(getString(R.string.label_maintenance_r_fee));
        repairerHead.setPrice(getString(R.string.label_maintenance_r_price));
        repairerHead.setQuantity(getString(R.string.label_maintenance_r_quantity));
        repairerHead.setAmount(getString(R.string.label_maintenance_r_amount));

        List<OpenMaintenance> datas = new ArrayList<>();
        datas.add(repairerHead);
        mRepairAdapter = new MaintenanceRepairerWorkAdapter(datas, 0, true);
        repairList.setAdapter(mRepairAdapter);


        RecyclerView workList = findViewById(R.id.works_list);
        workList.setLayoutManager(new LinearLayoutManager(this));
        workList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());

        OpenMaintenance head = new OpenMaintenance();
        head.setWorkName(getString(R.string.label_maintenance_w_name));
        head.setWorkDate(getString(R.string.label_maintenance_r_date));
        head.setAmount(getString(R.string.label_expense_amount));
        List<OpenMaintenance> data = new ArrayList<>();
        data.add(head);
        mWorkAdapter = new MaintenanceRepairerWorkAdapter(data, 1, true);
        workList.setAdapter(mWorkAdapter);

        findViewById(R.id.add_repairer).setOnClickListener(this);
        findViewById(R.id.add_works).setOnClickListener(this);
    }

    /**
     * Wires the click handlers, builds the photo strip, defaults both dates, and finally calls
     * requestData, which may overwrite these defaults once the server replies.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mMaintenanceType.setOnClickListener(this);
        mVehicle.setOnClickListener(this);
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        // The photo strip scrolls horizontally with reverseLayout set to true.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // Submit later casts this adapter to OtherImageAdapter to read the chosen photos.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));

        mStartDate.setAlwaysCleanBtn(false);
        mEndDate.setAlwaysCleanBtn(false);
        mMaintenanceType.setAlwaysCleanBtn(false);
        mVehicle.setAlwaysCleanBtn(false);

        // Both dates start as today's date, formatted by DateUtil, so a new record can be sent
        // without touching the date fields.
        mStartDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        mEndDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        mSTime.setOnClickListener(this);
        mETime.setOnClickListener(this);

        requestData();
    }

    /**
     * Does nothing when no id is passed, which is create mode; otherwise it sends three requests
     * whose replies are handled independently in onResult.
     */
    protected void requestData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra(MaintenanceAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(mId)) {
            return;
        }

        GetMaintenanceFromIdReq req = new GetMaintenanceFromIdReq();
        req.setId(mId);
        Cheoa.getSession().getMaintenanceFromId(req, this);

        MaintenanceRepairsWorksReq req1 = new MaintenanceRepairsWorksReq();
        // The same request object serves both list calls; the trailing 0 or 1 comes back through
        // getPositionParams(0) in onResult and decides which adapter receives the rows.
        req1.setMaintenanceId(req.getId());
        Cheoa.getSession().listRepairs(req1, this, 0);
        Cheoa.getSession().listWorks(req1, this, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintenance_type:
                // The menu is built once and reused; its listener maps the chosen title to a
                // numeric tag, for example picking label_maintenance_2 sets the text to that label
                // and the tag to 2, and a title matching none of the three changes only the text.
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.maintenance_type, mMaintenanceType, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            final CharSequence title = item.getTitle();
                            mMaintenanceType.setText(title);
                            if (title.equals(getString(R.string.label_maintenance_1))) {
                                mMaintenanceType.setTag(Integer.valueOf(1));
                            } else if (title.equals(getString(R.string.label_maintenance_2))) {
                                mMaintenanceType.setTag(Integer.valueOf(2));
                            } else if (title.equals(getString(R.string.label_maintenance_4))) {
                                mMaintenanceType.setTag(Integer.valueOf(4));
                            }
                            return false;
                        }
                    });
                }
                mMenu.showMenu(this);
                break;
            case R.id.vehicle:
                // Opens the vehicle list with a true flag under the StickyRecyclerActivity key;
                // the chosen vehicle arrives in onActivityResult under request code VEHICLE.
                Intent intent = new Intent(this, VehicleActivity.class);
                intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
                startActivityForResult(intent, VEHICLE);
                break;
            case R.id.s_time:
                // Picker built lazily on first tap; the type array enables only the hour and
                // minute columns, so the field gets an HH:mm string and no date.
                if (mStartTimePicker == null) {
                    mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mSTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                // The keyboard is hidden first so it does not cover the picker.
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            mETime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.start_date:
                // Calendar dialog created once; the callback's month is treated as zero-based, so
                // a callback month of 0 is written as month 1.
                if (mStartCalendar == null) {
                    mStartCalendar = CalendarDialog.newInstance(this, false);
                    mStartCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mStartCalendar.dismiss();
                            mStartDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, day));
                        }
                    });
                }
                mStartCalendar.show(getSupportFragmentManager(), "start_date");
                break;
            case R.id.end_date:
                if (mEndCalendar == null) {
                    mEndCalendar = CalendarDialog.newInstance(this, false);
                    mEndCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mEndCalendar.dismiss();
                            mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, day));
                        }
                    });
                }
                mEndCalendar.show(getSupportFragmentManager(), "end_date");
                break;
            case R.id.add_repairer:
                // A fresh dialog is made on each tap with type 0 for repairs; on dismiss a
                // non-null result is appended as a new row and the total is recomputed, while a
                // dialog that yields nothing leaves the list unchanged.
                final RepairWorkDialog repairDialog = new RepairWorkDialog().setType(0);
                repairDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        OpenMaintenance openMaintenance = repairDialog.getOpenMaintenance();
                        if (openMaintenance != null) {
                            mRepairAdapter.addData(openMaintenance);
                            amountFee();
                        }
                    }
                });
                repairDialog.show(getSupportFragmentManager(), "repairer");
                break;
            case R.id.add_works:
                // Same flow as the repair dialog, using type 1 and the work list.
                final RepairWorkDialog workDialog = new RepairWorkDialog().setType(1);
                workDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        OpenMaintenance openMaintenance = workDialog.getOpenMaintenance();
                        if (openMaintenance != null) {
                            mWorkAdapter.addData(openMaintenance);
                            amountFee();
                        }
                    }
                });
                workDialog.show(getSupportFragmentManager(), "work");
                break;
            case R.id.submit:
                // Takes the photo list at submit time so addMaintenance works on what is currently
                // shown.
                OtherImageAdapter adapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (adapter != null) {
                    mOthers = adapter.getImageDataList();
                }
                addMaintenance();
                break;
        }
    }

    /**
     * Sums the amount column of both lists, skipping each header row; an amount that is missing or
     * does not parse is ignored because its exception is swallowed. For example, repair rows "100"
     * and "abc" plus a work row "50.5" give 150.5, shown as "150.5", while a total of 0 clears the
     * field.
     */
    public void amountFee() {
        List<OpenMaintenance> data = mRepairAdapter.getData();
        double f = 0D;
        if (data.size() > 1) {
            for (int i = 1; i < data.size(); i++) {
                OpenMaintenance openMaintenance = data.get(i);
                try {
                    f += Double.parseDouble(openMaintenance.getAmount());
                } catch (Exception e) {
                }
            }
        }

        data = mWorkAdapter.getData();
        if (data.size() > 1) {
            for (int i = 1; i < data.size(); i++) {
                OpenMaintenance openMaintenance = data.get(i);
                try {
                    f += Double.parseDouble(openMaintenance.getAmount());
                } catch (Exception e) {
                }
            }
        }
        if (f == 0D) {
            mAmount.setText(null);
        } else {
            mAmount.setText(String.valueOf(f));
        }
    }

    /**
     * Called from submit and again after each photo upload, so the validation and field reading
     * below run once per pass.
     */
    private void addMaintenance() {
        //维保类型
        Integer maintenanceType = (Integer) mMaintenanceType.getTag();
        // Checks run in order (type, vehicle, reason) and stop at the first failure, showing that
        // field's hint as the error; dates, times and the repairer are not checked.
        if (maintenanceType == null) {
            ToastUtil.error(this, mMaintenanceType.getHint().toString());
            return;
        }
        String vehicleId = (String) mVehicle.getTag();
        if (TextUtils.isEmpty(vehicleId)) {
            ToastUtil.error(this, mVehicle.getHint().toString());
            return;
        }

        //开始日期
        String startDate = mStartDate.getText().toString();
        //结束日期
        String endDate = mEndDate.getText().toString();
        String reason = mReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.error(this, mReason.getHint().toString());
            return;
        }


        String repairer = mRepairer.getText().toString().trim();
        // Progress is shown before any upload so it stays up across the chained upload passes; on
        // this screen only an upload error dismisses it.
        showProgressLoading(false, false);

        // Slots without a photo are sent as empty strings.
        String img1Url = "";
        String img2Url = "";
        String img3Url = "";
        String img4Url = "";
        String img5Url = "";

        if (mOthers != null && mOthers.size() > 0) {
            img1Url = mOthers.get(0).getPhotoPath();
            if (mOthers.size() > 1) {
                img2Url = mOthers.get(1).getPhotoPath();
            }
            if (mOthers.size() > 2) {
                img3Url = mOthers.get(2).getPhotoPath();
            }

            if (mOthers.size() > 3) {
                img4Url = mOthers.get(3).getPhotoPath();
            }

            if (mOthers.size() > 4) {
                img5Url = mOthers.get(4).getPhotoPath();
            }
        }

        // Uploads only the first photo whose path is not already an "http" URL and returns;
        // onUploadImage's success handler then re-enters addMaintenance. For example, with one
        // remote and two local photos, pass one uploads index 1, pass two uploads index 2, and
        // pass three sends the request.
        if (!TextUtils.isEmpty(img1Url) && !img1Url.startsWith("http")) {
            onUploadImage(mOthers.get(0));
            return;
        }
        if (!TextUtils.isEmpty(img2Url) && !img2Url.startsWith("http")) {
            onUploadImage(mOthers.get(1));
            return;
        }
        if (!TextUtils.isEmpty(img3Url) && !img3Url.startsWith("http")) {
            onUploadImage(mOthers.get(2));
            return;
        }
        if (!TextUtils.isEmpty(img4Url) && !img4Url.startsWith("http")) {
            onUploadImage(mOthers.get(3));
            return;
        }
        if (!TextUtils.isEmpty(img5Url) && !img5Url.startsWith("http")) {
            onUploadImage(mOthers.get(4));
            return;
        }


        AddMaintenanceReq req = new AddMaintenanceReq();
        //维保类型
        req.setMaintenanceType(maintenanceType);
        //开始时间
        req.setStartDate(startDate);
        //结束时间
        req.setEndDate(endDate);
        req.setVehicleId(vehicleId);
        //维保理由
        req.setReason(reason);
        //维保公司
        req.setRepairer(repairer);
        //维保费用
        req.setAmount(mAmount.getText().toString().trim());
        //维保开始时间
        req.setStartTime(mSTime.getText().toString());
        //维保结束时间
        req.setEndTime(mETime.getText().toString());

        req.setPic1(img1Url);
        req.setPic2(img2Url);
        req.setPic3(img3Url);
        req.setPic4(img4Url);
        req.setPic5(img5Url);

        // The list is copied so that removing the header does not remove it from the adapter; line
        // items are attached, wrapped in one OpenMaintenance, only when at least one real row
        // exists.
        List<OpenMaintenance> repairsList = new ArrayList<>(mRepairAdapter.getData());
        if (repairsList.size() > 1) {
            repairsList.remove(0);
            OpenMaintenance repairs = new OpenMaintenance();
            repairs.setRepairs(repairsList);
            req.setMaintenanceRepair(repairs);
        }

        List<OpenMaintenance> worksList = new ArrayList<>(mWorkAdapter.getData());
        if (worksList.size() > 1) {
            worksList.remove(0);
            OpenMaintenance work = new OpenMaintenance();
            work.setWorks(worksList);
            req.setMaintenanceWork(work);
        }

        // No id means a new record is added; otherwise the same request carries the id and goes to
        // the update call.
        if (TextUtils.isEmpty(mId)) {
            Cheoa.getSession().addMaintenance(req, this);
        } else {
            req.setId(mId);
            Cheoa.getSession().updateMaintenance(req, this);
        }
    }

    /**
     * The helper is created once, but its listener is replaced on every call, so each upload's
     * result refers to the PhotoInfo passed in that call.
     */
    private void onUploadImage(final PhotoInfo img) {

        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }

        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String path, String root) {
                // Stores the uploaded path on the PhotoInfo so the next addMaintenance pass treats
                // it as remote and moves on to the next local photo.
                if (img != null) {
                    img.setPhotoPath(path);
                }
                addMaintenance();
            }

            @Override
            public void onError() {
                // A failed upload stops the chain, and no request is sent.
                ToastUtil.error(MaintenanceAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        String photoPath = img.getPhotoPath();
        mOSSHelper.asyncPut(photoPath);
    }

    /**
     * Returns early when no result data comes back, for example when the picker is left without a
     * choice; the result code itself is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == VEHICLE) {
            // The picker returns the vehicle under the StickyRecyclerActivity key; the plate
            // becomes the shown text and the id becomes the tag that is submitted.
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mVehicle.setText(vehicle.getPlateNo());
            mVehicle.setTag(vehicle.getId());
        }
    }

    /**
     * Sorts the replies to add, update, fetch and list calls by request or response type; a failed
     * reply of any kind only shows the server message.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Updates are also built as AddMaintenanceReq, so a successful add or update both set
            // ReloadCode and close the screen.
            if (request instanceof AddMaintenanceReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetMaintenanceFromIdResp) {
                GetMaintenanceFromIdResp resp = (GetMaintenanceFromIdResp) response;
                OpenMaintenance data1 = resp.getData();
                int type = data1.getMaintenanceType();
                // The server's numeric type is stored directly as the tag; codes 2 and 1 get their
                // own labels, and any other code, 4 included, is shown as label_maintenance_4
                // while the tag keeps the original value.
                mMaintenanceType.setTag(type);
                switch (type) {
                    case 2:
                        mMaintenanceType.setText(R.string.label_maintenance_2);
                        break;
                    case 1:
                        mMaintenanceType.setText(R.string.label_maintenance_1);
                        break;
                    default:
                        mMaintenanceType.setText(R.string.label_maintenance_4);
                        break;
                }

                mVehicle.setText(data1.getPlateNo());
                mVehicle.setTag(data1.getVehicleId());

                // The amount comes straight from the record rather than from amountFee, which runs
                // only when a row is added through a dialog.
                mAmount.setText(data1.getAmount());
                //维保开始时间
                mStartDate.setText(data1.getStartDate());
                //维保结束时间
                mEndDate.setText(data1.getEndDate());

                //维保理由
                mReason.setText(data1.getReason());
                mRepairer.setText(data1.getRepairer());

                //开始时间
                mSTime.setText(data1.getStartTime());
                //结束时间
                mETime.setText(data1.getEndTime());
                OtherImageAdapter adapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (adapter != null) {
                    String pic1 = data1.getPic1();
                    String pic2 = data1.getPic2();
                    String pic3 = data1.getPic3();
                    String pic4 = data1.getPic4();
                    String pic5 = data1.getPic5();
                    // Rebuilds the photo list from the five picture fields in order, skipping
                    // empty ones, so gaps are closed up; for example, pic1 and pic3 set produce
                    // two entries.
                    List<PhotoInfo> data = new ArrayList<>();
                    if (!TextUtils.isEmpty(pic1)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic1);
                        data.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic2)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic2);
                        data.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic3)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic3);
                        data.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic4)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic4);
                        data.add(photoInfo);
                    }
                    if (!TextUtils.isEmpty(pic5)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pic5);
                        data.add(photoInfo);
                    }

                    // An extra PhotoInfo with no path is appended only while fewer than
                    // MAX_OTHER_IMG photos are present.
                    if (data.size() < MAX_OTHER_IMG) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        data.add(photoInfo);
                    }

                    adapter.setNewData(data);
                }

            } else if (response instanceof MaintenanceRepairsWorksResp) {
                MaintenanceRepairsWorksResp resp = (MaintenanceRepairsWorksResp) response;
                List<OpenMaintenance> data2 = resp.getData();
                // The position parameter is the 0 or 1 passed in requestData; the rows are
                // appended after the header row already in the chosen adapter.
                int type1 = (int) response.getPositionParams(0);
                if (type1 == 0) {
                    mRepairAdapter.addData(data2);
                } else if (type1 == 1) {
                    mWorkAdapter.addData(data2);
                }
            }
        } else {
            // Any failed reply is shown as a warning with the server's message, and the form stays
            // as it is.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
