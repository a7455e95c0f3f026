/*
 * Shows a list of labels as toggle buttons whose checked states are packed into one int bitmask,
 * with bit n for row position n. Callers seed the mask with setDateValue before the rows bind and
 * read the result with getDateValue.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;

import java.util.List;

public class RemindDateConfigAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int dateValue;

    public RemindDateConfigAdapter(List<String> data) {
        super(R.layout.adapter_date_config, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Row position picks the bit, e.g. position 3 gives 8.
        final int val = 1 << helper.getLayoutPosition();
        RadioButton button = helper.getView(R.id.select_date);
        button.setText(item);
        button.setChecked((dateValue & val) > 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bit is tested first, so subtraction clears it and addition sets it without
                // touching other bits; e.g. 5 with position 1 tapped becomes 7, then tapped again
                // returns to 5.
                if ((getDateValue() & val) > 0) {
                    dateValue = dateValue - val;
                } else {
                    dateValue = dateValue + val;
                }
                // All rows rebind so every button's checked state follows the new mask.
                notifyDataSetChanged();
            }
        });
    }

    public void setDateValue(int value) {
        dateValue = value;
    }

    public int getDateValue() {
        return dateValue;
    }
}
