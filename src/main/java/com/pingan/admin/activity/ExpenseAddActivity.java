/*
 * Runs an Android screen that creates a new expense record or edits an existing one. Pickers for
 * type, settlement, contact, driver, vehicle and oil card open other screens with
 * startActivityForResult. onActivityResult puts each picked name in its field's text and the
 * picked record id in the field's tag. On submit, saveData checks the required fields, uploads
 * local images one at a time through OSSHelper and re-enters itself after each upload. Once every
 * image path begins with "http" it sends an add or update request. When the launching intent
 * carries an id, onEditor fetches that record and onResult fills the form from it.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.factory.CashierInputFilter;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExpense;
import com.work.api.open.model.client.OpenOilCard;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用添加/编辑页面
 */
public class ExpenseAddActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request codes for startActivityForResult; onActivityResult compares requestCode against them
     * to tell which picker returned.
     */
    private static final int SETTLED_NAME = 0;
    private static final int CONTACTS     = 1;
    private static final int DRIVER       = 2;
    private static final int VEHICLE      = 3;
    private static final int EXPENSE_TYPE = 4;
    private static final int OIL_CARD     = 5;

    /**
     * Created on the first image upload and then reused; each upload installs a fresh listener on
     * it.
     */
    private OSSHelper                    mOSSHelper;
    private EditText                     mExpenseType;
    private RadioGroup                   mPayTo;
    private EditText                     mAmount;
    private EditText                     mContent;
    private EditText                     mDate;
    private EditText                     mSettledName;
    private EditText                     mContacts;
    private EditText                     mDriver;
    private EditText                     mVehicle;
    private EditText                     mTravel;
    private EditText                     mFuelAmount;
    /**
     * Visible only while the trimmed expense type text equals label_oil (see afterTextChanged).
     */
    private EditText                     mOilCard;/*加油卡*/
    private RecyclerView                 mOtherRecyclerView;/*其他图片*/
    /**
     * Filled from the adapter at submit time. saveData reads image paths from it, and a successful
     * upload rewrites the path of the entry it was given.
     */
    private List<PhotoInfo>              mOthers;/*其他图片*/
    private EditText                     mRemark;
    /**
     * Upper bound on attached images: saveData reads at most five paths, and the edit load adds a
     * blank slot only while below this count.
     */
    private static final int             MAX_OTHER_IMG         = 5;
    /**
     * Built on the first date click and kept, so onBackPressed can check whether it is showing and
     * dismiss it.
     */
    private CalendarDialog               mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.expense_type);
        mPayTo = findViewById(R.id.pay_to_group);
        mAmount = findViewById(R.id.amount);
        mContent = findViewById(R.id.content);
        mDate = findViewById(R.id.date);
        mSettledName = findViewById(R.id.settlement_name);
        mContacts = findViewById(R.id.contacts_name);
        mDriver = findViewById(R.id.driver);
        mVehicle = findViewById(R.id.vehicle);
        mTravel = findViewById(R.id.travel);
        mFuelAmount = findViewById(R.id.fuel_amount);
        mOilCard = findViewById(R.id.oil_card);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The amount field gets CashierInputFilter as its only input filter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CashierInputFilter();
        mAmount.setFilters(filters);
        mExpenseType.setOnClickListener(this);
        // Watching the type text lets afterTextChanged show or hide the oil card field whenever a
        // type is picked or loaded.
        mExpenseType.addTextChangedListener(this);
        mDate.setOnClickListener(this);
        mSettledName.setOnClickListener(this);
        mContacts.setOnClickListener(this);
        mDriver.setOnClickListener(this);
        mVehicle.setOnClickListener(this);
        mOilCard.setOnClickListener(this);
        // Date defaults to today; in edit mode it is overwritten when the stored record arrives in
        // onResult.
        mDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        /*提交*/
        findViewById(R.id.submit).setOnClickListener(this);
        /*其他图片*/
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        mOtherRecyclerView.setLayoutManager(layoutManager);
        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build();
        mOtherRecyclerView.addItemDecoration(divider);
        // The adapter comes from GalleryImageFactory with MAX_OTHER_IMG as its limit; submit and
        // the edit load both reach it through getAdapter.
        OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG);
        mOtherRecyclerView.setAdapter(otherImageAdapter);
        /*判断是否是编辑状态，如果是，则编辑，否则添加*/
        onEditor();
    }

    /**
     * 是否是编辑状态
     */
    private void onEditor() {
        // The record id travels as a string extra keyed by this class's simple name; null or empty
        // means add mode. saveData reads the same key to choose add or update.
        String id = getIntent().getStringExtra(ExpenseAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_expenseditor);
            GetExpenseFromIdReq req = new GetExpenseFromIdReq();
            req.setId(id);
            showProgressLoading();
            // The reply comes back asynchronously to onResult, where the GetExpenseFromIdResp
            // branch fills the form.
            Cheoa.getSession().getExpenseFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expense_type: { /*费用类型*/
                Intent intent = new Intent(this, ExpenseTypeActivity.class);
                startActivityForResult(intent, EXPENSE_TYPE);
            }

            break;
            case R.id.settlement_name: { /*结算名称*/
                /*客户*/
                CustomerActivity.launcherCustomerActivity(this, -1, SETTLED_NAME);
            }

            break;
            case R.id.contacts_name: { /*联系人*/
                // The current settlement name text is passed to the contact picker and may be
                // empty.
                CustomerActivity.launcherContactActivity(this, CONTACTS, mSettledName.getText().toString(), null);
            }

            break;
            case R.id.driver: { /*司机*/
                Intent intent = new Intent(this, DriverActivity.class);
                intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
                startActivityForResult(intent, DRIVER);
            }

            break;
            case R.id.vehicle: { /*车辆*/
                Intent intent = new Intent(this, VehicleActivity.class);
                intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
                startActivityForResult(intent, VEHICLE);
            }

            break;
            case R.id.date:
                if (mCalendar == null) {
                    // The dialog is created once; its listener closes it and writes the chosen
                    // date into the date field.
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mCalendar.dismiss();
                            // The month from the callback is passed on plus one; for example, a
                            // callback month of 0 is formatted as month 1.
                            mDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, day));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "date");
                break;
            case R.id.oil_card: { /*加油卡*/
                Intent intent = new Intent(this, OilCardActivity.class);
                intent.putExtra(OilCardActivity.class.getSimpleName(), true);
                startActivityForResult(intent, OIL_CARD);
            }

            break;
            case R.id.submit: { /*提交*/
                // Takes the adapter's current image list at submit; if the adapter is null,
                // mOthers keeps whatever it held before.
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    mOthers = otherImageAdapter.getImageDataList();
                }
                saveData();
            }

            break;
            default:
                break;
        }
    }

    /*保存数据*/
    private void saveData() {
        // Ids are kept in view tags, not in text; the type tag is set only by the type picker or
        // the edit load, so typed text alone does not pass this check.
        String typeId = (String) mExpenseType.getTag();
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.error(this, mExpenseType.getHint().toString());
            return;
        }
        /*支出对象，收支类型 1=联系人、2=司机、4=其它*/
        int payToCheckedRadioButtonId = mPayTo.getCheckedRadioButtonId();
        int payTo;
        switch (payToCheckedRadioButtonId) {
            case R.id.select_contacts:
                payTo = 1;
                break;
            case R.id.select_driver:
                payTo = 2;
                break;
            default:
                payTo = 4;
                break;
        }
        // Amount is required and is sent as the trimmed string.
        String trim = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.error(this, mAmount.getHint().toString());
            return;
        }
        String content = mContent.getText().toString().trim();
        String date = mDate.getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.error(this, mDate.getHint().toString());
            return;
        }
        // Optional ids stay null when nothing was picked for that field.
        String settledName = (String) mSettledName.getTag();
        String contacts = (String) mContacts.getTag();
        String driver = (String) mDriver.getTag();
        String vehicle = (String) mVehicle.getTag();
        String travel = mTravel.getText().toString().trim();

        /*上传图片*/
        showProgressLoading(false, false);
        /*其他图片处理*/
        String other1 = "", other2 = "", other3 = "", other4 = "", other5 = "";
        if (mOthers != null && mOthers.size() > 0) {
            other1 = mOthers.get(0).getPhotoPath();
            if (mOthers.size() > 1)
                other2 = mOthers.get(1).getPhotoPath();
            if (mOthers.size() > 2)
                other3 = mOthers.get(2).getPhotoPath();
            if (mOthers.size() > 3)
                other4 = mOthers.get(3).getPhotoPath();
            if (mOthers.size() > 4)
                other5 = mOthers.get(4).getPhotoPath();
        }
        // Each slot is checked in order. The first non-empty path that does not start with "http"
        // is uploaded and saveData returns. The upload callback stores the returned url in that
        // PhotoInfo and calls saveData again. With three local images, saveData therefore runs
        // four times, and only the last run builds the request. A failed upload ends the chain.
        if (!TextUtils.isEmpty(other1)) {
            if (!other1.startsWith("http")) {
                onUploadImage(mOthers.get(0));
                return;
            }
        }
        if (!TextUtils.isEmpty(other2)) {
            if (!other2.startsWith("http")) {
                onUploadImage(mOthers.get(1));
                return;
            }
        }
        if (!TextUtils.isEmpty(other3)) {
            if (!other3.startsWith("http")) {
                onUploadImage(mOthers.get(2));
                return;
            }
        }
        if (!TextUtils.isEmpty(other4)) {
            if (!other4.startsWith("http")) {
                onUploadImage(mOthers.get(3));
                return;
            }
        }
        if (!TextUtils.isEmpty(other5)) {
            if (!other5.startsWith("http")) {
                onUploadImage(mOthers.get(4));
                return;
            }
        }
        String remark = mRemark.getText().toString().trim();
        // Reached only when every non-empty image path begins with "http".
        AddExpenseReq req = new AddExpenseReq();
        req.setTypeId(typeId);
        req.setPayTo(payTo);
        req.setAmount(trim);
        req.setContent(content);
        req.setDate(date);
        req.setSettleId(settledName);
        // The oil card tag is sent even when the field is hidden, so a card picked under an
        // earlier type is still submitted.
        req.setOilCardId((String) mOilCard.getTag());
        req.setContactsId(contacts);
        req.setDriverId(driver);
        req.setVehicleId(vehicle);
        req.setTravel(travel);
        /*以下是图片*/
        req.setPic1(other1);
        req.setPic2(other2);
        req.setPic3(other3);
        req.setPic4(other4);
        req.setPic5(other5);
        req.setFuelAmount(mFuelAmount.getText().toString().trim());
        req.setRemark(remark);

        /*是否是编辑状态*/
        String id = getIntent().getStringExtra(ExpenseAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id)) {
            Cheoa.getSession().addExpense(req, this);
        } else {
            req.setId(id);
            Cheoa.getSession().updateExpense(req, this);
        }
    }

    /**
     * Uploads one PhotoInfo's local file and resumes saving on success, so saveData and this
     * method alternate until no local paths remain.
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        if (mOSSHelper == null) mOSSHelper = new OSSHelper(this);
        // The listener is replaced on each call, so the callback captures the PhotoInfo currently
        // being uploaded.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String key) {
                // The PhotoInfo is changed in place. The next saveData pass reads it from mOthers
                // and moves on, provided the url starts with "http".
                if (photoInfo != null) photoInfo.setPhotoPath(url);
                saveData();
            }

            @Override
            public void onError() {
                ToastUtil.error(ExpenseAddActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        // photoInfo is dereferenced here without a null check, unlike in the success callback.
        String photoPath = photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data is ignored; resultCode itself is not checked.
        if (data == null) return;
        if (requestCode == EXPENSE_TYPE) {
            OpenExpense serializableExtra = (OpenExpense) data.getSerializableExtra(ExpenseTypeActivity.class.getSimpleName());
            // As with every picker, the tag gets the id that saveData submits and the text gets
            // the name shown to the user.
            mExpenseType.setTag(serializableExtra.getId());
            mExpenseType.setText(serializableExtra.getTypeName());
        } else if (requestCode == SETTLED_NAME) {
            OpenContacts serializableExtra = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mSettledName.setText(serializableExtra.getCustomerName());
            mSettledName.setTag(serializableExtra.getId());
        } else if (requestCode == OIL_CARD) {
            OpenOilCard serializableExtra = (OpenOilCard) data.getSerializableExtra(OilCardActivity.class.getSimpleName());
            mOilCard.setTag(serializableExtra.getId());
            mOilCard.setText(serializableExtra.getCardNumber());
        } else if (requestCode == CONTACTS) { /*联系人*/
            OpenContacts serializableExtra = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mContacts.setText(serializableExtra.getContactsName());
            mContacts.setTag(serializableExtra.getId());
            /*同步结算名，根据联系人*/
            mSettledName.setText(serializableExtra.getCustomerName());
            mSettledName.setTag(serializableExtra.getCustomerId());
        } else if (requestCode == DRIVER) { /*司机*/
            OpenDriver serializableExtra = (OpenDriver) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mDriver.setText(serializableExtra.getUserName());
            mDriver.setTag(serializableExtra.getId());
            /*同步车辆，根据司机*/
            String vehicleId = serializableExtra.getVehicleId();
            if (!TextUtils.isEmpty(vehicleId)) {
                // Driver-to-vehicle sync fills the vehicle only when none is set yet (tag null); a
                // vehicle already chosen or loaded is kept.
                if (mVehicle.getTag() == null) {
                    mVehicle.setText(serializableExtra.getPlateNo());
                    mVehicle.setTag(vehicleId);
                }
            }
        } else if (requestCode == VEHICLE) { /*车辆*/
            OpenVehicle serializableExtra = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mVehicle.setText(serializableExtra.getPlateNo());
            mVehicle.setTag(serializableExtra.getId());
            /*同步司机，根据车辆*/
            String driverId = serializableExtra.getDriverId();
            if (!TextUtils.isEmpty(driverId)) {
                // Mirror of the driver case: the vehicle's driver is filled in only when no driver
                // tag exists.
                if (mDriver.getTag() == null) {
                    mDriver.setText(serializableExtra.getDriverName());
                    mDriver.setTag(driverId);
                }
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Add and update both send AddExpenseReq, so either success returns
            // Constants.ReloadCode to the caller and closes the screen.
            if (request instanceof AddExpenseReq) {
                setResult(Constants.ReloadCode);
                // The response type, not the request type, identifies the record fetch started in
                // onEditor.
                finish();
            } else if (response instanceof GetExpenseFromIdResp) {
                /*编辑状态*/
                GetExpenseFromIdResp resp = (GetExpenseFromIdResp) response;
                OpenExpense data = resp.getData();
                /*赋值*/
                mExpenseType.setTag(data.getTypeId());
                mExpenseType.setText(data.getTypeName());
                // Inverse of saveData's mapping: 1 selects contacts, 2 selects driver, and any
                // other value, including 4, selects select_none.
                int payTo = data.getPayTo();
                switch (payTo) {
                    case 1:
                        mPayTo.check(R.id.select_contacts);
                        break;
                    case 2:
                        mPayTo.check(R.id.select_driver);
                        break;
                    default:
                        mPayTo.check(R.id.select_none);
                        break;
                }
                // The amount is converted with String.valueOf before display.
                mAmount.setText(String.valueOf(data.getAmount()));
                mFuelAmount.setText(data.getFuelAmount());
                mContent.setText(data.getContent());
                mDate.setText(data.getDate());
                mSettledName.setText(data.getSettlementName());
                mSettledName.setTag(data.getSettleId());
                mOilCard.setText(data.getCardNumber());
                mOilCard.setTag(data.getOilCardId());
                mContacts.setText(data.getContactsName());
                mContacts.setTag(data.getContactsId());
                mDriver.setText(data.getDriverName());
                mDriver.setTag(data.getDriverId());
                mVehicle.setText(data.getPlateNo());
                mVehicle.setTag(data.getVehicleId());
                mTravel.setText(data.getTravel());
                /*图片*/
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (otherImageAdapter != null) {
                    String other1 = data.getPic1();
                    String other2 = data.getPic2();
                    String other3 = data.getPic3();
                    String other4 = data.getPic4();
                    String other5 = data.getPic5();
                    // Rebuilds the image list in order from the non-empty pic fields and skips
                    // gaps; for example, if only pic1 and pic3 are set, the list has two entries.
                    List<PhotoInfo> mOther = new ArrayList<>();
                    if (!TextUtils.isEmpty(other1)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(other1);
                        mOther.add(info);
                    }
                    if (!TextUtils.isEmpty(other2)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(other2);
                        mOther.add(info);
                    }
                    if (!TextUtils.isEmpty(other3)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(other3);
                        mOther.add(info);
                    }
                    if (!TextUtils.isEmpty(other4)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(other4);
                        mOther.add(info);
                    }
                    if (!TextUtils.isEmpty(other5)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoPath(other5);
                        mOther.add(info);
                    }
                    // Adds a blank PhotoInfo when fewer than five images exist: three stored
                    // images give four items, and five give no blank.
                    if (mOther.size() < MAX_OTHER_IMG) {
                        mOther.add(new PhotoInfo());
                    }
                    otherImageAdapter.setNewData(mOther);
                }
                mRemark.setText(data.getRemark());
            }
        } else ToastUtil.warning(this, response.getMessage());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar dialog; only when none is showing does the screen
        // itself go back.
        if (mCalendar != null) {
            if (mCalendar.isShow()) {
                mCalendar.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An exact match of the trimmed type text with label_oil shows the oil card field; any
        // other text hides it, but its tag is left unchanged.
        if (getString(R.string.label_oil).equals(s.toString().trim())) mOilCard.setVisibility(View.VISIBLE);
        else mOilCard.setVisibility(View.GONE);
    }
}
