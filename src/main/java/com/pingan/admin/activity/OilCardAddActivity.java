/*
 * Lets the user create an oil card, or edit one when the launching intent carries a card id under
 * this class's simple name. In edit mode the card is fetched first, and onResult fills the form
 * from the response. The driver or vehicle field is filled from a picker screen through
 * onActivityResult. The picked OpenDriver or OpenVehicle is stored as that field's tag, and submit
 * later reads its id from there. Submit validates the form and sends one request object, either as
 * an add or, when the intent id is present, as an update with that id set.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.view.MaterialEditTextClear;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddOilCardReq;
import com.work.api.open.model.GetOilCardFromIdReq;
import com.work.api.open.model.GetOilCardFromIdResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenOilCard;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

/**活动 - 添加油卡
 */

public class OilCardAddActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Card type choice. On submit, its first two buttons map to codes 1 and 2, and anything else
     * maps to 3.
     */
    private RadioGroup mTypeGroup;

    private EditText mCardNumber;//卡号
    private EditText mCardMoney;//充值额度
    private EditText mCardHolder;
    private EditText mCardPhone;
    /**
     * Chooses whether the card is bound to a driver (code 1) or a vehicle (code 2). This decides
     * which picker opens and which tag type submit casts.
     */
    private RadioGroup mBindingGroup;
    /**
     * Shows the picked driver name or plate number. Its tag holds the picked OpenDriver or
     * OpenVehicle object whose id is submitted.
     */
    private MaterialEditTextClear mDriverNamePlateNo;
    private EditText mRemark;//备注

    /**
     * Request codes for startActivityForResult. They let onActivityResult tell which picker
     * answered.
     */
    private static final int DRIVER = 1;
    private static final int VEHICLE = 2;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        //类型
        mTypeGroup = findViewById(R.id.type_group);
        //卡号
        mCardNumber = findViewById(R.id.card_number);
        //充值额度
        mCardMoney = findViewById(R.id.card_money);
        //持卡人
        mCardHolder = findViewById(R.id.card_holder);
        //持卡人手机号
        mCardPhone = findViewById(R.id.card_phone);
        //绑定
        mBindingGroup = findViewById(R.id.type_binding);
        //绑定名称\车牌号码
        mDriverNamePlateNo = findViewById(R.id.driver_name_plate_no);
        //备注
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The picker field is clickable rather than typed into, so its text only changes through a
        // picker result, a binding switch, or loaded data.
        mDriverNamePlateNo.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        String id = getIntent().getStringExtra(OilCardAddActivity.class.getSimpleName());
        // A non-empty id means edit mode. The form stays empty until the getOilCardFromId response
        // reaches onResult.
        if (!TextUtils.isEmpty(id)) {
            showProgressLoading();
            setTitleName(R.string.activity_oilcardeditor);

            GetOilCardFromIdReq req = new GetOilCardFromIdReq();
            req.setId(id);
            Cheoa.getSession().getOilCardFromId(req, this);
        } else {
            // In edit mode this listener is registered only after onResult has checked the loaded
            // binding. Otherwise that programmatic check would fire onCheckedChanged and wipe the
            // loaded name and tag.
            mBindingGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching the binding kind relabels the field for drivers or vehicles. It also clears
        // both text and tag, so a driver tag can never be cast as OpenVehicle on submit.
        mDriverNamePlateNo.setHint(checkedId == R.id.oil_binding_type_1
                ? R.string.hint_expense_driver : R.string.hint_expense_vehicle);
        mDriverNamePlateNo.setFloatingLabelText(getString(checkedId == R.id.oil_binding_type_1
                ? R.string.label_expense_driver : R.string.label_expense_vehicle));
        mDriverNamePlateNo.setText(null);
        mDriverNamePlateNo.setTag(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driver_name_plate_no: {
                // Opens the driver list when binding type 1 is checked and the vehicle list
                // otherwise. The boolean extra keyed by StickyRecyclerActivity's name is passed to
                // both.
                if (mBindingGroup.getCheckedRadioButtonId() == R.id.oil_binding_type_1) {
                    startActivityForResult(new Intent(this, DriverActivity.class)
                            .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), DRIVER);
                } else {
                    startActivityForResult(new Intent(this, VehicleActivity.class)
                            .putExtra(StickyRecyclerActivity.class.getSimpleName(), true), VEHICLE);
                }
                break;
            }
            case R.id.submit: {
                // Defaults to 3 and is overwritten only for the first two type buttons. For
                // example, checking oil_card_type_2 gives 2, while the third button or no
                // selection keeps 3.
                int cardType = 3;
                switch (mTypeGroup.getCheckedRadioButtonId()) {
                    case R.id.oil_card_type_1: {
                        cardType = 1;
                        break;
                    }
                    case R.id.oil_card_type_2: {
                        cardType = 2;
                        break;
                    }
                }
                // Card number, amount and the bound driver or vehicle are required, checked in
                // that order. The first empty one shows its hint as an error and stops the submit.
                // Holder, phone and remark may be empty.
                String cardNumberStr = mCardNumber.getText().toString().trim();
                if (TextUtils.isEmpty(cardNumberStr)) {
                    ToastUtil.error(this, mCardNumber.getHint());
                    return;
                }
                String cardMoneyStr = mCardMoney.getText().toString().trim();
                if (TextUtils.isEmpty(cardMoneyStr)) {
                    ToastUtil.error(this, mCardMoney.getHint());
                    return;
                }

                if (TextUtils.isEmpty(mDriverNamePlateNo.getText().toString())) {
                    ToastUtil.error(this, mDriverNamePlateNo.getHint());
                    return;
                }

                AddOilCardReq req = new AddOilCardReq();
                req.setCardType(cardType);
                req.setCardNumber(cardNumberStr);
                req.setCardMoney(cardMoneyStr);
                req.setCardholder(mCardHolder.getText().toString().trim());//持卡人
                req.setCarderPhone(mCardPhone.getText().toString().trim());//持卡人手机号
                // The binding id comes from the tag object, not the displayed text. The text only
                // proves that something was picked or loaded.
                if (mBindingGroup.getCheckedRadioButtonId() == R.id.oil_binding_type_1) {
                    req.setBindingType(1);
                    req.setBindingId(((OpenDriver) mDriverNamePlateNo.getTag()).getId());
                } else {
                    req.setBindingType(2);
                    req.setBindingId(((OpenVehicle) mDriverNamePlateNo.getTag()).getId());
                }
                req.setRemark(mRemark.getText().toString().trim());//备注

                //修改数据
                String oilCardId = getIntent().getStringExtra(OilCardAddActivity.class.getSimpleName());

                showProgressLoading(false, false);

                if (TextUtils.isEmpty(oilCardId)) {
                    Cheoa.getSession().addOilCard(req, this);
                } else {
                    req.setId(oilCardId);

                    Cheoa.getSession().updateOilCard(req, this);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the picker closes without returning a result, leaves the
        // field unchanged.
        if (null == data) return;

        if (requestCode == DRIVER) {
            // The picker returns its chosen item as a Serializable extra keyed by
            // StickyRecyclerActivity's simple name. The display text is taken from it, and the
            // whole object is kept as the tag.
            OpenDriver driver = (OpenDriver) data.getSerializableExtra(
                    StickyRecyclerActivity.class.getSimpleName());
            mDriverNamePlateNo.setText(driver.getUserName());
            mDriverNamePlateNo.setTag(driver);
        } else if (requestCode == VEHICLE) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(
                    StickyRecyclerActivity.class.getSimpleName());
            mDriverNamePlateNo.setText(vehicle.getPlateNo());
            mDriverNamePlateNo.setTag(vehicle);
        }

    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Both add and update send an AddOilCardReq, so either success sets ReloadCode for the
            // caller and closes the screen.
            if (request instanceof AddOilCardReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetOilCardFromIdResp) {
                OpenOilCard openOilCard = ((GetOilCardFromIdResp) response).getData();
                if (null != openOilCard) {
                    // The card type arrives as a string. "1" and "2" check the matching buttons,
                    // and any other value checks the remaining button.
                    switch (openOilCard.getCardType()) {
                        case "1": {
                            mTypeGroup.check(R.id.oil_card_type_1);
                            break;
                        }
                        case "2": {
                            mTypeGroup.check(R.id.oil_card_type_2);
                            break;
                        }
                        default: {
                            mTypeGroup.check(R.id.oil_card_type_);
                            break;
                        }
                    }
                    //卡号
                    mCardNumber.setText(openOilCard.getCardNumber());
                    //充值额度
                    mCardMoney.setText(openOilCard.getCardMoney());
                    //持卡人
                    mCardHolder.setText(openOilCard.getCardholder());
                    //持卡人手机号
                    mCardPhone.setText(openOilCard.getCarderPhone());
                    //绑定类型
                    if ("1".equals(openOilCard.getBindingType())) {
                        //绑定类型:司机
                        OpenDriver driver = new OpenDriver();
                        // Builds a minimal driver holding only the id and the name from
                        // getBindingObject. That is all submit and the field text need.
                        driver.setId(openOilCard.getBindingId());
                        driver.setUserName(openOilCard.getBindingObject());

                        mBindingGroup.check(R.id.oil_binding_type_1);
                        mDriverNamePlateNo.setText(driver.getUserName());
                        mDriverNamePlateNo.setTag(driver);
                    } else {
                        //绑定类型:车辆
                        OpenVehicle vehicle = new OpenVehicle();
                        // Any binding type other than "1" is treated as a vehicle, with
                        // getBindingObject used as the plate number.
                        vehicle.setId(openOilCard.getBindingId());
                        vehicle.setPlateNo(openOilCard.getBindingObject());

                        mBindingGroup.check(R.id.oil_binding_type_2);
                        mDriverNamePlateNo.setText(vehicle.getPlateNo());
                        mDriverNamePlateNo.setTag(vehicle);
                    }
                    // Sets the hint and label here because the binding listener is not yet
                    // registered, so onCheckedChanged did not run for the check above.
                    mDriverNamePlateNo.setHint(mBindingGroup.getCheckedRadioButtonId() == R.id.oil_binding_type_1
                            ? R.string.hint_expense_driver : R.string.hint_expense_vehicle);
                    mDriverNamePlateNo.setFloatingLabelText(getString(mBindingGroup.getCheckedRadioButtonId() == R.id.oil_binding_type_1
                            ? R.string.label_expense_driver : R.string.label_expense_vehicle));

                    mBindingGroup.setOnCheckedChangeListener(this);
                    //备注
                    mRemark.setText(openOilCard.getRemark());
                }
            }
        } else {
            // A failed fetch, add or update shows the server message and leaves the form as it is.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
