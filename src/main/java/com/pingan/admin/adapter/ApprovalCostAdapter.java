/*
 * Binds one expense approval record to a row of the approval list, reusing the parent adapter's
 * approve and veto handling by passing its own layout into the parent's package-private
 * constructor. convert fills in the date, plate, driver, type and content, then collects up to
 * five picture URLs for the image viewer. It picks the amount's label and colour from the inOut
 * code and finally hands over to the parent's editor, so the bottom area follows the adapter-wide
 * approvalStatus.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.ImageActivity;
import com.pingan.admin.fragment.BaseFragment;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCostAdapter extends ApprovalVehicleAdapter {

    public ApprovalCostAdapter(BaseFragment fragment, List<OpenApproval> data) {
        // Uses the three-argument parent constructor, so the fragment is still stored for the
        // approve and veto requests while the row inflates the cost layout.
        super(fragment, R.layout.adapter_approval_cost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        helper.setText(R.id.date, DateUtil.getMM_dd(item.getDate()));
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_expense_plate_no, item.getPlateNo()), item.getPlateNo(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.driver, StringUtils.getTextHeight(getContext().getResources().getString(R.string.text_vehicle_driver, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.type_name, item.getTypeName());
        helper.setText(R.id.content, item.getContent());
        View imageView = helper.getView(R.id.check_image);
        // A new list is built on every bind, so a recycled row never keeps an earlier item's
        // pictures, and it is final so the click listener can capture it. Null and empty slots are
        // skipped but order is kept: with only pic2 and pic4 set, the list holds those two in that
        // order.
        final List<String> picList = new ArrayList<>();
        String pic1 = item.getPic1();
        String pic2 = item.getPic2();
        String pic3 = item.getPic3();
        String pic4 = item.getPic4();
        String pic5 = item.getPic5();
        if (!TextUtils.isEmpty(pic1)) {
            picList.add(pic1);
        }
        if (!TextUtils.isEmpty(pic2)) {
            picList.add(pic2);
        }
        if (!TextUtils.isEmpty(pic3)) {
            picList.add(pic3);
        }
        if (!TextUtils.isEmpty(pic4)) {
            picList.add(pic4);
        }
        if (!TextUtils.isEmpty(pic5)) {
            picList.add(pic5);
        }

        // A GONE view receives no clicks, so a listener left from an earlier bind cannot fire
        // while the thumbnail is hidden.
        if (picList.size() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer starts at index 0, the first non-empty picture slot.
                    ImageActivity.launcherImageActivity(getContext(), picList, 0);
                }
            });
        }

        // inOut 1 and 4 are incoming amounts, everything else is an expense
        int inOut = item.getInOut();
        // For example, inOut 4 gives the add label in blue, while inOut 2 or 0 gives the subtract
        // label in red. Both the label and the amount are recoloured on every bind because rows
        // are recycled.
        if (inOut == 1 || inOut == 4) {
            helper.setText(R.id.amount_label, R.string.text_expense_add);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.color_2da0f0));
        } else {
            helper.setText(R.id.amount_label, R.string.text_expense_subtract);
            helper.setTextColor(R.id.amount_label, ContextCompat.getColor(getContext(), R.color.red_error));
            helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), R.color.red_error));
        }
        helper.setText(R.id.amount, item.getAmount());
        // The parent's editor decides between the action buttons and the result badge from the
        // adapter-wide approvalStatus, not from this item.
        editor(helper, item);

    }
}
