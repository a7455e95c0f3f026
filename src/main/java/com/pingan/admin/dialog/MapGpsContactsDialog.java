/*
 * Asks whether to call customer service. Call closes the dialog and opens the dialer with the
 * number from a string resource, and cancel only closes it. No dimming is drawn behind the dialog.
 */
package com.pingan.admin.dialog;

import android.view.View;

import com.pingan.admin.R;
import com.work.util.PhoneUtils;

public class MapGpsContactsDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        setFlagNotFocusable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                dismiss();
                PhoneUtils.dial(getDialogContext(), getDialogContext().getResources().getString(R.string.cheoa_contact_service));
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public float onDimAmount() {
        return 0.0F;
    }
}
