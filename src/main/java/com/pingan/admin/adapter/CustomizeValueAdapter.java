/*
 * Binds a list of plain strings to rows of the custom-field value layout.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;

import java.util.List;

/**
 * The choices of a custom field, one text per row.
 */
public class CustomizeValueAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CustomizeValueAdapter(List<String> data) {
        super(R.layout.adapter_customize_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each row shows its string as is, and a null item is passed straight to the text view.
        helper.setText(R.id.name, item);
    }
}
