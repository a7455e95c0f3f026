/*
 * Shows one sent SMS broadcast task per row: its name, its creation time through
 * DateUtil.getMM_DD_HH_mm, the template name, the message body and a receiver-count line. The
 * count is formatted into a string resource and passed with a blue colour to
 * StringUtils.getTextHeight.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenTask;
import com.work.util.StringUtils;

import java.util.List;

public class BroadcastSmsAdapter extends BaseQuickAdapter<OpenTask, BaseViewHolder> {
    public BroadcastSmsAdapter(List<OpenTask> data) {
        super(R.layout.adapter_broadcast_sms, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenTask item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.date, DateUtil.getMM_DD_HH_mm(item.getGmtCreated()));
        helper.setText(R.id.template, item.getTemplateName());
        helper.setText(R.id.content, item.getContent());
        // getReceiverCount serves both as the format argument and as the part given the blue
        // colour.
        helper.setText(R.id.receiver, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_broadcast_sms_receiver, item.getReceiverCount()), item.getReceiverCount(), ContextCompat.getColor(getContext(), R.color.color_2da0f0)));
    }
}
