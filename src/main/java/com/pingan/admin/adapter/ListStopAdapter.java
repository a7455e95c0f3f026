/*
 * Shows each saved stop by name, with a coordinate line built from its latitude and longitude
 * strings.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenStop;

import java.util.List;

/**
 * Saved stop row: its name and, when known, its coordinates.
 */
public class ListStopAdapter extends BaseQuickAdapter<OpenStop, BaseViewHolder> {

    public ListStopAdapter(List<OpenStop> data) {
        super(R.layout.adapter_list_stop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenStop item) {
        helper.setText(R.id.name, item.getStopName());
        // Both coordinates must be non-empty. If either is missing the line is blanked, which also
        // clears text left over from a recycled row.
        boolean hasPoint = !TextUtils.isEmpty(item.getLat()) && !TextUtils.isEmpty(item.getLng());
        helper.setText(R.id.lat_lng, hasPoint ? item.getLat() + ", " + item.getLng() : "");
    }
}
