/*
 * Binds a travel report row with plate, driver, start and end date and time, and point names. The
 * layout switches on travel type. Type "4" shows stop and idle durations. Other types show average
 * speed, mileage, travel time and maximum speed. Both branches reuse the same travel_time and
 * max_speed views, so each one resets the visibility the other changes.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class TravelListAdapter extends BaseQuickAdapter<OpenTravelReport, BaseViewHolder> {
    public TravelListAdapter(List<OpenTravelReport> data) {
        super(R.layout.adapter_travel_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenTravelReport item) {
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_expense_plate_no, item.getPlateNo()), item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.driver, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_vehicle_driver, item.getDriverName()), item.getDriverName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStart()));
        helper.setText(R.id.s_time, DateUtil.getHHmm(item.getStart()));
        helper.setText(R.id.start_point, item.getStartName());
        helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEnd()));
        helper.setText(R.id.e_time, DateUtil.getHHmm(item.getEnd()));
        helper.setText(R.id.end_point, item.getEndName());
        View layout1 = helper.getView(R.id.layout1);
        TextView maxSpeed = helper.getView(R.id.max_speed);
        TextView travelTime = helper.getView(R.id.travel_time);
        // Type "4" hides layout1, which holds the speed and mileage lines. travel_time then shows
        // the stop time, and max_speed shows the idle time.
        if ("4".equals(item.getTravelType())) {
            layout1.setVisibility(View.GONE);
            // The value is multiplied by 1000 before formatting, so a stop time of 90 is passed as
            // 90000. The L suffix keeps the product in long arithmetic.
            String stopTime = DateUtil.formatHoursMinutesDuring(item.getStopTime() * 1000L);
            travelTime.setText(StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_stop_time, stopTime), stopTime, ContextCompat.getColor(getContext(), R.color.color_333333)));
            // Hidden first so that a recycled row with zero idle time does not keep a previous
            // row's text. It is shown again only when the idle time is positive.
            maxSpeed.setVisibility(View.GONE);
            if (item.getIdleTime() > 0) {
                maxSpeed.setVisibility(View.VISIBLE);
                String idleTime = DateUtil.formatHoursMinutesDuring(item.getIdleTime() * 1000L);
                maxSpeed.setText(StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_idle_time, idleTime), idleTime, ContextCompat.getColor(getContext(), R.color.color_333333)));
            }
        } else {
            // Restores layout1 and max_speed, which a recycled type "4" row may have hidden.
            layout1.setVisibility(View.VISIBLE);
            String avg = getContext().getString(R.string.text_travel_report_km_h, item.getAvgSpeed());
            helper.setText(R.id.avg_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_avg_speed, avg), avg, ContextCompat.getColor(getContext(), R.color.color_333333)));
            // Mileage is divided by 1000 and printed with two decimals, so 1500 becomes "1.50".
            // The default locale may use a comma as the decimal separator.
            double mileage = item.getMileage() / 1000.0;
            String mi = String.format(Locale.getDefault(), "%.2f", mileage);
            String km = getContext().getString(R.string.text_travel_report_km, mi);
            helper.setText(R.id.travel, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel, km), km, ContextCompat.getColor(getContext(), R.color.color_333333)));
            // Travel time goes through the same multiply-by-1000 step as stop and idle time before
            // formatting.
            String time = DateUtil.formatHoursMinutesDuring(item.getTravelTime() * 1000L);
            travelTime.setText(StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel_time, time), time, ContextCompat.getColor(getContext(), R.color.color_333333)));
            maxSpeed.setVisibility(View.VISIBLE);
            String max = getContext().getString(R.string.text_travel_report_km_h, item.getMaxSpeed());
            maxSpeed.setText(StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_max_speed, max), max, ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
    }
}
