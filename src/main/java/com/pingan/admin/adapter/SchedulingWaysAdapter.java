/*
 * Lists route points, each string item being a point name. Optional parallel lists of dates and
 * times are read at the same layout position. Both setters must run before binding, and each list
 * must be at least as long as the data, or get throws. When a list is absent, its view is made
 * INVISIBLE with placeholder text rather than GONE, so the columns keep their space and rows stay
 * aligned.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;

import java.util.List;

class SchedulingWaysAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> arrDates;
    private List<String> arrTimes;

    public SchedulingWaysAdapter(List<String> data) {
        super(R.layout.adapter_scheduling_ways,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvDate = helper.getView(R.id.date);
        if (arrDates != null) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(DateUtil.getMM_dd(arrDates.get(helper.getLayoutPosition())));
        } else {
            tvDate.setVisibility(View.INVISIBLE);
            tvDate.setText("00-00");
        }
        TextView tvTime = helper.getView(R.id.time);
        if (arrTimes != null) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(arrTimes.get(helper.getLayoutPosition()));
        } else {
            tvTime.setVisibility(View.INVISIBLE);
            tvTime.setText("00:00");
        }
        helper.setText(R.id.point, item);
    }

    public void setArrDates(List<String> arrDates) {
        this.arrDates = arrDates;
    }

    public void setArrTimes(List<String> arrTimes) {
        this.arrTimes = arrTimes;
    }
}
