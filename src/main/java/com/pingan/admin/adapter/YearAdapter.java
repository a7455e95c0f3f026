/*
 * Lists year labels for the calendar's side bar. The row equal to the selected year is drawn blue,
 * bold and at 16sp, and every other row grey, regular and at 12sp. Setting a new selection rebinds
 * all rows.
 */
package com.pingan.admin.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;

import java.util.List;

public class YearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Null until setSelectYear runs, and no item equals null, so no row is highlighted before
     * then.
     */
    private String mSelectYear;

    public YearAdapter(List<String> data) {
        super(R.layout.adapter_year, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {
        TextView textView = viewHolder.getView(R.id.year);
        textView.setText(item);
        // Both branches set color, boldness and size, because a recycled view may still carry the
        // other style.
        if (item.equals(mSelectYear)) {
            int color = ContextCompat.getColor(getContext(), R.color.color_2da0f0);
            textView.setTextColor(color);
            textView.getPaint().setFakeBoldText(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            int color = ContextCompat.getColor(getContext(), R.color.color_999999);
            textView.setTextColor(color);
            textView.getPaint().setFakeBoldText(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
    }

    public void setSelectYear(String selectYear) {
        mSelectYear = selectYear;
        // A full rebind is needed because both the old and the new selected rows must change
        // style.
        notifyDataSetChanged();
    }

}
