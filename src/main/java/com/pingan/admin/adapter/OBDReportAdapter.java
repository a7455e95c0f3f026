/*
 * Renders summary trip-report rows: name, average and maximum speed, mileage, travel time and oil
 * costs. Each field uses the same label-then-StringUtils.getTextHeight pattern as the detail
 * report, but reads different report fields. Unlike the detail adapter, mileage and time are
 * converted here before formatting.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;

public class OBDReportAdapter extends BaseQuickAdapter<OpenTravelReport,BaseViewHolder> {

    public OBDReportAdapter(List<OpenTravelReport> data) {
        super(R.layout.adapter_obd_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenTravelReport item) {
        helper.setText(R.id.date,item.getName());
        String avg_speed = getContext().getString(R.string.text_travel_report_km_h,item.getAvgSpeed());
        helper.setText(R.id.avg_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_avg_speed,avg_speed), avg_speed, ContextCompat.getColor(getContext(),R.color.color_333333)));
        // Mileage is a double turned into text with String.valueOf, so 12 shows as "12.0" and 12.5
        // as "12.5".
        double m = item.getMileage();

        String str = getContext().getString(R.string.text_travel_report_km,String.valueOf(m));
        helper.setText(R.id.travel, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel,str), str, ContextCompat.getColor(getContext(),R.color.color_333333)));

        // Travel time is scaled by 1000 before DateUtil formats it, so 3600 becomes 3600000. The L
        // suffix makes the multiplication happen in long arithmetic.
        String time = DateUtil.formatHoursMinutesDuring(item.getTravelTime() * 1000L);
        helper.setText(R.id.travel_time, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel_time,time), time, ContextCompat.getColor(getContext(),R.color.color_333333)));
        String max_s = getContext().getString(R.string.text_travel_report_km_h,item.getMaxSpeed());
        helper.setText(R.id.max_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_max_speed,max_s), max_s, ContextCompat.getColor(getContext(),R.color.color_333333)));


        helper.setText(R.id.avg_cost, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_cost,item.getAvgTravelOilCost()), item.getAvgTravelOilCost(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.total_cost, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_total_cost,item.getTotTravelOilCost()), item.getTotTravelOilCost(), ContextCompat.getColor(getContext(),R.color.color_333333)));

    }

}
