/*
 * Shows the latest version's number and notes. On confirm, it hands the download address to
 * whichever app handles ACTION_VIEW. Cancel always closes the dialog, but confirm closes it only
 * when that handoff succeeds.
 */
package com.pingan.admin.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.ToastUtil;

/**
 * Tells of a newer version with its notes; "update" opens its download address in the browser.
 * setLatestApp must be called before show().
 */
public class UpdateAppDialog extends BaseDialog implements View.OnClickListener {
    private OpenLatestApp mLatestApp;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView version = findViewById(R.id.version);
        TextView content = findViewById(R.id.content);
        version.setText(getString(R.string.text_version_v, mLatestApp.getVersion()));
        content.setText(mLatestApp.getContent());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public UpdateAppDialog setLatestApp(OpenLatestApp latestApp) {
        mLatestApp = latestApp;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String url = mLatestApp.getUrl();
            // An empty address shows an error toast and keeps the dialog open, so the user can
            // still cancel.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.error(getDialogContext(), R.string.toast_update_url_error);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity run from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getDialogContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                ToastUtil.error(getDialogContext(), R.string.toast_update_url_error);
                return;
            }
        }
        // Reached by cancel, or by confirm once the browser has been started.
        dismiss();
    }
}
