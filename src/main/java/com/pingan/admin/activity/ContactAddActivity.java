/*
 * Creates a new contact or edits an existing one, depending on whether the launching intent
 * carries a contact id under this class's simple name. In add mode, a country dialog supplies the
 * dialling code shown in the phone label. In edit mode, the contact is fetched first, its fields
 * fill the form, and the phone and country code are locked to the fetched values. Submit checks
 * the name and phone, builds one AddContactsReq for both modes and sends it as an add or an
 * update. A successful reply returns Constants.ReloadCode and closes the screen, and
 * onActivityResult can also fill the customer fields from a picker result.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.utils.Constants;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.ToastUtil;

public class ContactAddActivity extends GroupBaseActivity
        implements BaseQuickAdapter.OnItemClickListener {

    private EditText mUsername, mShortPhone, mAddress,
            mCustomerName, mCustomerAddress, mInvoice, mRemark;

    /**
     * Created only in add mode. It stays null when editing, where the country row is hidden and
     * has no click listener.
     */
    private CountryDialog mCountry;

    private MaterialEditText mPhone;

    private RadioGroup mRegularGroup;

    private RadioGroup mBookingGroup;

    private RadioGroup mApprovalGroup;

    /**
     * The contact loaded in edit mode. It is null until the fetch succeeds, and always null in add
     * mode.
     */
    private OpenContacts mOpenContacts;

    private View mCountryChange;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mUsername = findViewById(R.id.username);
        mPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);
        mCountryChange = findViewById(R.id.country_change);
        mAddress = findViewById(R.id.address);

        mRegularGroup = findViewById(R.id.regular_group);
        mBookingGroup = findViewById(R.id.booking_group);
        mApprovalGroup = findViewById(R.id.approval_group);

        mCustomerName = findViewById(R.id.customer_name);
        mCustomerAddress = findViewById(R.id.customer_address);
        mInvoice = findViewById(R.id.invoice);

        mRemark = findViewById(R.id.remark);

    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.select_customer).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        onEditor();
    }


    /**
     * Builds the phone field's floating label from the selected country: the name, when non-empty,
     * followed by the formatted code. A country with an empty name therefore shows only its code.
     * This needs mCountry, so it is called only in add mode.
     */
    private void updateCountry() {
        OpenCountry country = mCountry.getSelectCountry();
        String text = "";
        if (!TextUtils.isEmpty(country.getName())) {
            text += country.getName();
        }
        text += getString(R.string.text_country_code, country.getNumber());
        mPhone.setFloatingLabelText(getString(R.string.label_phone_code, text));
    }

    private void onEditor() {
        // The extra holds the contact id, and its presence alone decides edit mode versus add
        // mode.
        String id = getIntent().getStringExtra(ContactAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_contacteditor);
            // In edit mode the phone cannot be changed. The field is greyed out and later filled
            // with the country number and phone for display only.
            mPhone.setEnabled(false);
            mPhone.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            GetContactsFromIdReq req = new GetContactsFromIdReq();
            req.setId(id);
            showProgressLoading();
            Cheoa.getSession().getContactsFromId(req, this);
            mCountryChange.setVisibility(View.GONE);
        } else {
            mCountry = new CountryDialog().setItemClickListener(this);
            mCountryChange.setOnClickListener(this);
            updateCountry();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Reachable only in add mode, since edit mode never registers this listener.
            case R.id.country_change: {
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            }
            case R.id.select_customer:
                CustomerActivity.launcherCustomerActivity(this);
                break;

            case R.id.submit: {
                String userName = mUsername.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.error(this, mUsername.getHint().toString());
                    return;
                }
                // Name and phone are the only required fields. Each failure shows that field's
                // hint and sends nothing.
                String phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                    return;
                }
                String address = mAddress.getText().toString().trim();

                String customerName = mCustomerName.getText().toString().trim();
                String customerAddress = mCustomerAddress.getText().toString().trim();
                String invoice = mInvoice.getText().toString().trim();

                String remark = mRemark.getText().toString().trim();
                AddContactsReq req = new AddContactsReq();
                req.setUserName(userName);
                req.setAddress(address);
                req.setShortNumber(mShortPhone.getText().toString().trim());
                // Each radio group maps its first button to 1 and anything else, including no
                // selection, to 2. Example: with regular_2 checked, isRegular is 2.
                req.setIsRegular(mRegularGroup.getCheckedRadioButtonId() == R.id.regular_1 ? 1 : 2);
                req.setIsBooking(mBookingGroup.getCheckedRadioButtonId() == R.id.booking_1 ? 1 : 2);
                req.setCanApprove(mApprovalGroup.getCheckedRadioButtonId() == R.id.approval_1 ? 1 : 2);
                req.setCustomerName(customerName);
                req.setCustomerAddress(customerAddress);
                req.setInvoice(invoice);
                req.setRemark(remark);
                req.setGroupCode(getGroupCode());
                showProgressLoading(false, false);

                // The mode is read again from the intent rather than from stored state.
                String id = getIntent().getStringExtra(ContactAddActivity.class.getSimpleName());
                if (TextUtils.isEmpty(id)) {
                    // Add mode sends the typed phone and the country code chosen in the dialog.
                    req.setPhone(phone);
                    req.setCountryCode(mCountry.getSelectCountry().getCode());
                    Cheoa.getSession().addContacts(req, this);
                } else {
                    req.setId(id);
                    // Edit mode ignores the displayed phone text, which holds the country number
                    // and phone together. It resends the loaded contact's own phone and country
                    // code instead, and if the fetch never succeeded, neither value is set.
                    if (mOpenContacts != null) {
                        req.setCountryCode(mOpenContacts.getCountryCode());
                        req.setPhone(mOpenContacts.getPhone());
                    }
                    Cheoa.getSession().updateContacts(req, this);
                }

                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is accepted only for Constants.GetCode with a non-null intent. The contact is read
        // under StickyRecyclerActivity's simple name, and its address goes into the customer
        // address field.
        if (requestCode == Constants.GetCode && data != null) {
            OpenContacts contacts = (OpenContacts)
                    data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mCustomerName.setText(contacts.getCustomerName());
            mCustomerName.setSelection(mCustomerName.getText().toString().length());
            mCustomerAddress.setText(contacts.getAddress());
            mInvoice.setText(contacts.getInvoice());
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // Both add and update send an AddContactsReq, so either success returns the reload
            // code and closes the screen.
            if (request instanceof AddContactsReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetContactsFromIdResp) {
                mOpenContacts = ((GetContactsFromIdResp) response).getData();

                mUsername.setText(mOpenContacts.getUserName());
                mPhone.setText(getString(R.string.label_phone_label_code,
                        mOpenContacts.getCountryNumber(), mOpenContacts.getPhone()));
                mShortPhone.setText(mOpenContacts.getShortNumber());
                mAddress.setText(mOpenContacts.getAddress());
                mRegularGroup.check(mOpenContacts.getIsRegular() == 1 ?
                        R.id.regular_1 : R.id.regular_2);
                mBookingGroup.check(mOpenContacts.getIsBooking() == 1 ?
                        R.id.booking_1 : R.id.booking_2);
                mApprovalGroup.check(mOpenContacts.getCanApprove() == 1 ?
                        R.id.approval_1 : R.id.approval_2);
                mCustomerName.setText(mOpenContacts.getCustomerName());
                mCustomerAddress.setText(mOpenContacts.getCustomerAddress());
                mInvoice.setText(mOpenContacts.getInvoice());
                mRemark.setText(mOpenContacts.getRemark());
                requestGroup(mOpenContacts.getGroupCode());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only picks from the country list are handled. The dialog closes, the selection is stored
        // and the phone label is rebuilt.
        if (adapter instanceof CountryAdapter) {
            OpenCountry country = ((CountryAdapter) adapter).getItem(position);
            if (country != null) {
                mCountry.dismiss();
                mCountry.setSelectCountry(country);
                updateCountry();
            }
        }
    }
}
