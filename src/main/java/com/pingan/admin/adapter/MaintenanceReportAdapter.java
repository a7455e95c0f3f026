/*
 * Binds each maintenance record to one row of adapter_maintenance_report. On every bind the stored
 * report type decides whether the detail part is shown: plate, day count and amount are filled on
 * all rows, while kind, date range and reason are filled only on detail rows.
 */
package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenMaintenance;

import java.util.List;

/**
 * Maintenance report rows. Report type "1" is the per-vehicle summary (plate, total days and
 * amount); any other type lists each maintenance with its kind, dates and reason.
 */
public class MaintenanceReportAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {

    /**
     * Read on every bind, so rows already bound keep their layout until they are bound again after
     * a change; null counts as a detail report.
     */
    private String mReportType;

    public MaintenanceReportAdapter(List<OpenMaintenance> data) {
        super(R.layout.adapter_maintenance_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMaintenance item) {
        // The constant is compared first, so a null type gives false and the row shows as a detail
        // row.
        boolean isSummary = "1".equals(mReportType);
        helper.setText(R.id.plate_no, item.getPlateNo());
        helper.setText(R.id.days, getContext().getString(R.string.label_days_num, item.getDays()));
        helper.setText(R.id.amount, getContext().getString(R.string.text_rmb) + nullToEmpty(item.getAmount()));
        // Visibility is set both ways on each bind, because a reused row may still carry the other
        // state from an earlier item.
        helper.getView(R.id.detail_layout).setVisibility(isSummary ? View.GONE : View.VISIBLE);
        if (!isSummary) {
            // Same labels as the approval rows: 1 upkeep, 2 repair, anything else inspection.
            switch (item.getMaintenanceType()) {
                case 1:
                    helper.setText(R.id.type_name, R.string.label_maintenance_1);
                    break;
                case 2:
                    helper.setText(R.id.type_name, R.string.label_maintenance_2);
                    break;
                default:
                    helper.setText(R.id.type_name, R.string.label_maintenance_4);
                    break;
            }
            // The two dates are printed as given, joined by the literal separator.
            helper.setText(R.id.date, item.getStartDate() + " 至 " + item.getEndDate());
            helper.setText(R.id.reason, item.getReason());
        }
    }

    /**
     * Keeps a missing amount from printing as the word null after the currency label.
     */
    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public void setReportType(String reportType) {
        mReportType = reportType;
    }
}
