/*
 * Renders one vehicle row in a map tree: a plate label, a checkbox and a status line built from
 * the vehicle's current fields. createNodeView inflates the row and wires the checkbox, which
 * updates the node's selection and then notifies an OnGroupMenuItemClickListener. updateView
 * rebuilds the label colour and status text on each call. It returns early if the views have not
 * been created yet, so it is harmless to call before createNodeView.
 */
package com.pingan.admin.view.treeview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pingan.admin.R;
import com.pingan.admin.inter.OnGroupMenuItemClickListener;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenVehicle;

public class MapTreeVehicleHolder extends TreeNode.BaseNodeViewHolder<OpenVehicle> {

    private TextView mName, mStatus;
    private CheckBox mChecked;
    private LayoutInflater mInflater;
    private OnGroupMenuItemClickListener onGroupMenuItemClickListener;

    public MapTreeVehicleHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final OpenVehicle value) {

        final View view = mInflater.inflate(R.layout.holder_map_tree_vehicle, null, false);
        mName = view.findViewById(R.id.name);
        mStatus = view.findViewById(R.id.status);
        mChecked = view.findViewById(R.id.checked);
        // Initial check state comes from the node; updateView later reapplies it from mNode.
        mChecked.setChecked(node.isSelected());
        mChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is stored on the node first, so any refresh that reads mNode keeps the
                // user's choice.
                node.setSelected(mChecked.isChecked());
                if (onGroupMenuItemClickListener != null) {
                    onGroupMenuItemClickListener.onNodeChecked(node, value, mChecked.isChecked());
                }
            }
        });

        updateView();
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();

        // updateView can run before createNodeView has looked up the views; without this guard the
        // setText calls below would fail.
        if (mName == null) {
            return;
        }

        OpenVehicle value = (OpenVehicle) mNode.getValue();
        String label = value.getPlateNo();
        mName.setText(label);

        int gpsStatus = value.getGpsStatus();
        // Elapsed time since the status time, computed up front because the default branch and
        // case 3 both append it.
        String timeGap = DateUtil.getJetLag(DateUtil.getLongTime(value.getStatusTime()));
        // Default text and colour, used for any gpsStatus other than 1, 2 or 3.
        String vehicleStatus = mInflater.getContext().getString(R.string.text_vehicle_status_4) + "(" + timeGap + ")";
        int colorId = R.color.color_ff9f42;
        switch (gpsStatus) {
            case 1:
                vehicleStatus = mInflater.getContext().getString(R.string.text_vehicle_status_1);
                colorId = R.color.color_2da0f0;
                break;
            case 2:
                // Case 2 shows the speed instead of a text resource, for example speed 60 gives
                // "60km/h".
                vehicleStatus = value.getSpeed() + "km/h";
                colorId = R.color.color_40d4b6;
                break;
            case 3:
                vehicleStatus = mInflater.getContext().getString(R.string.text_vehicle_status_3) + "(" + timeGap + ")";
                colorId = R.color.color_ff5555;
                break;
        }
        // The same colour is applied to both the status line and the plate, so the plate also
        // reflects gpsStatus.
        mStatus.setTextColor(ContextCompat.getColor(mInflater.getContext(), colorId));
        mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), colorId));

        // Each optional part below is appended with " | " only when its field is non-empty.
        String degree = value.getDegree1();
        if (!TextUtils.isEmpty(degree)) {
            vehicleStatus += " | " + mInflater.getContext().getString(R.string.text_oil_degree1, degree);
        }

        String power = value.getVoltage();
        // A voltage of exactly "100%" is left out, as is an empty value.
        if (!TextUtils.isEmpty(power) && !"100%".equals(power)) {
            vehicleStatus += " | " + mInflater.getContext().getString(R.string.text_voltage_item, power);
        }

        String oil = value.getOilVolume();
        if (!TextUtils.isEmpty(oil)) {
            vehicleStatus += " | " + mInflater.getContext().getString(R.string.text_oil_volume, oil);
        }

        String acc = "";
        // acc "0" adds a fixed text and acc "1" adds the time since accTime. Any other value adds
        // nothing. For example, gpsStatus 2, speed 60, no degree, voltage "100%", no oil and acc
        // "0" gives "60km/h | " followed by the acc_0 text.
        if ("0".equals(value.getAcc())) {
            acc = mInflater.getContext().getString(R.string.text_vehicle_acc_0);
        } else if ("1".equals(value.getAcc())) {
            String accGap = DateUtil.getJetLag(DateUtil.getLongTime(value.getAccTime()));
            acc = mInflater.getContext().getString(R.string.text_vehicle_acc_1, accGap);
        }
        if (!TextUtils.isEmpty(acc)) {
            vehicleStatus += " | " + acc;
        }

        mStatus.setText(vehicleStatus);
        mChecked.setChecked(mNode.isSelected());
    }

    public MapTreeVehicleHolder setOnGroupMenuItemClickListener(OnGroupMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }
}
