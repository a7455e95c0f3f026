/*
 * Fills a referral row with the creation time, a formatted phone label, the nickname and the
 * referring name of each OpenReferral.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenReferral;
import com.work.util.StringUtils;

import java.util.List;

public class ReferralAdapter extends BaseQuickAdapter<OpenReferral, BaseViewHolder> {

    public ReferralAdapter(List<OpenReferral> data) {
        super(R.layout.adapter_referral, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenReferral item) {
        helper.setText(R.id.date, item.getGmtCreated());
        // The phone is put into the label_phone_report format, and then StringUtils.getTextHeight
        // receives that full label, the raw phone value and the 333333 color; its result becomes
        // the row text.
        helper.setText(R.id.phone, StringUtils.getTextHeight(getContext().getString(R.string.label_phone_report, item.getPhone()), item.getPhone(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.name, item.getNickname());
        helper.setText(R.id.company, item.getReferName());
    }
}
