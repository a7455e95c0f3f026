/*
 * Binds filter options as a single-choice list. One stored data index marks the chosen row, which
 * gets the blue title, its selected icon and a visible check mark.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.model.MenuParam;

import java.util.List;

/**
 * Single-choice option list of the filter dialogs. Each option shows its icon (the selected
 * icon when chosen, none when it has no icon) and its title, a string resource or a plain text.
 */
public class ExpenseDialogAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    /**
     * An index into the data that does not count headers. It starts at 0, so the first option
     * shows as chosen until it is set.
     */
    private int mSelected;

    public ExpenseDialogAdapter(List<MenuParam> data) {
        super(R.layout.adapter_expense_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == mSelected;
        TextView title = helper.getView(R.id.title);
        if (item.getTitle() != 0) {
            title.setText(item.getTitle());
        } else {
            title.setText(item.getSTitle());
        }
        title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_2da0f0 : R.color.color_333333));
        ImageView icon = helper.getView(R.id.icon);
        // The selected icon is used only when the row is chosen and has one; otherwise the plain
        // icon is used, and 0 hides the view.
        int iconRes = selected && item.getSicon() != 0 ? item.getSicon() : item.getIcon();
        if (iconRes != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the check mark's space so that the titles line up.
        helper.getView(R.id.checked).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Does not redraw the rows; notifyDataSetChanged must follow for the change to show.
     */
    public void setSelected(int selected) {
        mSelected = selected;
    }
}
