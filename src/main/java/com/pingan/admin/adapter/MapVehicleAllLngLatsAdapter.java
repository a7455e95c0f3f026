/*
 * Renders live vehicle rows for a map list: driver, plate, speed, address, a colored status line
 * and a task label. convert builds the status line in steps: a status text and color chosen from
 * getGpsStatus, then an ACC part and a voltage part, each appended with " | ". The task label is
 * shown when getIsDoing is 0 with a scheduling id, or when getIsDoing is 1. Tapping it opens
 * SchedulingTaskDetailActivity with that scheduling id.
 */
package com.pingan.admin.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.activity.SchedulingTaskDetailActivity;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.StringUtils;

import java.util.List;

public class MapVehicleAllLngLatsAdapter extends BaseQuickAdapter<OpenVehicle,BaseViewHolder> {

    public MapVehicleAllLngLatsAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_map_vehicle_all_lnglats, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenVehicle item) {
        helper.setText(R.id.driver_name,item.getDriverName());
        int status = item.getGpsStatus();
        // Elapsed-time text from the status time, appended to the default status text and to the
        // status 3 text.
        String lastTimeStr = DateUtil.getJetLag(DateUtil.getLongTime(item.getStatusTime()));
        TextView speed = helper.getView(R.id.speed);
        // Speed is hidden by default and shown only for status 2; resetting it here keeps recycled
        // rows from showing an earlier vehicle's speed.
        speed.setVisibility(View.GONE);
        int color = R.color.color_ff9f42;
        // Default for any status other than 1, 2 or 3: status text 4 with the elapsed time, in the
        // color_ff9f42 color.
        String gpsStatus = getContext().getString(R.string.text_vehicle_status_4) + "("+ lastTimeStr + ")";
        switch (status){
            case 1:
                gpsStatus = getContext().getString(R.string.text_vehicle_status_1);
                color = R.color.color_333333;
                break;
            case 2:
                gpsStatus = getContext().getString(R.string.text_vehicle_status_2);
                color = R.color.color_40d4b6;
                speed.setVisibility(View.VISIBLE);
                break;
            case 3:
                gpsStatus = getContext().getString(R.string.text_vehicle_status_3) + "("+ lastTimeStr + ")";
                color = R.color.color_ff5555;
                break;
        }

        // The ACC part stays empty unless getAcc is "0" or "1"; for "1", lastTimeStr is reused for
        // the ACC time after the status text has already been built.
        String acc = "";
        if("0".equals(item.getAcc())){
            acc = getContext().getString(R.string.text_vehicle_acc_0);
        }else if("1".equals(item.getAcc())){
            lastTimeStr = DateUtil.getJetLag(DateUtil.getLongTime(item.getAccTime()));
            acc = getContext().getString(R.string.text_vehicle_acc_1,lastTimeStr);

        }

        if(!TextUtils.isEmpty(acc)){
            gpsStatus += " | " +acc;
        }

        // Example: status 2, acc "0" and voltage "12.6" give status text 2 + " | " + ACC text 0 +
        // " | " + the voltage label filled with 12.6.
        String voltage = item.getVoltage();
        if(!TextUtils.isEmpty(voltage)){
            gpsStatus = gpsStatus +" | " + getContext().getString(R.string.text_voltage_item, voltage);
        }
        helper.setText(R.id.status,gpsStatus);

        helper.setTextColor(R.id.status, ContextCompat.getColor(getContext(),color));

        // icon_doing_1 only when getIsDoing is 1; any other value gets icon_doing_0.
        helper.setImageResource(R.id.icon_doing,item.getIsDoing() == 1 ? R.mipmap.icon_doing_1 : R.mipmap.icon_doing_0);
        helper.setText(R.id.plate_no, StringUtils.getTextHeight(getContext().getString(R.string.text_expense_plate_no,item.getPlateNo()), item.getPlateNo(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.speed, StringUtils.getTextHeight(getContext().getString(R.string.text_vehicle_speed,item.getSpeed()), item.getSpeed(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        helper.setText(R.id.location, StringUtils.getTextHeight(getContext().getString(R.string.text_vehicle_location,item.getAddress()), item.getAddress(), ContextCompat.getColor(getContext(),R.color.color_333333)));
        final TextView doing = helper.getView(R.id.doing);
        // Shown when getIsDoing is 0 and a scheduling id exists, or when getIsDoing is 1
        // regardless of the id; every other case hides the label.
        if(item.getIsDoing() == 0 && !TextUtils.isEmpty(item.getSchedulingId())){
            doing.setVisibility(View.VISIBLE);
            doing.setTextColor(ContextCompat.getColor(getContext(),R.color.color_28a745));
            doing.setText(getContext().getResources().getString(R.string.text_vehicle_doing_0,item.getSchContent()));
        }else if(item.getIsDoing() == 1){
            doing.setVisibility(View.VISIBLE);
            doing.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ff5555));
            doing.setText(getContext().getResources().getString(R.string.text_vehicle_doing_1,item.getSchContent()));
        }else{
            doing.setVisibility(View.GONE);
        }

        // The listener is set on every bind, even when the label is hidden; a GONE view receives
        // no taps. The scheduling id is passed under the activity's simple class name as the extra
        // key.
        doing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), SchedulingTaskDetailActivity.class)
                        .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(),item.getSchedulingId()));
            }
        });
    }
}
