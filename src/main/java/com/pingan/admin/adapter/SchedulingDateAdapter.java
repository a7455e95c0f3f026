/*
 * Binds one driver's scheduling slots, showing an optional order type and the start and end date
 * with time. All three texts are colored by the conflict code. It serves as the nested list inside
 * SchedulingDriverAdapter rows, which pass each driver's scheduling list in.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class SchedulingDateAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    public SchedulingDateAdapter(List<OpenScheduling> data) {
        super(R.layout.header_scheduling_driver_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        LinearLayout container = helper.getView(R.id.container);
        // The background is set in code on each bind, overriding whatever the shared header layout
        // uses.
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
        TextView order_type = helper.getView(R.id.order_type);
        TextView s_date = helper.getView(R.id.s_date);
        TextView e_date = helper.getView(R.id.e_date);
        String type = item.getOrderType();
        // The type label is hidden when empty so the row holds only the two dates.
        if (TextUtils.isEmpty(type)) {
            order_type.setVisibility(View.GONE);
        } else {
            order_type.setVisibility(View.VISIBLE);
            order_type.setText(type);
        }
        // Date and time are joined with one space; a null part is appended by StringBuffer as the
        // text "null".
        s_date.setText(new StringBuffer().append(item.getStartDate()).append(" ").append(item.getStartTime()));
        e_date.setText(new StringBuffer().append(item.getEndDate()).append(" ").append(item.getEndTime()));
        // Codes 1 to 4 map to red_error, color_EEC710, holo_blue_dark and color_999999. Any other
        // code sets no color, so a recycled row keeps the color of its last bind; e.g. code 0
        // after a code 1 row stays red.
        switch (item.getIsConflict()) {
            case 1:
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                s_date.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                e_date.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                break;
            case 2:
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                s_date.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                e_date.setTextColor(ContextCompat.getColor(getContext(), R.color.color_EEC710));
                break;
            case 3:
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                s_date.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                e_date.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_dark));
                break;
            case 4:
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                s_date.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                e_date.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                break;
        }
    }
}
