/*
 * Shows a full-screen blurred dialog that offers to share either the manager app or the driver app
 * through ShareWxFactory. onCreateDialog makes the window transparent and screen-sized,
 * onCreateView fades the content in, and onClick sends a share or dismisses the dialog.
 */
package com.pingan.admin.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.animation.open.Techniques;
import com.animation.open.YoYo;
import com.pingan.admin.R;
import com.pingan.admin.factory.ShareWxFactory;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * 分享应用
 */
public class ShareAppFragment extends SupportBlurDialogFragment implements View.OnClickListener {

    @Override
    protected boolean isDimmingEnable() {
        // Turns on the library's dimming over the blurred background.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme with no title bar lets the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shareapp, container, false);
        view.findViewById(R.id.close).setOnClickListener(this);

        view.findViewById(R.id.share_manager).setOnClickListener(this);
        view.findViewById(R.id.share_driver).setOnClickListener(this);

        final View containerView = view.findViewById(R.id.container);

        // Fades the content container in over 1000 ms.
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .playOn(containerView);
        containerView.setVisibility(View.VISIBLE);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // The transparent background and MATCH_PARENT size let the blur behind show across the
            // full screen instead of inside a default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(windowParams);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only close dismisses the dialog; after a share it stays open.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.share_manager:
                // The manager and driver shares differ only in their page string, description
                // string and launcher icon.
                ShareWxFactory.getInstance(getContext()).shareWxWeb(getResources().getString(R.string.share_wx_manager_page), getResources().getString(R.string.share_wx_manager_desc), R.mipmap.ic_launcher);
                break;
            case R.id.share_driver:
                ShareWxFactory.getInstance(getContext()).shareWxWeb(getResources().getString(R.string.share_wx_driver_page), getResources().getString(R.string.share_wx_driver_desc), R.mipmap.ic_launcher_driver);
                break;
        }
    }
}
