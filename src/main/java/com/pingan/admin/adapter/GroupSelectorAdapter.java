package com.pingan.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenGroup;

import java.util.List;

/**
 * The chosen groups of a form as a row of tags. In editor mode each tag has a delete mark that
 * takes it off.
 */
public class GroupSelectorAdapter extends BaseQuickAdapter<OpenGroup, BaseViewHolder> {

    private final boolean isEditor;

    public GroupSelectorAdapter(List<OpenGroup> data, boolean editor) {
        super(R.layout.adapter_group_selector, data);
        isEditor = editor;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenGroup item) {
        helper.setText(R.id.name, item.getGroupName());
        View delete = helper.getView(R.id.delete);
        delete.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        // The listener is set even when the mark is hidden.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is re-read at tap time and bounds-checked, since removals shift
                // rows after binding.
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (position >= 0 && position < getData().size()) remove(position);
            }
        });
    }
}
