/*
 * Lists violation records, one row each: a creation date, a count label chosen by billing type,
 * and a balance. The count and balance values are placed into their label strings and passed
 * through StringUtils.getTextHeight with the dark color.
 */
package com.pingan.admin.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.util.StringUtils;

import java.util.List;

public class UserViolationAdapter extends BaseQuickAdapter<OpenSmsWz, BaseViewHolder> {

    public UserViolationAdapter(List<OpenSmsWz> content) {
        super(R.layout.adapter_user_violation, content);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenSmsWz item) {
        helper.setText(R.id.date, DateUtil.getYYYY_MM_DD(item.getGmtCreated()));
        // getBillingType must not be null, because a switch on a null String throws
        // NullPointerException. The values "1", "2" and "3" each pick their own label_wz_ pattern,
        // and every other value falls back to label_wz_0.
        switch (item.getBillingType()) {
            case "1":
                helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.label_wz_1, item.getNum()),
                        item.getNum(), ContextCompat.getColor(getContext(), R.color.color_333333)));
                break;
            case "2":
                helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.label_wz_2, item.getNum()),
                        item.getNum(), ContextCompat.getColor(getContext(), R.color.color_333333)));
                break;
            case "3":
                helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.label_wz_3, item.getNum()),
                        item.getNum(), ContextCompat.getColor(getContext(), R.color.color_333333)));
                break;
            default:
                helper.setText(R.id.label1, StringUtils.getTextHeight(getContext().getString(R.string.label_wz_0, item.getNum()),
                        item.getNum(), ContextCompat.getColor(getContext(), R.color.color_333333)));
                break;
        }

        // Every record shows its balance line, whatever its billing type.
        helper.setText(R.id.label2, StringUtils.getTextHeight(getContext().getString(R.string.label_wz_, item.getBalance()),
                item.getBalance(), ContextCompat.getColor(getContext(), R.color.color_333333)));
    }
}
