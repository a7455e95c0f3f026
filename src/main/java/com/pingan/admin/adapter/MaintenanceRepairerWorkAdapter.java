package com.pingan.admin.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.MaintenanceAddActivity;
import com.work.api.open.model.client.OpenMaintenance;

import java.util.List;

/**
 * Table of a maintenance's parts (type 0: name, model, date, work fee, price, quantity, amount)
 * or work hours (type 1: name, date, amount). Row 0 is the header with the column names. When
 * editable, other rows have a delete mark; deleting one recomputes the form's total.
 */
public class MaintenanceRepairerWorkAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {

    private final int mType;
    private final boolean isEditable;

    public MaintenanceRepairerWorkAdapter(List<OpenMaintenance> data, int type, boolean editable) {
        super(R.layout.adapter_maintenance_repairer_work, data);
        mType = type;
        isEditable = editable;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenMaintenance item) {
        // Data item 0 holds the column names, so the first row counted without headers is styled
        // as the header.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        boolean isHeader = position == 0;
        // Any type other than 0 is treated as work hours.
        boolean isRepair = mType == 0;
        setCell(helper, R.id.name, isRepair ? item.getRepairName() : item.getWorkName(), true, isHeader);
        setCell(helper, R.id.model, item.getRepairModel(), isRepair, isHeader);
        setCell(helper, R.id.date, isRepair ? item.getRepairDate() : item.getWorkDate(), true, isHeader);
        setCell(helper, R.id.work_fee, item.getWorkFee(), isRepair, isHeader);
        setCell(helper, R.id.price, item.getPrice(), isRepair, isHeader);
        setCell(helper, R.id.quantity, item.getQuantity(), isRepair, isHeader);
        setCell(helper, R.id.amount, item.getAmount(), true, isHeader);

        View delete = helper.getView(R.id.delete);
        // The header keeps the column's room so the cells line up.
        delete.setVisibility(!isEditable ? View.GONE : isHeader ? View.INVISIBLE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is re-read at tap time because earlier deletions shift rows. Index 0
                // is never removed, so the header stays.
                int index = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (index <= 0 || index >= getData().size()) return;
                remove(index);
                // The total is recomputed only when hosted by MaintenanceAddActivity. Other hosts
                // just lose the row.
                if (getContext() instanceof MaintenanceAddActivity) {
                    ((MaintenanceAddActivity) getContext()).amountFee();
                }
            }
        });
    }

    /**
     * Hidden cells still get their text, and the header row is bold while others are normal, so
     * recycled rows never keep the wrong style.
     */
    private void setCell(BaseViewHolder helper, int id, String text, boolean visible, boolean isHeader) {
        TextView cell = helper.getView(id);
        cell.setVisibility(visible ? View.VISIBLE : View.GONE);
        cell.setText(text);
        cell.setTypeface(null, isHeader ? Typeface.BOLD : Typeface.NORMAL);
    }
}
