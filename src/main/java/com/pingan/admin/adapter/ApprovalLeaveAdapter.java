/*
 * Binds one leave request to a row of the approval list, passing the leave layout into the
 * parent's package-private constructor so the approve and veto handling is shared. convert shows
 * the date, the applicant, the type, the start-to-end range and the day count. It then builds the
 * picture list for the image viewer and calls the parent's editor for the action or result area.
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

public class ApprovalLeaveAdapter extends ApprovalVehicleAdapter {
    public ApprovalLeaveAdapter(BaseFragment fragment, List<OpenApproval> data) {
        super(fragment, R.layout.adapter_approval_leave, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        helper.setText(R.id.date, DateUtil.getMM_dd(item.getDate()));
        helper.setText(R.id.name, StringUtils.getTextHeight(getContext().getString(R.string.text_applicant_name, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        helper.setText(R.id.type_name, item.getTypeName());
        // The range joins the two formatted dates around the separator, and only that separator is
        // passed with a grey colour to getTextHeight.
        helper.setText(R.id.content, StringUtils.getTextHeight(DateUtil.getMM_dd(item.getStartDate()) + " 至 " + DateUtil.getMM_dd(item.getEndDate()), "至", ContextCompat.getColor(mContext, R.color.color_999999)));
        // The day count from getDays is the format argument of the label_days_num string resource.
        helper.setText(R.id.days, mContext.getResources().getString(R.string.label_days_num, item.getDays()));
        View imageView = helper.getView(R.id.check_image);
        // Empty slots among pic1 to pic5 are dropped while their order is kept. The list is final
        // so the click listener can hold it, and it is rebuilt on every bind.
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

        // With no pictures the thumbnail is hidden; otherwise a tap opens ImageActivity at the
        // first picture.
        if (picList.size() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.launcherImageActivity(getContext(), picList, 0);
                }
            });
        }

        // Fills the action buttons or the result badge, depending on the adapter-wide
        // approvalStatus.
        editor(helper, item);

    }
}
