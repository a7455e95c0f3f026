/*
 * Lets the user compose a broadcast SMS template and submit it to the server. The params button
 * appends numbered placeholders to the content field. Submit checks both fields and sends an
 * AddTemplateReq through the API session, with this activity as the callback. onResult then shows
 * a confirmation, and dismissing it returns Constants.ReloadCode to the caller and closes the
 * screen.
 */
package com.pingan.admin.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.BaseDialog;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddTemplateReq;
import com.work.util.ToastUtil;

public class BroadcastSmsTemplateAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mName, mContent;
    /**
     * Number for the next placeholder. It starts at 1 and only ever grows, so deleting a
     * placeholder from the text does not free its number.
     */
    private int mParamsIndex = 1;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mName = findViewById(R.id.name);
        mContent = findViewById(R.id.content);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.params).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The text is read and trimmed before the switch, so both branches work on the trimmed
        // text. Appending a placeholder therefore drops any trailing spaces the user typed.
        String content = mContent.getText().toString().trim();
        switch (view.getId()) {
            case R.id.params: {
                // Example: content "Dear " is trimmed to "Dear" and becomes "Dear${params1}". A
                // second click gives "Dear${params1}${params2}".
                mContent.setText(content + "${params" + mParamsIndex + "}");
                // Moving the cursor is posted so that it runs after setText has been processed,
                // which puts the caret at the end of the new text.
                mContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mContent.setSelection(mContent.getText().length());
                    }
                });
                ++mParamsIndex;
                break;
            }
            case R.id.submit: {
                String name = mName.getText().toString().trim();
                // The name is checked before the content. Each field's hint text doubles as its
                // error message, and the early return means no request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(this, mName.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.error(this, mContent.getHint().toString());
                    return;
                }
                AddTemplateReq req = new AddTemplateReq();
                req.setName(name);
                req.setContent(content);
                showProgressLoading(false, false);
                // The reply comes back through onResult because this activity is passed as the
                // callback.
                Cheoa.getSession().addTemplate(req, this);
                break;
            }
        }
    }


    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddTemplateReq) {
                // The dialog has no cancel button, so dismissing it is the only way out. That
                // dismissal is where the reload code is set and the screen is closed.
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(R.string.text_broadcast_sms_add_success)
                        .setHiddenCancel(true)
                        .setOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(Constants.ReloadCode);
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager(), "add_template");
            }
        } else {
            // Any failed reply, whatever its request, only shows the server's message and leaves
            // the form as it is.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
