/*
 * Renders one OBD trip-report row per OpenTravelReport: speeds, distance, time, oil costs, fault
 * code, start and end times, and a line of harsh-driving counts. Most fields go through the same
 * two steps. A value is first placed into a labelled string resource. StringUtils.getTextHeight
 * then receives that full label, the value as it appears inside it, and the color_333333 color.
 * Report values are used as given, with no arithmetic done here.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;

public class OBDDetailReportAdapter extends BaseQuickAdapter<OpenTravelReport,BaseViewHolder> {

    public OBDDetailReportAdapter(List<OpenTravelReport> data) {
        super(R.layout.adapter_obd_detail_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenTravelReport item) {
        // The view with id date shows the plate number, not a date.
        helper.setText(R.id.date,item.getPlateNo());
        // Speeds are first wrapped in the km/h string, and that wrapped text is what gets passed
        // on as the value, so the value argument matches the text inside the label including its
        // unit.
        String avg_speed = getContext().getString(R.string.text_travel_report_km_h,item.getTravelAvgSpeed());
        helper.setText(R.id.avg_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_avg_speed,avg_speed), avg_speed, ContextCompat.getColor(getContext(),R.color.color_333333)));
        String km = item.getTotalTravelMiles();

        // Distance is handled the same way with the km string; total time is passed on without a
        // unit wrapper.
        String travel = getContext().getString(R.string.text_travel_report_km,km);
        helper.setText(R.id.travel, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel,travel), travel, ContextCompat.getColor(getContext(),R.color.color_333333)));

        String travelTime = item.getTotalTime();
        helper.setText(R.id.travel_time, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel_time,travelTime), travelTime, ContextCompat.getColor(getContext(),R.color.color_333333)));

        String max_speed = getContext().getString(R.string.text_travel_report_km_h,item.getTravelMaxSpeed());
        helper.setText(R.id.max_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_max_speed,max_speed), max_speed, ContextCompat.getColor(getContext(),R.color.color_333333)));


        helper.setText(R.id.avg_cost, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_cost,item.getAvgTravelOilCost()), item.getAvgTravelOilCost(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.total_cost, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_total_cost,item.getTotTravelOilCost()), item.getTotTravelOilCost(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.slow_cost, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_slow_cost,item.getTotalTravelSlowOilCost()), item.getTotalTravelSlowOilCost(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.fault_code, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_obd_fault_code,item.getFaultCode()), item.getFaultCode(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        // Start and end times get a label only, without the getTextHeight step.
        helper.setText(R.id.s_time,getContext().getString(R.string.text_travel_obd_s_time,item.getStartTime()));
        helper.setText(R.id.e_time,getContext().getString(R.string.text_travel_obd_e_time,item.getEndTime()));

        // Five counters go into one format string in this order: rush add speed, rush minus speed,
        // halt, rotate and change road. The string resource must take five arguments in that same
        // order.
        helper.setText(R.id.rush,getContext().getString(R.string.text_travel_obd_rush_content,
                item.getTravelRushAddSpeedTimes(),
                item.getTravelRushMinusSpeedTimes(),
                item.getTravelRushHaltTimes(),
                item.getTravelRushRotateTimes(),
                item.getTravelRushChangeRoadTimes()));

    }

}
