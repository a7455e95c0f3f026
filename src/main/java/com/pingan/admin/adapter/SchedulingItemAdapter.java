/*
 * Binds scheduling slots relative to a reference date set through setDate. Start and end times are
 * prefixed with the label DateUtil.formatDay gives for that date and the slot's date, when that
 * label is not empty, and the order type is shown as is.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class SchedulingItemAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    private String mDate;

    public SchedulingItemAdapter(List<OpenScheduling> data) {
        super(R.layout.adapter_scheduling_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        String startDate = item.getStartDate();
        String startTime = item.getStartTime();
        String endDate = item.getEndDate();
        String endTime = item.getEndTime();
        String orderType = item.getOrderType();
        String sDate = DateUtil.formatDay(mDate, startDate);
        String prefixStart = "";
        // A non-empty label is joined to the time with a slash; an empty label adds no prefix, so
        // only the time shows.
        if (!TextUtils.isEmpty(sDate)) {
            prefixStart = sDate + "/";
        }
        String eDate = DateUtil.formatDay(mDate, endDate);
        String prefixEnd = "";
        if (!TextUtils.isEmpty(eDate)) {
            prefixEnd = eDate + "/";
        }
        // When there is neither an end label nor an end time, the text_place string fills the end
        // field.
        if (TextUtils.isEmpty(prefixEnd)) {
            if (TextUtils.isEmpty(endTime)) {
                prefixEnd = getContext().getResources().getString(R.string.text_place);
            }
        }
        helper.setText(R.id.s_date, prefixStart + startTime);
        helper.setText(R.id.e_date, prefixEnd + endTime);
        helper.setText(R.id.order_type, orderType);
    }

    /**
     * mDate is read on each bind, so it must be set before the rows bind for them to use it.
     */
    public void setDate(String date) {
        mDate = date;
    }
}
