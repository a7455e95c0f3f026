package com.pingan.admin.dialog;

import android.view.View;

import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;

/**
 * Asks before signing out; confirming signs the user out and returns to the login screen.
 * setActivity must be called before show().
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {
    private BaseActivity mActivity;

    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes; confirm also needs mActivity, which must be set by then.
        dismiss();
        if (v.getId() == R.id.confirm) {
            // The user is signed out before the login screen opens.
            mActivity.quitUser();
            mActivity.launchLoginForResultActivity();
        }
    }
}
