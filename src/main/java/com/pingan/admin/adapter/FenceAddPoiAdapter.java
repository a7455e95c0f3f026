/*
 * Binds map search tips to rows, with the tip name on top and the district and address joined
 * below it.
 */
package com.pingan.admin.adapter;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;

import java.util.List;

/**
 * Place suggestions of the map search: the place name above its district and address.
 */
public class FenceAddPoiAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public FenceAddPoiAdapter(List<Tip> data) {
        super(R.layout.adapter_fence_add_poi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.name, item.getName());
        // Null parts become empty strings so the join never shows "null"; with a null district and
        // address "X", the line is just "X".
        String district = item.getDistrict() == null ? "" : item.getDistrict();
        String address = item.getAddress() == null ? "" : item.getAddress();
        helper.setText(R.id.address, district + address);
    }
}
