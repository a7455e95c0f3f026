/*
 * Binds notice templates by name and shows the default marker only on the template flagged as
 * default.
 */
package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenNotice;

import java.util.List;

public class SmsModalAdapter extends BaseQuickAdapter<OpenNotice, BaseViewHolder> {

    public SmsModalAdapter(List<OpenNotice> data) {
        super(R.layout.adapter_sms_modal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenNotice item) {
        helper.setText(R.id.name, item.getNoticeName());
        // Visibility is set in both directions so a recycled row never keeps a stale marker.
        helper.getView(R.id.default_modal).setVisibility(item.isIsDefault() ? View.VISIBLE : View.GONE);
    }
}
