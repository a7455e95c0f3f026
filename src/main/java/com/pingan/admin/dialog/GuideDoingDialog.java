/*
 * Full-screen guide that draws two vehicle map markers over its layout and closes on confirm.
 * showGuideDoing checks a stored flag under the key "doing", writes it false and shows the dialog
 * only while the flag is still true; otherwise it returns null. isGuideDoing reports whether that
 * flag is still true, meaning the guide has not been shown yet.
 */
package com.pingan.admin.dialog;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.pingan.admin.R;
import com.pingan.admin.overlay.ClusterOverlayUtils;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;

public class GuideDoingDialog extends BaseDialog implements View.OnClickListener {

    private static final String DOING = "doing";
    private FrameLayout mContainer;

    @Override
    public void onInitView() {
        super.onInitView();
        // Markers are added only on the first view init, so an init run again does not stack
        // duplicates; the confirm listener is attached every time.
        if (mContainer == null) {
            mContainer = findViewById(R.id.container);
            // The first vehicle has isDoing 1 and is placed 50dp from the left and 150dp from the
            // top. Its bitmap is chosen from its GPS status.
            OpenVehicle vehicle = new OpenVehicle();
            vehicle.setIsDoing(1);
            vehicle.setPlateNo("京AXXXXX");
            vehicle.setDirection(60);
            vehicle.setGpsStatus(2);
            Bitmap car = ClusterOverlayUtils.getCar(getDialogContext(), vehicle.getGpsStatus());
            View view = ClusterOverlayUtils.createSingleMarkerCar(getDialogContext(), vehicle, car);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(SizeUtils.dp2px(getDialogContext(),50), SizeUtils.dp2px(getDialogContext(),150), 0, 0);
            mContainer.addView(view, layoutParams);

            // The second vehicle has isDoing 0 and sits against the end edge, 50dp in from it and
            // 220dp down.
            OpenVehicle vehicle2 = new OpenVehicle();
            vehicle2.setIsDoing(0);
            vehicle2.setPlateNo("浙AXXXXX");
            vehicle2.setDirection(200);
            vehicle2.setGpsStatus(4);
            Bitmap car2 = ClusterOverlayUtils.getCar(getDialogContext(), vehicle2.getGpsStatus());
            View view2 = ClusterOverlayUtils.createSingleMarkerCar(getDialogContext(), vehicle2, car2);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, SizeUtils.dp2px(getDialogContext(),220), SizeUtils.dp2px(getDialogContext(),50), 0);
            layoutParams2.gravity = Gravity.END;
            mContainer.addView(view2, layoutParams2);
        }
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static GuideDoingDialog showGuideDoing(FragmentManager manager) {
        GuideDoingDialog guideDoingDialog = null;
        // The flag reads true when it was never stored, and it is written false before the dialog
        // is shown, so the guide appears at most once per stored preferences.
        if (SharedUtils.getBoolean(DOING, true)) {
            SharedUtils.putData(DOING, false);
            guideDoingDialog = new GuideDoingDialog();
            guideDoingDialog.show(manager, "guide_doing");
        }

        return guideDoingDialog;
    }

    public static boolean isGuideDoing() {
        return SharedUtils.getBoolean(DOING, true);
    }
}
