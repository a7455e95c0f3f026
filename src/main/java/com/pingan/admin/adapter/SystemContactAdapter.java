/*
 * Lists contacts under letter headers, each with a tap-to-dial phone and a checkbox. Checked
 * contacts are kept in mSelectContact, which is the single source of each checkbox's state. Every
 * check change updates that list and then notifies the optional listener. Callers read or replace
 * the selection through the getter and setter.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemContactAdapter extends StickyRecyclerAdapter<OpenContacts> {


    /**
     * Membership uses OpenContacts equality through contains and remove. Adds skip contacts
     * already present, so the list holds no duplicates from this adapter.
     */
    private List<OpenContacts> mSelectContact = new ArrayList<>();
    private OnSelectDataChangeListener mListener;


    public SystemContactAdapter(List<OpenContacts> data) {
        super(R.layout.adapter_system_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenContacts item) {
        helper.setText(R.id.username, item.getCustomerName());
        TextView phone = helper.getView(R.id.phone);
        final String phoneStr = item.getPhone();
        phone.setText(phoneStr);
        // A recycled row's listener is cleared when the phone is empty.
        if (!TextUtils.isEmpty(item.getPhone())) {
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.dial(getContext(), phoneStr);
                }
            });
        } else {
            phone.setOnClickListener(null);
        }
        AppCompatCheckBox checkBox = helper.getView(R.id.checked);
        // The listener is detached before restoring the checked state. Otherwise setChecked on a
        // recycled row would fire the previous item's callback and add or remove the wrong
        // contact.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelectContact.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the contact only if it is absent, and unchecking removes it. The
                // listener runs after either change.
                if (isChecked && !mSelectContact.contains(item)) {
                    mSelectContact.add(item);
                } else if (!isChecked)
                    mSelectContact.remove(item);
                if (mListener != null)
                    mListener.onChange();
            }
        });
    }

    /**
     * Returns the live list rather than a copy. Caller edits show up in the checkboxes on the next
     * bind.
     */
    public List<OpenContacts> getSelectContact() {
        return mSelectContact;
    }

    /**
     * Replaces the list by reference and does not redraw rows. It must not be null, because
     * convert calls contains on it.
     */
    public void setSelectContact(List<OpenContacts> selectContacts) {
        mSelectContact = selectContacts;
    }

    public void setListener(OnSelectDataChangeListener listener) {
        this.mListener = listener;
    }
}
