/*
 * Binds one vehicle maintenance request to a row of the approval list, sharing the parent
 * adapter's approve and veto handling through the package-private constructor. convert shows the
 * full date and the applicant, and turns the maintenanceType code into a label. It also shows the
 * service period, the reason and the picture thumbnail, then calls editor for the action or result
 * area.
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

public class ApprovalMaintenanceAdapter extends ApprovalVehicleAdapter {

    public ApprovalMaintenanceAdapter(BaseFragment fragment, List<OpenApproval> data) {
        super(fragment, R.layout.adapter_approval_maintenance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenApproval item) {
        // Unlike the cost and leave rows, this row formats the date with getYYYY_MM_DD rather than
        // getMM_dd.
        helper.setText(R.id.date, DateUtil.getYYYY_MM_DD(item.getDate()));
        helper.setText(R.id.name, StringUtils.getTextHeight(getContext().getString(R.string.text_applicant_name, item.getApplicantName()), item.getApplicantName(), ContextCompat.getColor(getContext(), R.color.color_333333)));
        // Only codes 1 and 2 have their own labels. Any other value, for example 0 or 3, falls
        // through to label_maintenance_4.
        switch (item.getMaintenanceType()) {
            case 1:
                helper.setText(R.id.type_name, R.string.label_maintenance_1);
                break;
            case 2:
                helper.setText(R.id.type_name, R.string.label_maintenance_2);
                break;
            default:
                helper.setText(R.id.type_name, R.string.label_maintenance_4);
                break;
        }
        // The period joins the two MM-dd dates around the separator, and only that separator is
        // passed with a grey colour to getTextHeight.
        helper.setText(R.id.date_time, StringUtils.getTextHeight(DateUtil.getMM_dd(item.getStartDate()) + " 至 " + DateUtil.getMM_dd(item.getEndDate()), "至", ContextCompat.getColor(mContext, R.color.color_999999)));
        helper.setText(R.id.content, item.getReason());
        View imageView = helper.getView(R.id.check_image);
        // The list is rebuilt on every bind from the non-empty slots pic1 to pic5, in order, and
        // is final so the click listener can capture it.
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

        // The thumbnail is hidden when no picture is set; otherwise a tap opens the viewer at
        // index 0.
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
        // Shows the action buttons or the result badge, according to the adapter-wide
        // approvalStatus.
        editor(helper, item);

    }

}
