/*
 * Binds each travel report to one list row: distance, travel time and average and maximum speed
 * are always shown, and average fee and fuel are shown only in report type "3". Each value is
 * first placed into its label string, and then the full label, the value and the dark text color
 * are passed to StringUtils.getTextHeight. The reportType field set through setReportType picks
 * which layout convert builds.
 */
package com.pingan.admin.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class TravelReportAdapter extends BaseQuickAdapter<OpenTravelReport, BaseViewHolder> {

    /**
     * Stays null until setReportType is called, so rows hide the type-3 block by default. Only "3"
     * changes what convert shows.
     */
    private String reportType;

    public TravelReportAdapter(List<OpenTravelReport> content) {
        super(R.layout.adapter_travel_report, content);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenTravelReport item) {
        helper.setText(R.id.date, item.getName());
        // The speed value is formatted once with the km/h pattern, and that same string is passed
        // both as the label argument and as the part to pick out.
        String avgSpeed = getContext().getString(R.string.text_travel_report_km_h, item.getAvgSpeed());
        helper.setText(R.id.avg_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_avg_speed, avgSpeed),
                avgSpeed, ContextCompat.getColor(getContext(), R.color.color_333333)));

        // Divides by 1000 to get kilometres; the 1.0 makes the division floating-point, so 12340
        // gives 12.34 rather than 12.
        double km = item.getMileage() * 1.0 / 1000;
        // Uses the device locale, so the decimal separator can be a comma in some locales.
        String kmStr = String.format(Locale.getDefault(), "%.2f", km);
        String km2 = getContext().getString(R.string.text_travel_report_km, kmStr);
        helper.setText(R.id.travel, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel, km2),
                km2, ContextCompat.getColor(getContext(), R.color.color_333333)));

        // The 1000L literal makes the product a long, so seconds become milliseconds without int
        // overflow; for example 5400 becomes 5400000.
        String d = DateUtil.formatHoursMinutesDuring(item.getTravelTime() * 1000L);
        helper.setText(R.id.travel_time, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_travel_time, d),
                d, ContextCompat.getColor(getContext(), R.color.color_333333)));
        String max = getContext().getString(R.string.text_travel_report_km_h, item.getMaxSpeed());
        helper.setText(R.id.max_speed, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_max_speed, max),
                max, ContextCompat.getColor(getContext(), R.color.color_333333)));

        View layout3 = helper.getView(R.id.report_type_3_layout);
        // Both branches set visibility because row views are reused, and a row last bound as type
        // 3 would otherwise keep its fee and fuel block.
        if ("3".equals(reportType)) {
            layout3.setVisibility(View.VISIBLE);
            helper.setText(R.id.avg_fee, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_fee, item.getAvgFee()),
                    item.getAvgFee(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.avg_fuel, StringUtils.getTextHeight(getContext().getString(R.string.text_travel_report_fuel, item.getAvgFuel()),
                    item.getAvgFuel(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else {
            layout3.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the value. Rows already on screen change only when they are bound again.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
