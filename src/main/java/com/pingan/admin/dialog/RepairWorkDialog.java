/*
 * A form dialog that builds an OpenMaintenance record from user input in one of two layouts,
 * chosen by type. Type 0 is a repair entry with model, work fee, price and quantity, and its
 * amount is recomputed as the user types. Any other type uses the work layout, which has only
 * name, date and amount. The date starts as today, and tapping it opens a calendar picker. Confirm
 * checks the required fields, stores the record and dismisses, while cancel clears the record;
 * callers read getOpenMaintenance after the dialog closes.
 */
package com.pingan.admin.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenMaintenance;

import java.text.DecimalFormat;

public class RepairWorkDialog extends BaseDialog implements TextWatcher, View.OnClickListener {
    /**
     * Result of the last successful confirm; null until confirm builds one, and set back to null
     * by cancel.
     */
    private OpenMaintenance mOpenMaintenance;
    /**
     * 0 selects the repair layout and its extra fields; any other value selects the work layout.
     */
    private int type;
    private EditText mName;
    private EditText mDate;
    private EditText mAmount;
    private EditText mModel;
    private EditText mWorkFee;
    private EditText mPrice;
    private EditText mQuantity;
    /**
     * Formats the computed amount with at least one integer digit and exactly two decimals, so
     * 57.5 becomes 57.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    /**
     * Created on the first tap of the date field and reused on later taps.
     */
    private CalendarDialog mDateCalendar;

    @Override
    public void onInitView() {
        super.onInitView();
        mName = findViewById(R.id.name);
        mDate = findViewById(R.id.date);
        mAmount = findViewById(R.id.amount);

        mDate.setOnClickListener(this);

        // Prefilling today's date lets a record be confirmed without ever opening the picker.
        mDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        // Only the repair layout has these fields, so they stay null for the work layout; the text
        // watcher is attached only here, so afterTextChanged never runs for the work layout.
        if (type == 0) {
            mModel = findViewById(R.id.model);
            mWorkFee = findViewById(R.id.work_fee);
            mPrice = findViewById(R.id.price);
            mQuantity = findViewById(R.id.quantity);
            mQuantity.addTextChangedListener(this);
            mPrice.addTextChangedListener(this);
            mWorkFee.addTextChangedListener(this);
        }

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    /**
     * Returns this for chaining. Call it before the dialog is created, because onCustomContentId
     * and onInitView both read type.
     */
    public RepairWorkDialog setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int onCustomContentId() {
        return type == 0 ? R.layout.dialog_add_repair : R.layout.dialog_add_work;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes amount as price × quantity + work fee whenever one of the three watched fields
     * changes; for example, price 12.5, quantity 3 and fee 20 give 57.50. If any field is blank or
     * fails to parse, amount is cleared, which makes confirm stop early. Quantity must be a whole
     * number, so a value like 2.5 fails to parse.
     */
    @Override
    public void afterTextChanged(Editable s) {
        final String pri = mPrice.getText().toString().trim();
        final String qua = mQuantity.getText().toString().trim();
        final String wor = mWorkFee.getText().toString().trim();

        if (TextUtils.isEmpty(pri) || TextUtils.isEmpty(qua) || TextUtils.isEmpty(wor)) {
            mAmount.setText(null);
        } else {
            try {
                mAmount.setText(decimalFormat.format(Double.parseDouble(pri) * Integer.parseInt(qua) + Double.parseDouble(wor)));
            } catch (Exception e) {
                mAmount.setText(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            // Clearing the record lets a caller treat a null result as a cancelled dialog.
            mOpenMaintenance = null;
            dismiss();
        } else if (id == R.id.confirm) {
            final String name = mName.getText().toString().trim();
            // A blank required field returns without dismissing or showing a message, so the
            // dialog stays open.
            if (TextUtils.isEmpty(name)) return;
            final String amount = mAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) return;
            if (type == 0) {
                final String model = mModel.getText().toString().trim();
                if (TextUtils.isEmpty(model)) return;
                final String fee = mWorkFee.getText().toString().trim();
                if (TextUtils.isEmpty(fee)) return;


                mOpenMaintenance = new OpenMaintenance();
                mOpenMaintenance.setRepairName(name);
                mOpenMaintenance.setRepairModel(model);
                mOpenMaintenance.setRepairDate(mDate.getText().toString());
                mOpenMaintenance.setWorkFee(fee);
                // Price and quantity are not checked here; they are copied as typed.
                mOpenMaintenance.setPrice(mPrice.getText().toString().trim());
                mOpenMaintenance.setQuantity(mQuantity.getText().toString().trim());
                mOpenMaintenance.setAmount(amount);
            } else if (type == 1) {
                mOpenMaintenance = new OpenMaintenance();
                mOpenMaintenance.setWorkName(name);
                mOpenMaintenance.setWorkDate(mDate.getText().toString());
                mOpenMaintenance.setAmount(amount);
            }


            dismiss();
        } else if (id == R.id.date) {
            if (mDateCalendar == null) {
                mDateCalendar = CalendarDialog.newInstance(getDialogContext(), false);
                mDateCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                    @Override
                    public void onSelectDate(int year, int month, int dayOfMonth) {
                        super.onSelectDate(year, month, dayOfMonth);
                        mDateCalendar.dismiss();
                        // The picker's month is shifted up by one before formatting, so a listener
                        // month of 0 is written as month 1.
                        mDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                    }
                });
            }
            mDateCalendar.show(getChildFragmentManager(), "date");
        }
    }

    /**
     * Null after cancel, before any confirm succeeds, or when type is neither 0 nor 1.
     */
    public OpenMaintenance getOpenMaintenance() {
        return mOpenMaintenance;
    }
}
