/*
 * Binds customer contacts in a list built on StickyRecyclerAdapter, whose own convert runs first.
 * The contact block is shown or hidden according to the selected tab of the given TabLayout. The
 * customer name falls back to a default grey text when empty.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.PhoneUtils;

import java.util.List;

public class CustomerAdapter extends StickyRecyclerAdapter<OpenContacts> {

    private TabLayout mTabLayout;

    public CustomerAdapter(List<OpenContacts> data, TabLayout tabLayout) {
        super(R.layout.adapter_customer, data);
        this.mTabLayout = tabLayout;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenContacts item) {
        // Lets StickyRecyclerAdapter bind its part of the row before the fields below are set.
        super.convert(helper, item);
        // contact details are only shown on the first tab
        if (mTabLayout == null || mTabLayout.getSelectedTabPosition() == 0) {
            // A null tab layout counts as the first tab, so the contact block is shown.
            helper.getView(R.id.contacts_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.contacts_name, item.getContactsName());
            TextView phoneTV = helper.getView(R.id.phone);
            final String phone = item.getPhone();
            // The country number and phone fill the label even when either is empty. The phone is
            // captured as final for the dial listener.
            phoneTV.setText(getContext().getString(R.string.label_phone_label_code, item.getCountryNumber(), phone));
            if (!TextUtils.isEmpty(item.getPhone())) {
                phoneTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.dial(getContext(), phone);
                    }
                });
            } else {
                // Clearing the listener keeps a recycled row from dialing the previous contact's
                // number.
                phoneTV.setOnClickListener(null);
            }
        } else {
            helper.getView(R.id.contacts_layout).setVisibility(View.GONE);
        }
        String customerName = item.getCustomerName();
        // A null or empty name shows the default text in grey. The colour is set in both branches
        // because rows are reused.
        if (TextUtils.isEmpty(customerName)) {
            helper.setText(R.id.customer_name, R.string.text_customer_unit_default);
            helper.setTextColor(R.id.customer_name, ContextCompat.getColor(getContext(), R.color.color_999999));
        } else {
            helper.setText(R.id.customer_name, customerName);
            helper.setTextColor(R.id.customer_name, ContextCompat.getColor(getContext(), R.color.color_333333));
        }
    }
}
