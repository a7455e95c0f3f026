/*
 * Shows menu entries as list rows with an icon, a title, an optional value and a "more" arrow. The
 * icon resource also chooses how the value text is built and what color it gets.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.model.MenuParam;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    public UserAdapter(List<MenuParam> data) {
        super(R.layout.adapter_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        helper.setImageResource(R.id.icon, item.getIcon());
        helper.setText(R.id.title, item.getTitle());

        ImageView more = helper.getView(R.id.more);
        // The arrow is shown only when the entry has an intent or a fragment to open; otherwise
        // the arrow is hidden.
        more.setVisibility(item.getIntent() == null && item.getFragment() == null ? View.GONE : View.VISIBLE);

        // Compares against the icon resource id to find the row type. Each branch sets both color
        // and text, because a reused row would otherwise keep the previous row's styling.
        if (item.getIcon() == R.mipmap.my_sms) {
            helper.setTextColor(R.id.value, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            helper.setText(R.id.value, item.getValue() + getContext().getString(R.string.label_user_label_etc));
        } else if (item.getIcon() == R.mipmap.my_violation) {
            helper.setTextColor(R.id.value, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            // An empty or null value counts as "0", so an empty value gives "0" followed by the
            // violation suffix.
            helper.setText(R.id.value, (TextUtils.isEmpty(item.getValue()) ? "0" : item.getValue()) + getContext().getString(R.string.label_user_label_violation));
        } else {
            helper.setTextColor(R.id.value, ContextCompat.getColor(getContext(), R.color.color_999999));
            helper.setText(R.id.value, item.getValue());
        }
    }
}
