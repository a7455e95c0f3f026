/*
 * Records a top-up or deduction against one oil card, passed in the intent as an OpenOilCard under
 * this class's simple name. The card's type chooses the title and whether the volume field is
 * shown. The card also provides the card id and type sent with the request. The deal date starts
 * as today and can be changed through a calendar dialog. Any successful submit returns ReloadCode
 * to the caller and closes the screen.
 */
package com.pingan.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddDetailOilCardReq;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

/**活动 - 添加加油\ETC
 */

public class OilCardAddDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNumber;
    /**
     * Required amount; submit stops with the field's hint as an error when it is blank.
     */
    private EditText mAmount;//充值 扣款
    private EditText mVolume;//油量
    private EditText mDealDate;//加油日期
    private EditText mRemark;//备注

    /**
     * Card from the intent; it must be present, because onInitValue reads it right away.
     */
    private OpenOilCard mOpenOilCard;
    /**
     * Created on first date click and reused after that.
     */
    private CalendarDialog mCalendar;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mNumber = findViewById(R.id.card_number);
        mAmount = findViewById(R.id.amount);
        mVolume = findViewById(R.id.volume);
        mDealDate = findViewById(R.id.deal_date);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mOpenOilCard = (OpenOilCard) getIntent().getSerializableExtra(OilCardAddDetailActivity.class.getSimpleName());

        int title;
        // Type 1 uses the first title and leaves volume as laid out. Any other type uses the
        // second title and makes the volume field visible.
        if (mOpenOilCard.getType() == 1) {
            title = R.string.activity_oilcardadddetail1;
        } else {
            title = R.string.activity_oilcardadddetail2;
            mVolume.setVisibility(View.VISIBLE);
        }
        setTitleName(title);

        mNumber.setText(mOpenOilCard.getCardNumber());
        // Defaults the date to today through DateUtil, so a submit without opening the calendar
        // still sends a date.
        mDealDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        mDealDate.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
            case R.id.deal_date: {
                if (null == mCalendar) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int day) {
                            super.onSelectDate(year, month, day);
                            mCalendar.dismiss();
                            // Adds 1 to the month before formatting, so a callback month of 0 is
                            // written as month 1.
                            mDealDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, day));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "date");
                break;
            }

            case R.id.submit: {
                String amountStr = mAmount.getText().toString().trim();
                if (TextUtils.isEmpty(amountStr)) {
                    ToastUtil.error(this, mAmount.getHint());
                    return;
                }

                AddDetailOilCardReq req = new AddDetailOilCardReq();
                req.setOilCardId(mOpenOilCard.getId());
                req.setAmount(amountStr);
                // Volume and remark are optional and sent trimmed, even when empty. The date is
                // sent as displayed.
                req.setVolume(mVolume.getText().toString().trim());
                req.setDealDate(mDealDate.getText().toString());
                req.setRemark(mRemark.getText().toString().trim());
                // The request type is copied from the card, so the server records the entry with
                // the same type that chose this screen's layout.
                req.setType(mOpenOilCard.getType());

                showProgressLoading(false, false);
                Cheoa.getSession().addDetailOilCard(req, this);
                break;
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {

            setResult(Constants.ReloadCode);
            finish();
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
