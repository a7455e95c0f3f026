/*
 * Binds scheduling report rows, each of which puts the item's name above four text lines. Before
 * binding, the screen sets a report type. Type "5" or "6" turns the executed and unexecuted counts
 * into a total and an executed percentage. Any other type shows the item's total, no-driver,
 * no-notice and executed values as given. Each line is built from a string resource plus the value
 * and a color, which go through StringUtils.getTextHeight.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenSchedulingReport;
import com.work.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SchedulingReportAdapter extends BaseQuickAdapter<OpenSchedulingReport, BaseViewHolder> {

    /**
     * Formats a ratio as a percentage with two decimals, so 0.25 becomes "25.00%". It is static
     * and shared by every instance.
     */
    private static DecimalFormat df = new DecimalFormat("0.00%");

    /**
     * Only "5" and "6" switch to the computed layout. Null or any other value falls through to the
     * plain counts.
     */
    private String reportType;

    public SchedulingReportAdapter(List<OpenSchedulingReport> data) {
        super(R.layout.adapter_scheduling_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSchedulingReport item) {
        helper.setText(R.id.date, item.getName());
        // The four views are reused with different meanings here: total shows the executed
        // percentage and no_driver shows the summed count. The counts arrive as strings, and
        // Integer.parseInt throws on null or non-numeric text. For example, unexecuted "3" and
        // executed "1" give a total of 4 and 1.0/4 = "25.00%". When both counts are 0, the
        // division is 0.0/0, which is NaN, and the format prints its NaN symbol.
        if ("6".equals(reportType)) {
            String unExecuted = item.getUnExecuted();
            String executed = item.getExecuted();
            int iUn = Integer.parseInt(unExecuted);
            int iExe = Integer.parseInt(executed);
            int total = iUn + iExe;
            String percentage = df.format((double) iExe / total);
            helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_5_percentage, percentage), percentage, ContextCompat.getColor(getContext(), R.color.color_ff9f42)));
            helper.setText(R.id.no_driver, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_6_all, String.valueOf(total)), String.valueOf(total), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.no_notice, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_6_unexecuted, unExecuted), unExecuted, ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.executed, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_6_executed, executed), executed, ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else if ("5".equals(reportType)) {
            String unExecuted = item.getUnExecuted();
            String executed = item.getExecuted();
            int iUn = Integer.parseInt(unExecuted);
            int iExe = Integer.parseInt(executed);
            int total = iUn + iExe;
            String percentage = df.format((double) iExe / total);
            helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_5_percentage, percentage), percentage, ContextCompat.getColor(getContext(), R.color.color_ff9f42)));
            helper.setText(R.id.no_driver, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_5_all, String.valueOf(total)), String.valueOf(total), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.no_notice, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_5_unexecuted, unExecuted), unExecuted, ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.executed, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_5_executed, executed), executed, ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else {
            helper.setText(R.id.total, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_total, item.getTotal()), item.getTotal(), ContextCompat.getColor(getContext(), R.color.color_ff9f42)));
            helper.setText(R.id.no_driver, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_1, item.getNoDriver()), item.getNoDriver(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.no_notice, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_2, item.getNoNotice()), item.getNoNotice(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.executed, StringUtils.getTextHeight(getContext().getString(R.string.text_scheduling_report_type_3, item.getExecuted()), item.getExecuted(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
    }

    /**
     * convert reads this on every bind, so set it before the data is shown. Changing it later does
     * not redraw rows already bound.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
