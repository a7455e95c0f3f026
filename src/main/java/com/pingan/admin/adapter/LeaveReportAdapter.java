/*
 * Binds leave records to rows whose layout depends on a report type string set from outside. The
 * summary type hides the detail block, and every other type fills it in.
 */
package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenLeave;

import java.util.List;

/**
 * Leave report rows. Report type "1" is the per-driver summary (driver and total days); any
 * other type lists each leave with its type, dates and reason.
 */
public class LeaveReportAdapter extends BaseQuickAdapter<OpenLeave, BaseViewHolder> {

    /**
     * Null until setReportType is called, and null binds rows as details, not as the summary.
     */
    private String mReportType;

    public LeaveReportAdapter(List<OpenLeave> data) {
        super(R.layout.adapter_leave_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenLeave item) {
        boolean isSummary = "1".equals(mReportType);
        helper.setText(R.id.name, item.getUserName());
        helper.setText(R.id.days, getContext().getString(R.string.label_days_num, item.getDays()));
        // Name and days are always set. In summary mode the detail block is hidden but not
        // emptied, so its old text stays out of sight.
        helper.getView(R.id.detail_layout).setVisibility(isSummary ? View.GONE : View.VISIBLE);
        if (!isSummary) {
            helper.setText(R.id.type_name, item.getLeaveTypeName());
            // Missing times become empty instead of "null", so a leave with dates only still reads
            // as start date to end date.
            helper.setText(R.id.date, item.getStartDate() + " " + nullToEmpty(item.getStartTime())
                    + " 至 " + item.getEndDate() + " " + nullToEmpty(item.getEndTime()));
            helper.setText(R.id.reason, item.getReason());
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public void setReportType(String reportType) {
        mReportType = reportType;
    }
}
