package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Group rows with a check mark on the selected ones. A selected group handed in from an earlier
 * pick is swapped for the loaded group with the same code, so the caller's contains/remove on
 * getSelectGroups() work with the loaded items.
 */
public class GroupAdapter extends BaseQuickAdapter<OpenGroup, BaseViewHolder> {

    private List<OpenGroup> mSelectGroups = new ArrayList<>();

    public GroupAdapter(List<OpenGroup> data) {
        super(R.layout.adapter_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenGroup item) {
        helper.setText(R.id.name, item.getGroupName());
        // contains works on the loaded items because setNewData swapped matching selections in for
        // them.
        helper.getView(R.id.checked).setVisibility(mSelectGroups.contains(item) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setNewData(List<OpenGroup> data) {
        // Null data leaves the selection as it was.
        if (data != null) {
            for (int i = 0; i < mSelectGroups.size(); i++) {
                for (OpenGroup group : data) {
                    // If several loaded groups share a code, the last of them replaces the
                    // selection.
                    if (group.getCode() == mSelectGroups.get(i).getCode()) {
                        mSelectGroups.set(i, group);
                    }
                }
            }
        }
        super.setNewData(data);
    }

    public List<OpenGroup> getSelectGroups() {
        return mSelectGroups;
    }

    public void setSelectGroups(List<OpenGroup> selectGroups) {
        // The list is copied, so changes here do not reach the caller's list until it reads
        // getSelectGroups().
        mSelectGroups = new ArrayList<>(selectGroups);
    }
}
