/*
 * Base adapter for lists grouped under sticky letter headers. The timehop library asks it for a
 * header id, a header view and header binding. Subclasses supply the row layout and override
 * convert.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.work.api.open.model.client.OpenStickyData;

import java.util.List;

public class StickyRecyclerAdapter<T extends OpenStickyData> extends BaseQuickAdapter<T, BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

    public StickyRecyclerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }

    /**
     * Items with the same first character of the sort letter share a header id. For example, "A"
     * gives 65. A null item or an empty sort letter gives 0, so all such items group under one
     * header.
     */
    @Override
    public long getHeaderId(int position) {
        long result = 0;
        OpenStickyData stickyData = getItem(position);
        if (stickyData != null && !TextUtils.isEmpty(stickyData.getSortLetter())) {
            result = stickyData.getSortLetter().charAt(0);
        }
        return result;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_section, parent, false));
    }

    /**
     * The header layout's root is cast to TextView. It shows the whole sort letter, not just the
     * first character used for the id.
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int postion) {
        OpenStickyData stickyData = getItem(postion);
        if (stickyData == null) {
            return;
        }
        TextView tv = (TextView) holder.itemView;
        tv.setText(stickyData.getSortLetter());
    }
}
