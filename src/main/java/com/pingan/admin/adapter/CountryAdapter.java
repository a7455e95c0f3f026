/*
 * Lists countries one per row. Each row shows the name, and the value of getNumber formatted
 * through the text_country_code string resource.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenCountry;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<OpenCountry, BaseViewHolder> {

    public CountryAdapter(List<OpenCountry> data) {
        super(R.layout.adapter_country, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenCountry item) {
        helper.setText(R.id.name, item.getName());
        // getNumber is the only format argument of text_country_code.
        helper.setText(R.id.code, getContext().getResources().getString(R.string.text_country_code, item.getNumber()));
    }
}
