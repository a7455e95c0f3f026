/*
 * Binds reminder rows showing a plate or driver, the SMS flag, the content and a schedule that is
 * based either on dates or on mileage. A complete button is enabled only when the reminder is near
 * due. Tapping it opens a ConfirmDialog. Confirming shows loading and sends a RemindDoneReq for
 * the item's id through Cheoa's session, passing the hosting activity as the callback. The
 * adapter's context must therefore be a BaseActivity, and the result is handled there, because
 * nothing in this adapter refreshes the rows.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.client.OpenRemind;
import com.work.util.StringUtils;

import java.util.List;

public class RemindAdapter extends BaseQuickAdapter<OpenRemind, BaseViewHolder> {

    public RemindAdapter(List<OpenRemind> data) {
        super(R.layout.adapter_remind, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenRemind item) {
        // A driver name takes precedence; the plate number is shown only when no driver name is
        // set.
        if (TextUtils.isEmpty(item.getDriverName())) {
            helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getString(R.string.text_expense_plate_no, item.getPlateNo()), item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        } else {
            helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getString(R.string.text_expense_driver_name, item.getDriverName()), item.getDriverName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        }
        // Only needSms 1 shows "yes"; any other value shows "no".
        helper.setText(R.id.send_sms, item.getNeedSms() == 1 ? R.string.text_remind_yes : R.string.text_remind_no);
        helper.setText(R.id.content, item.getContent());
        final Button complete = helper.getView(R.id.complete);
        // Type 1 is a date-based reminder; every other type value is handled as mileage-based.
        if (item.getType() == 1) {
            helper.setText(R.id.period, StringUtils.getTextHeight(getContext().getString(R.string.text_remind_period, item.getPeriod()), item.getPeriod(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.next_date, StringUtils.getTextHeight(getContext().getString(R.string.text_remind_next_date, item.getNextDate()), item.getNextDate(), ContextCompat.getColor(getContext(), R.color.color_333333)));
            long mode = DateUtil.formatDayNumber(item.getNextDate());
            // The number DateUtil.formatDayNumber derives from the next date must be 30 or less to
            // enable the button, so 30 enables and 31 disables. Both branches set the state
            // because rows are recycled.
            if (mode > 30) {
                complete.setEnabled(false);
            } else {
                complete.setEnabled(true);
            }
        } else {
            // Mileage numbers are turned into strings so they can be placed into the format and
            // also passed as the part to render.
            helper.setText(R.id.period, StringUtils.getTextHeight(getContext().getString(R.string.text_remind_km, String.valueOf(item.getIntervalMileage())), String.valueOf(item.getIntervalMileage()), ContextCompat.getColor(getContext(), R.color.color_333333)));
            helper.setText(R.id.next_date, StringUtils.getTextHeight(getContext().getString(R.string.text_remind_next_mileage, String.valueOf(item.getMileage())), String.valueOf(item.getMileage()), ContextCompat.getColor(getContext(), R.color.color_333333)));
            // Enabled only when the stored mileage is strictly below the total travel; e.g.
            // mileage 5000 with total 5000 stays disabled.
            if (item.getMileage() < item.getTotalTravel()) {
                complete.setEnabled(true);
            } else {
                complete.setEnabled(false);
            }
        }
        // The listener is set again on each bind so a recycled button captures the current item
        // rather than a previous one.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast throws ClassCastException if the adapter's context is not a
                // BaseActivity.
                final BaseActivity activity = (BaseActivity) getContext();
                new ConfirmDialog().setContent(R.string.text_remind_complete_dialog)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showProgressLoading();
                                RemindDoneReq req = new RemindDoneReq();
                                req.setIds(item.getId());
                                Cheoa.getSession().remindDone(req, activity);
                            }
                        }).show(activity.getSupportFragmentManager(), "complete");
            }
        });
    }
}
