/*
 * Lists SMS templates with their review status and lets non-system templates be deleted after a
 * confirmation. convert maps checkStatus to an icon, a label and a colour, and wires the delete
 * button to a ConfirmDialog. On confirm, a RemoveTemplateReq for that item's id is sent through
 * the activity given by setActivity, which also shows a loading indicator. The isSystem flag, set
 * by setSystem, hides the delete button on every row.
 */
package com.pingan.admin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.work.api.open.Cheoa;
import com.work.api.open.model.RemoveTemplateReq;
import com.work.api.open.model.client.OpenTemplate;

import java.util.List;

public class BroadcastSmsTemplateAdapter extends BaseQuickAdapter<OpenTemplate, BaseViewHolder> {

    /**
     * Null until setActivity is called. The delete flow dereferences it for the loading indicator,
     * the request and the fragment manager, so it must be set before any delete button is tapped.
     */
    private BaseActivity mActivity;
    /**
     * Starts true, so delete buttons stay hidden until setSystem(false) is called.
     */
    private boolean isSystem = true;

    public BroadcastSmsTemplateAdapter(List<OpenTemplate> data) {
        super(R.layout.adapter_broadcast_sms_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenTemplate item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.content, item.getContent());
        ImageView statusIconIv = helper.getView(R.id.status_icon);
        TextView statusTv = helper.getView(R.id.status);
        // Codes 1 and 2 each have their own icon, text and colour (blue and green). Any other
        // value, for example 0 or 3, falls to text_broadcast_sms_0 in red, with the same icon the
        // approval rows use for a veto.
        switch (item.getCheckStatus()) {
            case 1:
                statusIconIv.setImageResource(R.mipmap.icon_shenhezhong);
                statusTv.setText(R.string.text_broadcast_sms_1);
                statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
                break;
            case 2:
                statusIconIv.setImageResource(R.mipmap.shenpi_pizhun);
                statusTv.setText(R.string.text_broadcast_sms_2);
                statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            default:
                statusIconIv.setImageResource(R.mipmap.shenpi_foujue);
                statusTv.setText(R.string.text_broadcast_sms_0);
                statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                break;
        }

        View deleteV = helper.getView(R.id.delete);
        // The listener is set even on system rows; an INVISIBLE view receives no clicks, so it
        // cannot fire there.
        deleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog()
                        .setContent(R.string.text_broadcast_sms_delete)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RemoveTemplateReq req = new RemoveTemplateReq();
                                // Only this row's id is sent, so each confirmation removes a
                                // single template.
                                req.setIds(item.getId());
                                mActivity.showProgressLoading(false, false);
                                Cheoa.getSession().removeTemplate(req, mActivity);
                            }
                        })
                        .show(mActivity.getSupportFragmentManager(), "delete_template");
            }
        });
        // system templates cannot be deleted
        deleteV.setVisibility(isSystem ? View.INVISIBLE : View.VISIBLE);
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    /**
     * Returns the adapter so the call can be chained right after construction.
     */
    public BroadcastSmsTemplateAdapter setActivity(BaseActivity activity) {
        this.mActivity = activity;
        return this;
    }
}
