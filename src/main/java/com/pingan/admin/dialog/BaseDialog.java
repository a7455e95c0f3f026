package com.pingan.admin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. The content comes from onCustomContentId(), or by name:
 * "dialog_" + the class name without "Dialog", lower-cased (EditorDialog -> dialog_editor).
 * onInitView and onInitValue run each time the content view is built, so setters called
 * before show() are seen there.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Null until onCreateView, so findViewById and setBackgroundTransparent must cope with that.
     */
    private View mContentView;
    /**
     * Kept from onAttach because getContext() returns null once the fragment is detached.
     */
    private Context mContext;
    private OnDismissListener mOnDismissListener;
    private boolean isBackgroundTransparent;
    private boolean isNotFocusable;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive id wins; otherwise the layout named after the class must exist, or the lookup
        // gives 0 and inflating fails.
        int layoutId = onCustomContentId();
        if (layoutId <= 0) {
            // Every "Dialog" in the simple name is removed, not just the suffix.
            String name = getClass().getSimpleName().replace("Dialog", "").toLowerCase();
            layoutId = getResources().getIdentifier("dialog_" + name, "layout", getDialogContext().getPackageName());
        }
        mContentView = inflater.inflate(layoutId, container, false);
        onInitView();
        onInitValue();
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // The window exists only once the dialog is created, so its size and flags are set here on
        // each start.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFull()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // E.g. a 1080 px wide screen at 0.8 gives an 864 px wide dialog.
            params.width = (int) (screenWidth * widthRatio());
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = onGravity();
        params.dimAmount = onDimAmount();
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (isNotFocusable) {
            // Touches outside reach the screen below, which keeps the keyboard focus.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // Drops the platform frame so only the content's own background, and its rounded corners,
        // show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mContentView != null && !isBackgroundTransparent) {
            int color = getBackgroundColor();
            // 0 means "no colour chosen", so fully transparent black cannot be picked as a plain
            // colour.
            if (color != 0) {
                mContentView.setBackgroundColor(color);
            } else if (mContentView.getBackground() == null) {
                // A layout without its own background gets a white card, with rounded corners
                // unless it fills the screen.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.WHITE);
                // 8 dp, e.g. 24 px at density 3.
                if (!isFull()) drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
                mContentView.setBackground(drawable);
            }
        }
    }

    /**
     * Init hook for looking up views; runs when the content view is built.
     */
    public void onInitView() {
    }

    /**
     * Init hook for filling views; runs right after onInitView.
     */
    public void onInitValue() {
    }

    /**
     * Layout of the content; 0 takes the layout named after the class.
     */
    public int onCustomContentId() {
        return 0;
    }

    /**
     * Share of the screen width taken by the dialog.
     */
    public float widthRatio() {
        return 0.8f;
    }

    public int onGravity() {
        return Gravity.CENTER;
    }

    public float onDimAmount() {
        return 0.5f;
    }

    /**
     * True fills the whole screen.
     */
    public boolean isFull() {
        return false;
    }

    /**
     * Plain background colour of the content; 0 keeps the layout's own background, or a white
     * card when it has none.
     */
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Leaves the content without a background, for layouts that draw their own.
     */
    public void setBackgroundTransparent() {
        // Works before or after the view exists: the flag stops onStart adding a background later.
        isBackgroundTransparent = true;
        if (mContentView != null) {
            mContentView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Lets the screen below keep its focus and get the touches outside the dialog.
     */
    public void setFlagNotFocusable() {
        isNotFocusable = true;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    /**
     * The host's context; kept after dismiss so late replies can still show a toast.
     */
    public Context getDialogContext() {
        // Falls back to the context kept from onAttach.
        Context context = getContext();
        return context != null ? context : mContext;
    }

    public BaseDialog setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public boolean isShow() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing an instance that is still added would throw.
        if (isAdded()) return;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
