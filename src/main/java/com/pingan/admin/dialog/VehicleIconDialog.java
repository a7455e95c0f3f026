/*
 * A bottom dialog that offers four vehicle icons in a single grid row; tapping one stores it as
 * the choice and closes the dialog. The constructor builds the list with codes "1" to "4" and
 * preselects the first entry. As a result, getVehicleIcon returns a value even if the user closes
 * the dialog without choosing.
 */
package com.pingan.admin.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.R;
import com.pingan.admin.adapter.VehicleIconAdapter;
import com.pingan.admin.model.VehicleIcon;

import java.util.ArrayList;
import java.util.List;

public class VehicleIconDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {
    private VehicleIconAdapter mAdapter;
    private List<VehicleIcon> mData = new ArrayList<>();
    private VehicleIcon mSelectModal;

    public VehicleIconDialog() {

        mData.add(new VehicleIcon(R.mipmap.icon_car_blue, R.string.label_vehicle_icon_1, "1"));
        mData.add(new VehicleIcon(R.mipmap.icon_lorry_blue, R.string.label_vehicle_icon_2, "2"));
        mData.add(new VehicleIcon(R.mipmap.icon_bus_blue, R.string.label_vehicle_icon_3, "3"));
        mData.add(new VehicleIcon(R.mipmap.icon_tank_blue, R.string.label_vehicle_icon_4, "4"));
        // The first option is the default, so the dialog still reports a choice if it is dismissed
        // without a tap.
        mSelectModal = mData.get(0);
    }

    @Override
    public float widthRatio() {
        return 1.0f;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Four columns for four entries put every icon in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getDialogContext(), 4));
        mAdapter = new VehicleIconAdapter(mData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        setBackgroundTransparent();
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    public VehicleIcon getVehicleIcon() {
        return mSelectModal;
    }

    public void setVehicleIcon(VehicleIcon vehicleIcon) {
        // Replaces the current choice directly; the value is not checked against mData.
        mSelectModal = vehicleIcon;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds mData, so the position maps straight back to an entry built in the
        // constructor.
        mSelectModal = mAdapter.getItem(position);
        dismiss();
    }
}
