/*
 * Builds a broadcast SMS task from a name, a template chosen on the template screen, values for
 * that template's fields, and receivers picked from drivers, customers and phone contacts. Picker
 * screens return their selections through onActivityResult, which stores the lists and shows their
 * sizes on the three radio buttons. Choosing a template rebuilds one input per field, and each
 * input writes into mTemplateJson and redraws the preview. Submit checks the name, the template
 * and a receiver total between 1 and 1000, then requests an SMS count. onResult multiplies that
 * count by the receiver total and shows a confirm dialog, and confirming sends the task. A
 * successful create returns ReloadCode and closes the screen.
 */
package com.pingan.admin.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.view.MaterialEditTextClear;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddTaskReq;
import com.work.api.open.model.CountSmsReq;
import com.work.api.open.model.CountSmsResp;
import com.work.api.open.model.ReceiversCountReq;
import com.work.api.open.model.ReceiversCountResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenTemplate;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastSmsAddActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request codes for the three receiver pickers; the template picker uses Constants.GetCode
     * instead.
     */
    private static final int SELECT_DRIVER = 1, SELECT_CUSTOMER = 2, SELECT_PHONE_CONTACTS = 3;
    private EditText mName;
    private RadioButton mAllDriver, mAllContacts, mPhoneContacts;
    private EditText mContent;
    private MaterialEditTextClear mTemplate;
    /**
     * The selections are null until their picker returns, and they are passed back to the picker
     * each time it is reopened.
     */
    private List<OpenDriver> mSelectDriver;
    private List<OpenContacts> mSelectContacts, mSelectPhoneContacts;
    private LinearLayout mParamsLayout;
    /**
     * Set when a template is picked and reset to null when the template text is cleared; submit
     * refuses to continue while it is null.
     */
    private OpenTemplate mOpenTemplate;
    /**
     * Maps each template field name to the text entered for it. It is recreated on every template
     * pick and sent as params in both the count request and the add request.
     */
    private JSONObject mTemplateJson;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mName = findViewById(R.id.name);
        mAllDriver = findViewById(R.id.all_driver);
        mAllContacts = findViewById(R.id.all_contacts);
        mPhoneContacts = findViewById(R.id.phone_contacts);

        mContent = findViewById(R.id.content);
        mTemplate = findViewById(R.id.template);
        mParamsLayout = findViewById(R.id.params_layout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
        mTemplate.setOnClickListener(this);
        // This activity's own watcher on the template field clears the chosen template once the
        // field is emptied.
        mTemplate.addTextChangedListener(this);

        // Each receiver label starts with a count of 0 until a picker returns.
        mAllDriver.setText(getString(R.string.text_broadcast_all_driver, 0));
        mAllDriver.setOnClickListener(this);
        mAllContacts.setText(getString(R.string.text_broadcast_all_contacts, 0));
        mAllContacts.setOnClickListener(this);
        mPhoneContacts.setText(getString(R.string.text_broadcast_phone_contacts, 0));
        mPhoneContacts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_driver:
                // The list is cast to Serializable to fit the extra. It is null on the first open.
                startActivityForResult(new Intent(this, DriverMultiSelectActivity.class).putExtra(DriverMultiSelectActivity.class.getSimpleName(), (Serializable) mSelectDriver), SELECT_DRIVER);
                break;
            case R.id.all_contacts:
                startActivityForResult(new Intent(this, CustomerMultiSelectActivity.class).putExtra(CustomerMultiSelectActivity.class.getSimpleName(), (Serializable) mSelectContacts), SELECT_CUSTOMER);
                break;
            case R.id.phone_contacts:
                intentAddressBook();
                break;
            case R.id.template:
                startActivityForResult(new Intent(this, BroadcastSmsTemplateActivity.class), Constants.GetCode);
                break;
            case R.id.submit:
                if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                    // The field's hint text doubles as the error message.
                    ToastUtil.error(this, mName.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(mTemplate.getText().toString().trim()) || mOpenTemplate == null) {
                    ToastUtil.error(this, mTemplate.getHint().toString());
                    return;
                }
                // Receiver total is the sum of the non-null lists, with no de-duplication. For
                // example, 3 drivers, 2 customers and no phone contacts give 5, and a number
                // present in two lists counts twice.
                int count = 0;
                if (mSelectDriver != null) {
                    count += mSelectDriver.size();
                }
                if (mSelectContacts != null) {
                    count += mSelectContacts.size();
                }
                if (mSelectPhoneContacts != null) {
                    count += mSelectPhoneContacts.size();
                }
                if (count == 0) {
                    ToastUtil.error(this, R.string.toast_broadcast_select_empty);
                    return;
                }
                // The limit is inclusive: a total of 1000 passes and 1001 is rejected.
                if (count > 1000) {
                    ToastUtil.error(this, R.string.toast_broadcast_select_max);
                    return;
                }

                CountSmsReq smsReq = new CountSmsReq();
                // mTemplateJson is non-null here because the template pick that set mOpenTemplate
                // also created it.
                smsReq.setParams(mTemplateJson.toString());
                smsReq.setTemplateId(mOpenTemplate.getId());
                showProgressLoading(false, false);
                // the receiver count is passed along and read back in onResult
                Cheoa.getSession().countSms(smsReq, this, count);
                break;
        }
    }

    private void intentAddressBook() {
        String[] permission = new String[]{Manifest.permission.READ_CONTACTS};
        // If the permission is already granted, the contacts picker opens directly. Otherwise the
        // permission is requested, the picker opens once it is granted, and a missing-permission
        // dialog is shown on denial.
        if (hasPermission(permission)) {
            SystemContactActivity.launcherSystemContactsSMS(this, mSelectPhoneContacts, SELECT_PHONE_CONTACTS);
        } else {
            onPermissionChecker(permission, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    SystemContactActivity.launcherSystemContactsSMS(BroadcastSmsAddActivity.this, mSelectPhoneContacts, SELECT_PHONE_CONTACTS);
                }

                @Override
                public void onDenied(String permission) {
                    showMissingPermissionDialog();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, for example from a picker closed without choosing, leaves every
        // selection unchanged. resultCode is not checked.
        if (data == null) return;
        if (requestCode == Constants.GetCode) {
            mOpenTemplate = (OpenTemplate) data.getSerializableExtra(BroadcastSmsTemplateActivity.class.getSimpleName());
            if (mOpenTemplate != null) {
                mTemplate.setText(mOpenTemplate.getName());
                mContent.setText(mOpenTemplate.getContent());
                // Inputs from a previously chosen template are removed before the new ones are
                // built.
                mParamsLayout.removeAllViews();

                final List<String> fields = mOpenTemplate.getFields();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // A fresh object keeps values typed for the previous template from being sent with
                // this one.
                mTemplateJson = new JSONObject();
                for (final String field : fields) {
                    View view = layoutInflater.inflate(R.layout.scheduling_customize_editor, mParamsLayout, false);
                    MaterialEditTextClear clear = view.findViewById(R.id.customize_editor);
                    clear.setFloatingLabelText(field);
                    clear.setMinCharacters(1);
                    clear.setText("");
                    clear.setAlwaysCleanBtn(false);
                    // Inflating with mParamsLayout as the root, without attaching, gives the view
                    // LinearLayout parameters, so this cast holds.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    clear.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                // Every change is stored, including an empty string once the input
                                // is cleared.
                                mTemplateJson.put(field, s.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // fill the ${field} placeholders with the values entered so far
                            String content = mOpenTemplate.getContent();
                            for (String key : fields) {
                                String value = mTemplateJson.optString(key);
                                // Empty values are skipped, so their placeholder stays visible.
                                // For example, with content "No. ${plate}", a plate value of
                                // "A123" gives "No. A123", and an empty value leaves "No.
                                // ${plate}".
                                if (TextUtils.isEmpty(value)) {
                                    continue;
                                }
                                content = content.replace("${" + key + "}", value);
                            }
                            // The preview is rebuilt from the template's original content each
                            // time, so earlier replacements never stack.
                            mContent.setText(content);
                        }
                    });
                    mParamsLayout.addView(view);
                }
            }
        } else if (requestCode == SELECT_DRIVER) {
            // Each picker's result replaces the whole stored list, and its label is refreshed with
            // the new size.
            mSelectDriver = (List<OpenDriver>) data.getSerializableExtra(DriverMultiSelectActivity.class.getSimpleName());
            mAllDriver.setText(getString(R.string.text_broadcast_all_driver, mSelectDriver.size()));
        } else if (requestCode == SELECT_CUSTOMER) {
            mSelectContacts = (List<OpenContacts>) data.getSerializableExtra(CustomerMultiSelectActivity.class.getSimpleName());
            mAllContacts.setText(getString(R.string.text_broadcast_all_contacts, mSelectContacts.size()));
        } else if (requestCode == SELECT_PHONE_CONTACTS) {
            mSelectPhoneContacts = (List<OpenContacts>) data.getSerializableExtra(SystemContactActivity.class.getSimpleName());
            mPhoneContacts.setText(getString(R.string.text_broadcast_phone_contacts, mSelectPhoneContacts.size()));
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);

        if (responseWork.isSuccess()) {
            if (responseWork instanceof ReceiversCountResp && requestWork instanceof ReceiversCountReq) {
                // Receiver type 1 updates the driver label and type 2 the customer label. The
                // count is also kept as the view's tag.
                int category = ((ReceiversCountReq) requestWork).getReceiverType();
                int count = ((ReceiversCountResp) responseWork).getData();
                if (category == 1) {
                    mAllDriver.setText(getString(R.string.text_broadcast_all_driver, count));
                    mAllDriver.setTag(count);
                } else if (category == 2) {
                    mAllContacts.setText(getString(R.string.text_broadcast_all_contacts, count));
                    mAllContacts.setTag(count);
                }
            } else if (responseWork instanceof CountSmsResp) {
                // The server's count is multiplied by the receiver total passed with the request
                // at submit. For example, a count of 2 with 150 receivers shows 300.
                int receiverCount = ((CountSmsResp) responseWork).getData() * (int) responseWork.getPositionParams(0);
                String content = getResources().getString(R.string.text_broadcast_sms_receiver_count, receiverCount);
                // The number inside the message is highlighted in the red error colour.
                new ConfirmDialog().setContentSpanned(StringUtils.getTextHeight(content, String.valueOf(receiverCount), ContextCompat.getColor(this, R.color.red_error)))
                        .setConfirmTextResId(R.string.label_broadcast_sms_create)
                        .setCancelTextResId(R.string.label_broadcast_sms_cancel)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every phone number is followed by a semicolon, so two receivers
                                // give "p1;p2;", with a trailing separator.
                                StringBuilder receiver = new StringBuilder();
                                if (mSelectDriver != null) {
                                    for (OpenDriver driver : mSelectDriver) {
                                        receiver.append(driver.getPhone()).append(";");
                                    }
                                }
                                if (mSelectContacts != null) {
                                    for (OpenContacts contacts : mSelectContacts) {
                                        receiver.append(contacts.getPhone()).append(";");
                                    }
                                }
                                if (mSelectPhoneContacts != null) {
                                    for (OpenContacts contacts : mSelectPhoneContacts) {
                                        receiver.append(contacts.getPhone()).append(";");
                                    }
                                }

                                AddTaskReq taskReq = new AddTaskReq();
                                taskReq.setName(mName.getText().toString());
                                taskReq.setTemplateId(mOpenTemplate.getId());
                                taskReq.setParams(mTemplateJson.toString());
                                taskReq.setPhones(receiver.toString());
                                taskReq.setContent(mContent.getText().toString());
                                showProgressLoading(false, false);
                                Cheoa.getSession().addTask(taskReq, BroadcastSmsAddActivity.this);
                            }
                        })
                        .show(getSupportFragmentManager(), "count_sms");
            } else if (requestWork instanceof AddTaskReq) {
                ToastUtil.success(this, R.string.toast_broadcast_add_task_success);
                // ReloadCode tells the task list screen to refresh.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // A failure of any request shows the server's message and keeps the screen open.
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the template field drops the template, the preview and the field inputs, so
        // submit is rejected until a template is picked again.
        if (TextUtils.isEmpty(s)) {
            mContent.setText(null);
            mParamsLayout.removeAllViews();
            mOpenTemplate = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
