/*
 * Collects a plate number, a vehicle identity, an engine number and a vehicle type chosen from a
 * pop-up menu, and turns them into an OpenVehicle. setPlateNo prefills the plate before the view
 * exists. setConfirmListener registers a callback that runs after the form passes validation.
 * getVehicle checks the fields in order and, at the first blank one, shows that field's hint as an
 * error toast and returns null. The listener receives only the clicked view, so it has to call
 * getVehicle to get the record.
 */
package com.pingan.admin.dialog;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import com.pingan.admin.R;
import com.pingan.admin.factory.PopMenuHelper;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

public class ViolationDialog extends BaseDialog implements View.OnClickListener {
    private EditText mPlateNo;
    private EditText mVehicleIdentity;
    private EditText mEngineNo;
    private EditText mVio;
    private PopMenuHelper mVioMenu;
    /**
     * Prefill value used when the view is set up; each getVehicle call overwrites it with the
     * trimmed text from the field.
     */
    private CharSequence plateNo;
    private View.OnClickListener mConfirmListener;

    @Override
    public void onInitView() {
        super.onInitView();

        mPlateNo = findViewById(R.id.plate_no);
        // Applies any plate passed through setPlateNo before the dialog was shown.
        mPlateNo.setText(plateNo);
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        mEngineNo = findViewById(R.id.engine_no);
        mVio = findViewById(R.id.vio);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // Tapping the type field opens the menu instead of relying on typing.
        mVio.setOnClickListener(this);
    }


    public ViolationDialog setPlateNo(CharSequence plateNo) {
        this.plateNo = plateNo;
        return this;
    }

    public ViolationDialog setConfirmListener(View.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    /**
     * Validates fields in screen order and stops at the first blank one. The type code comes from
     * mVio's tag, which only the menu handler below sets.
     */
    public OpenVehicle getVehicle() {
        plateNo = mPlateNo.getText().toString().trim();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.error(getDialogContext(), mPlateNo.getHint().toString());
            return null;
        }
        final String vehicleIdentity = mVehicleIdentity.getText().toString().trim();
        if (TextUtils.isEmpty(vehicleIdentity)) {
            ToastUtil.error(getDialogContext(), mVehicleIdentity.getHint().toString());
            return null;
        }
        final String engineNo = mEngineNo.getText().toString().trim();
        if (TextUtils.isEmpty(engineNo)) {
            ToastUtil.error(getDialogContext(), mEngineNo.getHint().toString());
            return null;
        }
        final String vio = mVio.getText().toString().trim();
        if (TextUtils.isEmpty(vio)) {
            ToastUtil.error(getDialogContext(), mVio.getHint().toString());
            return null;
        }

        final OpenVehicle vehicle = new OpenVehicle();
        vehicle.setPlateNo(plateNo.toString());
        vehicle.setEngineNo(engineNo);
        vehicle.setVin(vehicleIdentity);
        vehicle.setVioType((String) mVio.getTag());

        return vehicle;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // An invalid form leaves the dialog open; getVehicle has already shown the error
            // toast.
            if (getVehicle() == null) return;
            dismiss();
            // The dialog is dismissed before the listener runs, and the listener is passed the
            // confirm button.
            if (mConfirmListener != null)
                mConfirmListener.onClick(v);
        } else if (id == R.id.vio) {
            // The menu helper is built on the first tap and reused afterwards.
            if (mVioMenu == null)
                mVioMenu = new PopMenuHelper(R.menu.vehicle_type, mVio, new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final CharSequence title = item.getTitle();
                        mVio.setText(title);
                        // Maps the chosen title back to a type code by comparing it with the
                        // string resources. A title that matches none of them sets the text but
                        // keeps the previous tag.
                        if (title.equals(getString(R.string.label_vehicle_type_01))) {
                            mVio.setTag("01");
                        } else if (title.equals(getString(R.string.label_vehicle_type_02))) {
                            mVio.setTag("02");
                        } else if (title.equals(getString(R.string.label_vehicle_type_51))) {
                            mVio.setTag("51");
                        } else if (title.equals(getString(R.string.label_vehicle_type_52))) {
                            mVio.setTag("52");
                        }
                        return true;
                    }
                });
            mVioMenu.showMenu(getDialogContext());
        }
    }
}
