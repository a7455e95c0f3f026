/*
 * Binds contact rows with a check box and keeps the checked contacts in mSelectContacts. Each
 * row's click toggles membership, found through indexOf, and notifies the listener.
 * setSelectContacts installs an earlier selection and redraws the rows.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows with a check box: name, phone and unit. The selection is matched by contact id,
 * so contacts handed in from an earlier pick show as checked in a freshly loaded list.
 */
public class CustomerMultiSelectAdapter extends StickyRecyclerAdapter<OpenContacts> {

    /**
     * Holds the list passed to setSelectContacts itself, so later toggles add to and remove from
     * the caller's list.
     */
    private List<OpenContacts> mSelectContacts = new ArrayList<>();
    private OnSelectDataChangeListener mListener;

    public CustomerMultiSelectAdapter(List<OpenContacts> data) {
        super(R.layout.adapter_customer_multi_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenContacts item) {
        super.convert(helper, item);
        helper.setText(R.id.contacts_name, item.getContactsName());
        helper.setText(R.id.phone, item.getPhone());
        helper.setText(R.id.customer_name, item.getCustomerName());
        final CheckBox checked = helper.getView(R.id.checked);
        // The check is worked out again on every bind, so recycled rows show the state of their
        // current contact.
        checked.setChecked(indexOf(item) != -1);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, because the selection may have changed since the row
                // was bound.
                int index = indexOf(item);
                if (index == -1) mSelectContacts.add(item);
                else mSelectContacts.remove(index);
                // An index of -1 means the contact was just added, so the box becomes checked.
                checked.setChecked(index == -1);
                if (mListener != null) mListener.onChange();
            }
        };
        checked.setOnClickListener(toggle);
        helper.getView(R.id.content_layout).setOnClickListener(toggle);
    }

    private int indexOf(OpenContacts contacts) {
        for (int i = 0; i < mSelectContacts.size(); i++) {
            OpenContacts selected = mSelectContacts.get(i);
            // The same object always matches. A different object matches on an equal, non-empty
            // id; contacts without an id match only themselves.
            if (selected == contacts || (!TextUtils.isEmpty(contacts.getId()) && contacts.getId().equals(selected.getId()))) {
                return i;
            }
        }
        return -1;
    }

    public List<OpenContacts> getSelectContacts() {
        // Returns the live list, which later toggles will change.
        return mSelectContacts;
    }

    public void setSelectContacts(List<OpenContacts> selectContacts) {
        // Null starts an empty selection.
        mSelectContacts = selectContacts == null ? new ArrayList<OpenContacts>() : selectContacts;
        notifyDataSetChanged();
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mListener = listener;
    }
}
