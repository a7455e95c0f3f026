/*
 * Lists messages with the message type as the title, the message title as the body, and the
 * creation time formatted by DateUtil.getMM_DD_HH_mm. The is_read view is visible only when
 * getHasRead is 1.
 */
package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenMessage;

import java.util.List;

public class MessageAdapter  extends BaseQuickAdapter<OpenMessage,BaseViewHolder> {

    public MessageAdapter(List<OpenMessage> data) {
        super(R.layout.adapter_message, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenMessage item) {
        helper.setText(R.id.title, item.getMsgType());
        helper.setText(R.id.content, item.getTitle());
        helper.setText(R.id.time, DateUtil.getMM_DD_HH_mm(item.getGmtCreated()));
        // INVISIBLE for every other value keeps the row layout unchanged.
        if(item.getHasRead() == 1){
            helper.getView(R.id.is_read).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.is_read).setVisibility(View.INVISIBLE);
        }
    }

}
