/*
 * Binds one driver row with name, phone and a status label. The status code and the code-to-text
 * table are chosen by two flags. The static mapping methods return string resource ids from
 * numeric status codes, and they can be called without an adapter instance.
 */
package com.pingan.admin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

public class SchedulingTaskAdapterDriverAdapter extends BaseQuickAdapter<OpenDriver, BaseViewHolder> {

    /**
     * When true, the status comes from the driver's task status. When false, it comes from the
     * scheduling status.
     */
    private boolean isCargo;
    /**
     * Only consulted when isCargo is true. It selects the cargo-specific table instead of the
     * general one.
     */
    private boolean isTaskStatus;

    public SchedulingTaskAdapterDriverAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_task_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        helper.setText(R.id.driver_name, item.getDriverName());
        TextView phone = helper.getView(R.id.driver_phone);
        phone.setText(item.getDriverPhone());
        // Three cases: cargo with task status uses getCargoStatus(taskStatus); cargo without it
        // uses getStatus(taskStatus, true); non-cargo uses getStatus(schedulingStatus) with the
        // non-cargo text for 16.
        if (isCargo) {
            if (isTaskStatus) {
                helper.setText(R.id.status, getCargoStatus(item.getTaskStatus()));
            } else {
                helper.setText(R.id.status, getStatus(item.getTaskStatus(), true));
            }
        } else {
            helper.setText(R.id.status, getStatus(item.getSchedulingStatus()));
        }
    }

    public void setCargo(boolean cargo) {
        isCargo = cargo;
    }

    public void setTaskStatus(boolean taskStatus) {
        isTaskStatus = taskStatus;
    }

    /**
     * Shorthand for the general table with the non-cargo label for code 16.
     */
    public static int getStatus(int status) {
        return getStatus(status, false);
    }

    /**
     * Codes 1, 2, 4 and 8 have their own labels. Any other value, such as 0 or 16, falls back to
     * label_scheduling_status.
     */
    public static int getCargoStatus(int status) {
        int resId;
        switch (status) {
            case 1:
                resId = R.string.label_select_scheduling_cargo_1;
                break;
            case 2:
                resId = R.string.label_select_scheduling_cargo_2;
                break;
            case 4:
                resId = R.string.label_select_scheduling_cargo_4;
                break;
            case 8:
                resId = R.string.label_select_scheduling_cargo_8;
                break;
            default:
                resId = R.string.label_scheduling_status;
                break;
        }
        return resId;
    }

    /**
     * Codes are single powers of two from 1 to 32. Code 16 is the only one whose text depends on
     * isCargo. Any unlisted value, such as 0, 3 or 64, maps to text_scheduling_status_64.
     */
    public static int getStatus(int status, boolean isCargo) {
        int resId;
        switch (status) {
            case 1:
                resId = R.string.text_scheduling_status_1;
                break;
            case 2:
                resId = R.string.text_scheduling_status_2;
                break;
            case 4:
                resId = R.string.text_scheduling_status_4;
                break;
            case 8:
                resId = R.string.text_scheduling_status_8;
                break;
            case 16:
                if (isCargo) {
                    resId = R.string.text_scheduling_cargo_16;
                } else {
                    resId = R.string.text_scheduling_status_16;
                }
                break;
            case 32:
                resId = R.string.text_scheduling_status_32;
                break;
            default:
                resId = R.string.text_scheduling_status_64;
                break;
        }
        return resId;
    }
}
