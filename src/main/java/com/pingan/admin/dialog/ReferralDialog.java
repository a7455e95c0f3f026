/*
 * Shows a referral value that the caller sets with setReferralVal before the view is built. Copy
 * puts it on the clipboard as plain text and shows a success toast. List closes the dialog and
 * opens the referral list screen.
 */
package com.pingan.admin.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;
import com.pingan.admin.activity.ReferralActivity;
import com.work.util.ToastUtil;

public class ReferralDialog extends BaseDialog implements View.OnClickListener {
    private String mReferralVal;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView referral = findViewById(R.id.referral);
        referral.setText(mReferralVal);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.list).setOnClickListener(this);
    }

    public String getReferralVal() {
        return mReferralVal;
    }

    public void setReferralVal(String referralVal) {
        mReferralVal = referralVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy:
                ClipboardManager clipboardManager = (ClipboardManager) getDialogContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label; the copied text is whatever referral value is set when
                // the button is tapped.
                ClipData clipData = ClipData.newPlainText(null, mReferralVal);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.success(getDialogContext(), R.string.toast_referral_success);
                break;
            case R.id.list:
                // The dialog is dismissed before the list screen starts, so it is not left behind
                // when the user returns.
                dismiss();
                startActivity(new Intent(getDialogContext(), ReferralActivity.class));
                break;
        }
    }
}
