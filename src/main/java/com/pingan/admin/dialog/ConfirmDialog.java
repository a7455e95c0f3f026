/*
 * Builds a two-button message dialog on BaseDialog. The fluent setters only store text ids, text
 * and listeners in fields. onInitView, which BaseDialog runs when it builds the content view,
 * copies them into the content, confirm and cancel views and sends both buttons' clicks to
 * onClick.
 */
package com.pingan.admin.dialog;

import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;

/**
 * Message with confirm and cancel buttons. Both buttons close the dialog first and then run
 * their listener. The setters must be called before show().
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private CharSequence mContent;
    /**
     * When non-zero, this wins over mContent; setContent(CharSequence) resets it to 0, so
     * whichever setter was called last decides.
     */
    private int mContentResId;
    private boolean isHiddenCancel;
    /**
     * A value of 0 here, or for the cancel id below, keeps the button text from the layout.
     */
    private int mConfirmTextResId;
    private int mCancelTextResId;
    private View.OnClickListener mOnConfirmListener;
    private View.OnClickListener mOnCancelListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView content = findViewById(R.id.content);
        if (mContentResId != 0) {
            content.setText(mContentResId);
        } else {
            content.setText(mContent);
        }
        TextView confirm = findViewById(R.id.confirm);
        TextView cancel = findViewById(R.id.cancel);
        if (mConfirmTextResId != 0) confirm.setText(mConfirmTextResId);
        if (mCancelTextResId != 0) cancel.setText(mCancelTextResId);
        // Visibility is set both ways, so a rebuilt view follows the current flag.
        cancel.setVisibility(isHiddenCancel ? View.GONE : View.VISIBLE);
        // Both buttons share one handler, which tells them apart by view id.
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public ConfirmDialog setContent(int contentResId) {
        mContentResId = contentResId;
        return this;
    }

    public ConfirmDialog setContent(CharSequence content) {
        mContentResId = 0;
        mContent = content;
        return this;
    }

    /**
     * A content with styled parts, such as a highlighted number.
     */
    public ConfirmDialog setContentSpanned(CharSequence content) {
        // A Spanned is a CharSequence, so its spans reach setText as given through the plain
        // setter.
        return setContent(content);
    }

    public ConfirmDialog setHiddenCancel(boolean hiddenCancel) {
        isHiddenCancel = hiddenCancel;
        return this;
    }

    public ConfirmDialog setConfirmTextResId(int confirmTextResId) {
        mConfirmTextResId = confirmTextResId;
        return this;
    }

    public ConfirmDialog setCancelTextResId(int cancelTextResId) {
        mCancelTextResId = cancelTextResId;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    public ConfirmDialog setOnCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closing when the listener runs, for example when the listener
        // opens another dialog.
        dismiss();
        // Any view other than confirm counts as cancel; with no listener set, the click only
        // closes the dialog.
        if (v.getId() == R.id.confirm) {
            if (mOnConfirmListener != null) mOnConfirmListener.onClick(v);
        } else if (mOnCancelListener != null) {
            mOnCancelListener.onClick(v);
        }
    }
}
