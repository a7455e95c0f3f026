/*
 * Binds vehicles to check-box rows for choosing which vehicles join a group. The checked state is
 * read from, and toggled into, a list of vehicle ids handed in by setSelectVehicles. The adapter
 * keeps that same list object, so the caller sees every toggle without copying anything back, and
 * getSelectVehicles returns it.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * 绑定分组车辆
 */

public class MapGroupBindAdapter  extends BaseQuickAdapter<OpenVehicle,BaseViewHolder> {

    /**
     * Ids of the checked vehicles; must be set before the first row binds, since convert reads it
     * without a null check.
     */
    private List<String> mSelectVehicles;

    public MapGroupBindAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_map_group_bind, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenVehicle item) {

        CheckBox checkBox = helper.getView(R.id.checked);
        // The checked state is set on every bind because row views are recycled.
        checkBox.setChecked(mSelectVehicles.contains(item.getVehicleId()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by id: a checked row's id is removed, otherwise it is added; the check
                // box flips itself, so no rebind is needed.
                if(mSelectVehicles.contains(item.getVehicleId())){
                    mSelectVehicles.remove(item.getVehicleId());
                }else{
                    mSelectVehicles.add(item.getVehicleId());
                }
            }
        });

        helper.setText(R.id.name,item.getPlateNo());
        TextView group_name = helper.getView(R.id.group_name);
        // INVISIBLE rather than GONE keeps the row height the same with or without a parent name.
        if(TextUtils.isEmpty(item.getParentName())){
            group_name.setVisibility(View.INVISIBLE);
        }else{
            group_name.setVisibility(View.VISIBLE);
            group_name.setText(getContext().getString(R.string.label_map_group_bind,item.getParentName()));
        }
    }

    public void setSelectVehicles(List<String> selectVehicles) {
        mSelectVehicles = selectVehicles;
    }

    public List<String> getSelectVehicles() {
        return mSelectVehicles;
    }
}
