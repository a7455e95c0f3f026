/*
 * Shows a form of plate number, VIN, engine number and violation type for one vehicle, and on
 * submit opens ViolationDetailActivity with a new OpenVehicle built from those fields. The form is
 * filled by setData, either from the vehicle in the launching intent or from the one
 * VehicleActivity returns via onActivityResult. The violation field keeps two values in step: its
 * text is a readable label and its tag is a code ("01", "02", "51" or "52"). setData and the popup
 * menu listener both write text and tag together. The static launcherViolation is the checked
 * entry point: it opens this screen only when VIN, engine number and violation type are all
 * present, and otherwise shows a dialog naming the missing ones. The right title button opens
 * ViolationReportActivity.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

public class ViolationHighActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent with the VehicleActivity launch; onActivityResult only reads the returned
     * vehicle when the code matches.
     */
    private static final int SELECT_VEHICLE = 0x01;

    private EditText mPlateNo;// 车牌号
    private EditText mVehicleIdentity;// 车辆识别代码
    private EditText mEngineNo;// 发动机号
    /**
     * Its text shows the chosen label, while its tag holds the code that submit sends.
     */
    private EditText mVio;// 违章类型

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = findViewById(R.id.plate_no);
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        mEngineNo = findViewById(R.id.engine_no);
        mVio = findViewById(R.id.vio);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // launcherViolation stores the vehicle under this class's simple name. The value is null
        // when the screen is started without it, and setData ignores null.
        OpenVehicle openVehicle = (OpenVehicle) getIntent().getSerializableExtra(ViolationHighActivity.class.getSimpleName());
        setData(openVehicle);

        findViewById(R.id.select_vehicle).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mVio.setOnClickListener(this);
        setTitleName(R.string.activity_violation);
    }

    @Override
    public View onCustomTitleRight(TextView rightTitle) {
        rightTitle.setText(R.string.label_report);
        return rightTitle;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        Intent intent = new Intent(this, ViolationReportActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.select_vehicle) {
            // Puts true under StickyRecyclerActivity's simple name. The chosen vehicle comes back
            // under that same key in onActivityResult.
            startActivityForResult(new Intent(this, VehicleActivity.class).putExtra(StickyRecyclerActivity.class.getSimpleName(), true), SELECT_VEHICLE);
        } else if (i == R.id.submit) {
            // The fields are checked in order: plate, VIN, engine number, then type. The first
            // empty one shows its own hint as the error and stops, so each tap gives at most one
            // message.
            String mPlate = mPlateNo.getText().toString().trim();
            if (TextUtils.isEmpty(mPlate)) {
                ToastUtil.error(this, mPlateNo.getHint().toString());
                return;
            }
            String identity = mVehicleIdentity.getText().toString().trim();
            if (TextUtils.isEmpty(identity)) {
                ToastUtil.error(this, mVehicleIdentity.getHint().toString());
                return;
            }
            String engineNo = mEngineNo.getText().toString().trim();
            if (TextUtils.isEmpty(engineNo)) {
                ToastUtil.error(this, mEngineNo.getHint().toString());
                return;
            }
            String vio = mVio.getText().toString().trim();
            if (TextUtils.isEmpty(vio)) {
                ToastUtil.error(this, mVio.getHint().toString());
                return;
            }

            // The violation type sent is the tag code, not the label on screen. A field filled
            // through setData or the menu has both set together.
            OpenVehicle vehicle = new OpenVehicle();
            vehicle.setPlateNo(mPlate);
            vehicle.setEngineNo(engineNo);
            vehicle.setVin(identity);
            vehicle.setVioType((String) mVio.getTag());
            Intent intent = new Intent(this, ViolationDetailActivity.class);
            intent.putExtra(ViolationDetailActivity.class.getSimpleName(), vehicle);
            startActivity(intent);

        } else if (i == R.id.vio) {
            // The menu helper is built on first tap and then reused.
            if (mVioMenu == null)
                mVioMenu = new PopMenuHelper(R.menu.vehicle_type, mVio, new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        CharSequence title = menuItem.getTitle();
                        mVio.setText(title);
                        // The chosen title is mapped back to its code by comparing it with the
                        // same string resources that setData uses. A title matching none of them
                        // updates the text but leaves the previous tag.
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
            mVioMenu.showMenu(this);
        }
    }

    /**
     * A null vehicle does nothing. The message starts with a header line, then adds each missing
     * field in 【】, one per line. isObligatory flips on the first missing field, so later ones get
     * a newline before them. For example, with VIN present and the other two empty, the message is
     * header, 【engine no】, 【vio】. The plate number is not checked here.
     */
    public static void launcherViolation(BaseActivity activity, OpenVehicle vehicle) {

        if (vehicle != null) {
            StringBuilder info = new StringBuilder(activity.getString(R.string.text_violation_vehicle_no));
            info.append("\n");

            boolean isObligatory = false;
            if (TextUtils.isEmpty(vehicle.getVin())) {
                isObligatory = true;
                info.append("【").append(activity.getString(R.string.label_vehicle_identity)).append("】");
            }
            if (TextUtils.isEmpty(vehicle.getEngineNo())) {
                if (isObligatory) {
                    info.append("\n");
                } else {
                    isObligatory = true;
                }
                info.append("【").append(activity.getString(R.string.label_vehicle_engine_no)).append("】");
            }
            if (TextUtils.isEmpty(vehicle.getVioType())) {
                if (isObligatory) {
                    info.append("\n");
                } else {
                    isObligatory = true;
                }
                info.append("【").append(activity.getString(R.string.label_vehicle_vio)).append("】");
            }
            if (isObligatory) {
                // The dialog has no cancel button and does not navigate, so the user stays on the
                // calling screen.
                new ConfirmDialog().setHiddenCancel(true).setContent(info.toString()).show(activity.getSupportFragmentManager(), "check_update");
            } else {
                Intent intent = new Intent(activity, ViolationHighActivity.class);
                intent.putExtra(ViolationHighActivity.class.getSimpleName(), vehicle);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, such as after backing out of the picker, leaves the form as it was.
        if (data == null)
            return;
        if (requestCode == SELECT_VEHICLE) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            setData(vehicle);
        }
    }

    private PopMenuHelper mVioMenu;

    /**
     * Maps the vehicle's code to its label. An unknown or null code clears the text but still
     * stores the raw code as the tag, so submit rejects the empty type until the user picks one
     * from the menu.
     */
    private void setData(OpenVehicle vehicle) {
        if (vehicle == null)
            return;
        mPlateNo.setText(vehicle.getPlateNo());
        mVehicleIdentity.setText(vehicle.getVin());
        mEngineNo.setText(vehicle.getEngineNo());

        if ("01".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_01);
        } else if ("02".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_02);
        } else if ("51".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_51);
        } else if ("52".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_52);
        } else {
            mVio.setText("");
        }
        mVio.setTag(vehicle.getVioType());

    }
}
