package com.pingan.admin.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.FenceAddActivity;
import com.work.api.open.model.client.OpenFence;

import java.util.List;

/**
 * Fence row: name, radius and alarm kind (bit 1 entering, bit 2 leaving). Its edit button opens
 * the fence on the map through the activity, whose list reloads on the result.
 */
public class FenceAdapter extends BaseQuickAdapter<OpenFence, BaseViewHolder> {

    private final BaseActivity mActivity;

    public FenceAdapter(BaseActivity activity, List<OpenFence> data) {
        super(R.layout.adapter_fence, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenFence item) {
        helper.setText(R.id.name, item.getFenceName());
        // The radius is passed into the text_m format string as is, with no unit conversion here.
        helper.setText(R.id.radius, getContext().getString(R.string.text_m, item.getRadius()));
        helper.setText(R.id.alarm, alarmText(item.getAlarm()));
        helper.getView(R.id.editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0. The activity reloads its list when the result comes back. The
                // fence travels as an extra keyed by FenceAddActivity's simple name.
                mActivity.startActivityForResult(new Intent(mActivity, FenceAddActivity.class)
                        .putExtra(FenceAddActivity.class.getSimpleName(), item), 0);
            }
        });
    }

    /**
     * Text of an alarm bit mask: 1 entering, 2 leaving, 3 both.
     */
    public static int alarmText(int alarm) {
        // Any value other than 1 or 2, including 0, gets the "both" text.
        if (alarm == 1) return R.string.text_fence_alarm_1;
        if (alarm == 2) return R.string.text_fence_alarm_2;
        return R.string.text_fence_alarm_3;
    }
}
