/*
 * Builds the form for creating or editing a reminder, which is either date-based (type 1) or
 * mileage-based (type 2) and targets either a vehicle (obj 1) or a driver (obj 2). Radio changes
 * go through onCheckedChanged, which shows the fields for the chosen type and clears the target.
 * Pickers started from onClick fill the content and target fields through onActivityResult. When
 * the intent carries a reminder id, onEditor fetches it, and onResult fills the form and locks the
 * type. Submit validates the fields for the chosen type and sends one AddRemindReq as an add or an
 * update; on success onResult finishes with Constants.ReloadCode.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.RemindDateConfigAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddRemindReq;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenRemind;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒编辑界面
 *
 */
public class RemindAddActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Grid of date options from R.array.date_config; the adapter keeps the selected options as one
     * int value, and a value of zero fails validation for date reminders.
     */
    private RecyclerView mDateConfigView;
    private RemindDateConfigAdapter mDateAdapter;

    private RadioGroup mTypeGroup;
    private RadioButton mRadioType1, mRadioType2;
    private EditText mContent;
    private View mSelectContent;
    private EditText mNextDate;
    private EditText mPeriod;
    private RadioGroup mObjGroup;
    private RadioButton mRadioObj2;
    /**
     * Holds a plate number for a vehicle target or a user name for a driver target; its tag holds
     * the matching vehicle or driver id as a String, and both are cleared whenever the target kind
     * changes.
     */
    private MaterialEditText mPlateNo;
    private EditText mTotalTravel;
    private EditText mMileage;
    private EditText mIntervalMileage;
    private RadioGroup mSmsGroup;
    private EditText mRemark;
    /**
     * Created on the first tap of the date field and reused afterwards; onBackPressed also closes
     * it.
     */
    private CalendarDialog mCalendar;
    /**
     * Set in onEditor before the fetch returns; while it is non-empty, onCheckedChanged never
     * re-enables the type buttons that onResult disabled.
     */
    private String mId; //编辑的提醒id

    private View mDateConfigLayout;

    /**
     * Only looks up views; listeners and data are attached in onInitValue.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeGroup = findViewById(R.id.type_group);
        mRadioType1 = findViewById(R.id.select_remind_type_1);
        mRadioType2 = findViewById(R.id.select_remind_type_2);
        mContent = findViewById(R.id.content);
        mSelectContent = findViewById(R.id.select_content);
        mNextDate = findViewById(R.id.next_date);
        mPeriod = findViewById(R.id.period);
        mObjGroup = findViewById(R.id.obj_group);
        mRadioObj2 = findViewById(R.id.select_obj_type_2);
        mPlateNo = findViewById(R.id.plate_no);
        mTotalTravel = findViewById(R.id.total_travel);
        mMileage = findViewById(R.id.mileage);
        mIntervalMileage = findViewById(R.id.interval_mileage);
        mSmsGroup = findViewById(R.id.sms_group);
        mRemark = findViewById(R.id.remark);
        mDateConfigLayout = findViewById(R.id.date_config_layout);
        mDateConfigView = findViewById(R.id.date_config_view);
    }

    /**
     * Wires the date grid, both radio groups and the clickable fields, then calls onEditor last so
     * that the checks onResult makes on a fetched reminder reach onCheckedChanged.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Three columns; the two transparent dividers only add 10dp of spacing between cells in
        // both directions.
        mDateConfigView.setLayoutManager(new GridLayoutManager(this, 3));
        List<String> dateConfig = Arrays.asList(getResources().getStringArray(R.array.date_config));
        mDateAdapter = new RemindDateConfigAdapter(dateConfig);
        mDateConfigView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.dp_10)
                .build());
        mDateConfigView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.dp_10)
                .build());
        mDateConfigView.setAdapter(mDateAdapter);
        mTypeGroup.setOnCheckedChangeListener(this);
        mObjGroup.setOnCheckedChangeListener(this);
        mSelectContent.setOnClickListener(this);
        mNextDate.setOnClickListener(this);
        mPlateNo.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        onEditor();
    }

    /**
     * 编辑提醒
     */
    private void onEditor() {
        // The reminder id arrives with this class's simple name as the extra key; an empty or
        // missing id means a new reminder, so the edit title and the fetch are skipped.
        mId = getIntent().getStringExtra(RemindAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(mId)) {
            setTitleName(R.string.activity_remindeditor);
            GetRemindFromIdReq req = new GetRemindFromIdReq();
            req.setId(mId);
            showProgressLoading();
            // The reply comes back through onResult as a GetRemindFromIdResp.
            Cheoa.getSession().getRemindFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Date picker limited to the range from now to two years ahead, with single selection
            // only.
            case R.id.next_date:
                if (mCalendar == null) {
                    final Calendar min = Calendar.getInstance();
                    final Calendar max = Calendar.getInstance();
                    max.add(Calendar.YEAR, 2);
                    mCalendar = new CalendarDialog()
                            .setMin(min)
                            .setMax(max)
                            .setMultiSelect(false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            // The month is increased by one before formatting, so a callback month
                            // of 0 is written as 1.
                            mNextDate.setText(getString(R.string.text_yyyy_mm_dd, year, month + 1, day));
                            mCalendar.dismiss();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            // The picker depends on the current target kind; both get the StickyRecyclerActivity
            // flag extra and the shared Constants.GetCode request code, so onActivityResult tells
            // results apart by their extras.
            case R.id.plate_no:
                if (mObjGroup.getCheckedRadioButtonId() == R.id.select_obj_type_1) {
                    startActivityForResult(new Intent(this, VehicleActivity.class)
                            .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), Constants.GetCode);
                } else {
                    startActivityForResult(new Intent(this, DriverActivity.class)
                            .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), Constants.GetCode);
                }
                break;
            case R.id.select_content:
                startActivityForResult(new Intent(this, RemindTypeActivity.class), Constants.GetCode);
                break;
            // Any state of the type group other than the first button counts as type 2.
            case R.id.submit:
                int type;
                if (mTypeGroup.getCheckedRadioButtonId() == R.id.select_remind_type_1) {
                    type = 1;
                } else {
                    type = 2;
                }
                //提醒内容不为空
                String content = mContent.getText().toString().trim();
                // Checks run in form order and stop at the first failure, showing that field's
                // hint as the error; date-only checks apply when type is 1 and mileage-only checks
                // when type is 2.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.error(this, mContent.getHint().toString());
                    return;
                }
                //下次提醒日期不为空
                String nextDate = mNextDate.getText().toString().trim();
                if (type == 1 && TextUtils.isEmpty(nextDate)) {
                    ToastUtil.error(this, mNextDate.getHint().toString());
                    return;
                }
                //提醒周期不为空
                String period = mPeriod.getText().toString().trim();
                if (type == 1 && TextUtils.isEmpty(period)) {
                    ToastUtil.error(this, mPeriod.getHint().toString());
                    return;
                }
                //选择车牌号
                String plateNo = mPlateNo.getText().toString().trim();
                if (TextUtils.isEmpty(plateNo)) {
                    ToastUtil.error(this, mPlateNo.getHint().toString());
                    return;
                }
                //提醒日期间隔不为空
                if (type == 1 && mDateAdapter.getDateValue() == 0) {
                    // A zero from the date adapter means no date option is chosen.
                    ToastUtil.error(this, R.string.hint_remind_date_config);
                    return;
                }
                //当前里程不为空
                String mileage = mMileage.getText().toString().trim();
                if (type == 2 && TextUtils.isEmpty(mileage)) {
                    ToastUtil.error(this, mMileage.getHint().toString());
                    return;
                }
                //提醒里程间隔不为空
                String intervalMileage = mIntervalMileage.getText().toString().trim();
                if (type == 2 && TextUtils.isEmpty(intervalMileage)) {
                    ToastUtil.error(this, mIntervalMileage.getHint().toString());
                    return;
                }
                //是否需要短信
                int needSms;
                // Yes maps to 1; any other selection maps to 2.
                if (mSmsGroup.getCheckedRadioButtonId() == R.id.select_sms_yes) {
                    needSms = 1;
                } else {
                    needSms = 2;
                }
                //备注信息
                String remark = mRemark.getText().toString().trim();
                //修改提醒，添加编辑ID
                String id = getIntent().getStringExtra(RemindAddActivity.class.getSimpleName());
                // Same extra as mId; empty means add, otherwise the id is set on the request and
                // updateRemind is called with the same request class.
                AddRemindReq req = new AddRemindReq();
                req.setType(type);
                req.setContent(content);
                req.setNeedSms(needSms);
                // The one text field serves as plate number or driver name; the id comes from its
                // tag, which is present only when the value came from a picker or a loaded
                // reminder.
                if (mObjGroup.getCheckedRadioButtonId() == R.id.select_obj_type_1) {//提醒对象为车辆
                    req.setPlateNo(plateNo);
                    if (mPlateNo.getTag() != null) {
                        req.setVehicleId((String) mPlateNo.getTag());
                    }
                    req.setObj(1);
                } else {//提醒对象为司机
                    req.setDriverName(plateNo);
                    if (mPlateNo.getTag() != null) {
                        req.setDriverId((String) mPlateNo.getTag());
                    }
                    req.setObj(2);
                }
                // Only the fields of the chosen type are sent; total travel goes as the raw field
                // text, filled when a vehicle is picked or loaded.
                if (type == 1) {
                    req.setPeriod(period);
                    req.setNextDate(nextDate);
                    req.setDateConfig(mDateAdapter.getDateValue());
                } else {
                    req.setTotalTravel(mTotalTravel.getText().toString());
                    req.setMileage(mileage);
                    req.setIntervalMileage(intervalMileage);
                }
                req.setRemark(remark);
                // The reply is handled in onResult.
                showProgressLoading(false, false);
                if (TextUtils.isEmpty(id)) {
                    Cheoa.getSession().addRemind(req, this);
                } else {
                    req.setId(id);
                    Cheoa.getSession().updateRemind(req, this);
                }
                break;
        }
    }

    /**
     * Returns early when no data comes back. Both pickers share Constants.GetCode, so the extra
     * key decides: the StickyRecyclerActivity key carries an OpenVehicle or an OpenDriver, cast by
     * the current target radio, and the RemindTypeActivity key carries an OpenRemind whose name
     * becomes the content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == Constants.GetCode) {
            if (data.hasExtra(StickyRecyclerActivity.class.getSimpleName())) {//选择车辆
                if (mObjGroup.getCheckedRadioButtonId() == R.id.select_obj_type_1) {//选择车牌号
                    OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
                    mPlateNo.setText(vehicle.getPlateNo());
                    mPlateNo.setTag(vehicle.getId());
                    // Moves the cursor to the end of the new text.
                    mPlateNo.setSelection(mPlateNo.getText().toString().length());
                    // Only a vehicle pick fills total travel.
                    mTotalTravel.setText(vehicle.getTotalTravel());
                } else {//选择司机
                    OpenDriver driver = (OpenDriver) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
                    mPlateNo.setText(driver.getUserName());
                    mPlateNo.setTag(driver.getId());
                    mPlateNo.setSelection(mPlateNo.getText().toString().length());
                }
            } else if (data.hasExtra(RemindTypeActivity.class.getSimpleName())) {//选择提醒内容
                OpenRemind remind = (OpenRemind) data.getSerializableExtra(RemindTypeActivity.class.getSimpleName());
                mContent.setText(remind.getName());
                mContent.setSelection(mContent.getText().toString().length());
            }
        }
    }


    /**
     * The type group swaps the date fields for the mileage fields, and the mileage type disables
     * the driver target. The object group relabels the target field and, outside edit mode, allows
     * the mileage type only for vehicles. Each object change wipes the target text and tag, so an
     * old id never goes with a new kind of target.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == mTypeGroup) {//提醒类型
            if (checkedId == R.id.select_remind_type_1) {
                //时间提醒
                mNextDate.setVisibility(View.VISIBLE);
                mPeriod.setVisibility(View.VISIBLE);
                mDateConfigLayout.setVisibility(View.VISIBLE);
                mTotalTravel.setVisibility(View.GONE);
                mMileage.setVisibility(View.GONE);
                mIntervalMileage.setVisibility(View.GONE);
                mRadioObj2.setEnabled(true);
            } else {
                //里程提醒
                mNextDate.setVisibility(View.GONE);
                mPeriod.setVisibility(View.GONE);
                mDateConfigLayout.setVisibility(View.GONE);
                mTotalTravel.setVisibility(View.VISIBLE);
                mMileage.setVisibility(View.VISIBLE);
                mIntervalMileage.setVisibility(View.VISIBLE);
                mRadioObj2.setEnabled(false);
            }
        } else if (group == mObjGroup) {//提醒对象
            // In edit mode mId is set, so the type buttons stay disabled as onResult left them.
            if (checkedId == R.id.select_obj_type_1) {
                //车辆
                if (TextUtils.isEmpty(mId)) {
                    // 可以选中里程提醒
                    mRadioType2.setEnabled(true);
                }
                mPlateNo.setFloatingLabelText(getString(R.string.label_plate_no));
                mPlateNo.setHint(R.string.hint_expense_vehicle);
            } else {
                // 司机: 只能选中时间提醒
                if (TextUtils.isEmpty(mId)) {
                    mRadioType2.setEnabled(false);
                }
                mPlateNo.setFloatingLabelText(getString(R.string.label_driver));
                mPlateNo.setHint(R.string.hint_expense_driver);
            }
            // This also runs when onResult checks a different object button, which is why onResult
            // sets the text and tag after that check.
            mPlateNo.setText(null);
            mPlateNo.setTag(null);
        }
    }

    /**
     * A visible calendar is closed first; only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Add and update both send AddRemindReq, so either success returns Constants.ReloadCode and
     * finishes. For a fetched reminder, checking mTypeGroup lets onCheckedChanged switch the
     * visible fields when the type differs from the current one.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddRemindReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetRemindFromIdResp) {
                OpenRemind remind = ((GetRemindFromIdResp) response).getData();
                // Any type other than 1 selects the mileage button.
                mTypeGroup.check(remind.getType() == 1 ? R.id.select_remind_type_1 : R.id.select_remind_type_2);
                //不可手动切换提醒类型
                mRadioType1.setEnabled(false);
                // The type buttons are disabled and dimmed to half opacity so an edited reminder
                // keeps its type.
                mRadioType1.setAlpha(0.5f);
                mRadioType2.setEnabled(false);
                mRadioType2.setAlpha(0.5f);
                mContent.setText(remind.getContent());
                // An empty driver id marks a vehicle reminder; the object check runs before the
                // text is set because it clears the target field.
                if (TextUtils.isEmpty(remind.getDriverId())) {
                    mObjGroup.check(R.id.select_obj_type_1);
                    mPlateNo.setText(remind.getPlateNo());
                    mPlateNo.setTag(remind.getVehicleId());
                } else {
                    mObjGroup.check(R.id.select_obj_type_2);
                    mPlateNo.setText(remind.getDriverName());
                    mPlateNo.setTag(remind.getDriverId());
                }
                if (remind.getType() == 1) {
                    mNextDate.setText(remind.getNextDate());
                    mPeriod.setText(remind.getPeriod());

                    int dateConfig = remind.getDateConfig();
                    // The stored int goes to the adapter, and the grid is redrawn so the saved
                    // options show as selected.
                    mDateAdapter.setDateValue(dateConfig);
                    mDateAdapter.notifyDataSetChanged();
                } else {
                    // The numeric values are turned into text with String.valueOf.
                    mTotalTravel.setText(String.valueOf(remind.getTotalTravel()));
                    mMileage.setText(String.valueOf(remind.getMileage()));
                    mIntervalMileage.setText(String.valueOf(remind.getIntervalMileage()));
                }
                mSmsGroup.check(remind.getNeedSms() == 1 ? R.id.select_sms_yes : R.id.select_sms_no);
                mRemark.setText(remind.getRemark());
            }
        } else {
            // A failure of any request only shows the server message, and the screen stays open.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
