/*
 * Binds traffic violations to rows with time, fen, money, area, act, organ and a handled status.
 * The handled status text is colored by comparing it to a localized string.
 */
package com.pingan.admin.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.StringUtils;

import java.util.List;

public class ViolationAdapter extends BaseQuickAdapter<OpenViolation, BaseViewHolder> {

    public ViolationAdapter(List<OpenViolation> data) {
        this(R.layout.adapter_violation, data);
    }

    /**
     * Package-private, so other code in this package can reuse the binding with another layout;
     * that layout must contain the same view ids.
     */
    ViolationAdapter(int layoutResId, List<OpenViolation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenViolation item) {
        helper.setText(R.id.date, item.getTime());
        // The value is placed into its label string, and the full label and the value are then
        // passed with the dark color to StringUtils.getTextHeight.
        String fenText = getContext().getResources().getString(R.string.text_violation_fen, item.getFen());
        helper.setText(R.id.fen, StringUtils.getTextHeight(fenText, item.getFen(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        String moneyText = getContext().getResources().getString(R.string.text_violation_money, item.getMoney());
        helper.setText(R.id.money, StringUtils.getTextHeight(moneyText, item.getMoney(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.area, item.getArea());

        TextView handledText = helper.getView(R.id.handled);
        String handled = getContext().getResources().getString(R.string.text_violation_handled);
        // Blue is used only when the server text exactly matches the current locale's handled
        // string. Any other text, including null, gets the dark color.
        if (handled.equals(item.getHandled())) {
            handledText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
        } else {
            handledText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
        handledText.setText(item.getHandled());
        helper.setText(R.id.act, item.getAct());
        helper.setText(R.id.organ, item.getOrgan());
    }
}
