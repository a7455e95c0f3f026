/*
 * Binds scheduling orders, each with a checkbox labeled by order number, a colored status, creator
 * contact, amount, creation time and a link to the task detail. mSelectOrder is only read here to
 * set each checkbox. getSelectOrder returns that live list, so callers change the selection
 * through it together with the listener given to setCheckedListener, then rebind.
 */
package com.pingan.admin.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.work.api.open.model.client.OpenOrder;
import com.work.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class SchOrderAdapter extends BaseQuickAdapter<OpenOrder, BaseViewHolder> {

    private View.OnClickListener mCheckedListener;
    private List<OpenOrder> mSelectOrder;

    public SchOrderAdapter(List<OpenOrder> data) {
        super(R.layout.adapter_sch_order, data);
        mSelectOrder = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenOrder item) {
        final AppCompatCheckBox orderNo = helper.getView(R.id.order_no);
        orderNo.setText(item.getOrderNo());
        // The tag carries the order so the one shared listener can tell which row's checkbox was
        // clicked.
        orderNo.setTag(item);
        // The match uses OpenOrder.equals, so selected entries must compare equal to the bound
        // items.
        orderNo.setChecked(mSelectOrder.contains(item));
        // The listener is read at bind time, so setCheckedListener must be called before rows bind
        // for them to get it.
        orderNo.setOnClickListener(mCheckedListener);
        TextView status = helper.getView(R.id.status);
        // Only statuses 1, 2, 8 and 16 set a text and color; any other value leaves the status
        // view as it was last bound.
        switch (item.getOrderStatus()) {
            case 1:
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                status.setText(R.string.label_sch_order_1);
                break;
            case 2:
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_28a745));
                status.setText(R.string.label_sch_order_2);
                break;
            case 8:
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
                status.setText(R.string.label_sch_order_8);
                break;
            case 16:
                status.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                status.setText(R.string.label_sch_order_16);
                break;
        }
        final TextView createName = helper.getView(R.id.label1);
        createName.setText(item.getCreateName() + "/" + item.getCreatePhone());
        createName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the creator label dials the creator's phone.
                PhoneUtils.dial(getContext(), item.getCreatePhone());
            }
        });
        // The amount is shown after the text_rmb prefix in its plain string form.
        helper.setText(R.id.label2, getContext().getString(R.string.text_rmb) + item.getAmount());
        helper.setText(R.id.label3, item.getGmtCreated());
        View label4 = helper.getView(R.id.label4);
        label4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The remark is parsed as a decimal long and shown as hex for the task id,
                    // e.g. "255" becomes "ff". A remark that is not a number throws, is caught
                    // below, and no screen opens.
                    String taskId = Long.toHexString(Long.parseLong(item.getRemark()));
                    // The extra key is the detail activity's simple class name.
                    getContext().startActivity(new Intent(getContext(), SchedulingTaskDetailActivity.class).putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), taskId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<OpenOrder> getSelectOrder() {
        return mSelectOrder;
    }

    public void setCheckedListener(View.OnClickListener checkedListener) {
        this.mCheckedListener = checkedListener;
    }
}
