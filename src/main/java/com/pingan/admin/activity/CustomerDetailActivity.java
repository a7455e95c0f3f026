/*
 * Shows one customer's details, looked up by an id that the launching intent carries under this
 * activity's simple class name, and offers edit and delete actions from a title-bar overflow menu.
 * requestData sends the lookup. onResult fills the four text views, keeps the returned record in
 * mOpenContacts and passes its group code to requestGroup. The menu acts only once that record has
 * loaded. Editing opens CustomerAddActivity, and a ReloadCode result from it triggers a fresh
 * lookup. A successful removal sets ReloadCode as this screen's result and finishes it, so the
 * caller can refresh too.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class CustomerDetailActivity extends GroupBaseActivity {

    private TextView mCustomerName;
    private TextView mInvoice;
    private TextView mCustomerAddress;
    private TextView mRemark;
    private PopMenuHelper mMenu;
    /**
     * Null until the first successful lookup; the menu handler checks it before reading the id,
     * and each reload replaces it.
     */
    private OpenContacts mOpenContacts;

    @Override
    protected boolean isEditor() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mCustomerName = findViewById(R.id.customer_name);
        mInvoice = findViewById(R.id.invoice);
        mCustomerAddress = findViewById(R.id.customer_address);
        mRemark = findViewById(R.id.remark);

    }

    @Override
    public void onInitValue() throws Exception {
        // The lookup starts as soon as values are initialised; its response is handled in
        // onResult.
        super.onInitValue(); requestData();
    }

    private void requestData() {
        final GetCustomerFromIdReq getCustomerFromIdReq = new GetCustomerFromIdReq();
        // The id must be stored under the key "CustomerDetailActivity"; if that extra is absent,
        // getStringExtra returns null and the request is sent with a null id.
        getCustomerFromIdReq.setId(getIntent().getStringExtra(CustomerDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getCustomerFromId(getCustomerFromIdReq, this);
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        final ImageView imageView = new ImageView(this);
        // Padding is 15dp on the left, 10dp on top and bottom, and none on the right.
        imageView.setPadding(SizeUtils.dp2px(this, 15.0F), SizeUtils.dp2px(this, 10.0F), 0, SizeUtils.dp2px(this, 10.0F));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The popup helper is built on the first tap and reused; the listener reads mOpenContacts
        // at click time, so it always sees the latest loaded record.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (mOpenContacts == null) {
                        ToastUtil.error(CustomerDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }

                    final String id = mOpenContacts.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            final Intent intent = new Intent(CustomerDetailActivity.this, CustomerAddActivity.class);
                            intent.putExtra(CustomerAddActivity.class.getSimpleName(), id);
                            // Request code 0 is not checked on return; onActivityResult looks only
                            // at the result code.
                            startActivityForResult(intent, 0);
                            break;
                        case R.id.delete:
                            // Deletion waits for the dialog's confirm button; cancelling sends
                            // nothing.
                            new ConfirmDialog().setContent(R.string.text_delete_customer)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final RemoveCustomerReq request = new RemoveCustomerReq();
                                        request.setIds(id);
                                        showProgressLoading(false, false);
                                        Cheoa.getSession().removeCustomer(request, CustomerDetailActivity.this);
                                    }
                                })
                                .show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing ReloadCode on through setResult lets the screen that opened this one reload as
        // well, even though this screen stays open.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // A lookup is recognised by its response class, while a removal is recognised by its
            // request class.
            if (response instanceof GetCustomerFromIdResp) {
                mOpenContacts = ((GetCustomerFromIdResp) response).getData();
                mCustomerName.setText(mOpenContacts.getCustomerName());
                mInvoice.setText(mOpenContacts.getInvoice());
                mCustomerAddress.setText(mOpenContacts.getAddress());
                mRemark.setText(mOpenContacts.getRemark());
                requestGroup(mOpenContacts.getGroupCode());
            } else if (request instanceof RemoveCustomerReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            // On any failure, the server's message is shown and the fields keep their previous
            // values.
            ToastUtil.warning(this, response.getMessage());
        }
    }

}
