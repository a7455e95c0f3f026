/*
 * Reuses SchedulingOrderTypeAdapter's row to list cities: it hides short_name and puts the city
 * name in type_name. The parent's convert is not called, so only these two views are set.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

public class CityListAdapter extends SchedulingOrderTypeAdapter {
    public CityListAdapter(List<OpenOrderType> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenOrderType item) {
        TextView shortNameTv = helper.getView(R.id.short_name);
        shortNameTv.setVisibility(View.GONE);
        helper.setText(R.id.type_name, item.getCityName());

    }
}
