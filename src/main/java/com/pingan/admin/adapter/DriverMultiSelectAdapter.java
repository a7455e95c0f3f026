/*
 * Adds a check box to the driver row and ties it to one selection list. Each bind asks indexOf
 * whether the driver is in the list. A tap on the box or the row adds or removes the driver, then
 * tells the listener. setSelectDriver replaces the list and rebinds every row.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenDriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver rows with a check box. The selection is matched by driver id, so drivers handed in
 * from an earlier pick show as checked in a freshly loaded list.
 */
public class DriverMultiSelectAdapter extends DriverAdapter {

    /**
     * The selected drivers in the order they were tapped. getSelectDriver hands out this same
     * list, so callers see later taps in it.
     */
    private List<OpenDriver> mSelectDriver = new ArrayList<>();
    private OnSelectDataChangeListener mListener;

    public DriverMultiSelectAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_driver_multi_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenDriver item) {
        super.convert(helper, item);
        final CheckBox checked = helper.getView(R.id.checked);
        checked.setChecked(indexOf(item) != -1);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(item);
                if (index == -1) mSelectDriver.add(item);
                else mSelectDriver.remove(index);
                // index was taken before the toggle, so -1 means the driver was just added and the
                // box becomes checked.
                checked.setChecked(index == -1);
                if (mListener != null) mListener.onChange();
            }
        };
        checked.setOnClickListener(toggle);
        helper.getView(R.id.content_layout).setOnClickListener(toggle);
    }

    private int indexOf(OpenDriver driver) {
        for (int i = 0; i < mSelectDriver.size(); i++) {
            OpenDriver selected = mSelectDriver.get(i);
            // A match is the same object or the same non-empty id. A driver whose id is empty or
            // null only matches itself.
            if (selected == driver || (!TextUtils.isEmpty(driver.getId()) && driver.getId().equals(selected.getId()))) {
                return i;
            }
        }
        return -1;
    }

    public List<OpenDriver> getSelectDriver() {
        return mSelectDriver;
    }

    public void setSelectDriver(List<OpenDriver> selectDriver) {
        mSelectDriver = selectDriver == null ? new ArrayList<OpenDriver>() : selectDriver;
        notifyDataSetChanged();
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mListener = listener;
    }
}
