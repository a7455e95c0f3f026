/*
 * A white dialog with two buttons. Cancel only closes it. Call closes it and then opens the phone
 * dialer with the service number.
 */
package com.pingan.admin.dialog;

import android.graphics.Color;
import android.view.View;

import com.pingan.admin.R;
import com.work.util.PhoneUtils;

public class ContactServiceDialog extends BaseDialog implements View.OnClickListener {
    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                dismiss();
                // The number is read from a string resource at click time. The dialog is dismissed
                // first, so it is already closing when the dialer takes over.
                PhoneUtils.dial(getDialogContext(), getDialogContext().getResources().getString(R.string.cheoa_contact_service));
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
