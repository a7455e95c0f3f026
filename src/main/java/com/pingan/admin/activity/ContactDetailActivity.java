/*
 * Shows one contact read-only, looked up by the id in the launching intent extra keyed by this
 * class's simple name. requestData sends the lookup with this activity as the callback, and
 * onResult stores the contact in mOpenContacts, fills the text views and passes its group code to
 * requestGroup. The title bar's right icon opens a popup menu: edit starts ContactAddActivity with
 * the contact id, and delete asks for confirmation before sending a remove request. A
 * Constants.ReloadCode result from the edit screen triggers a reload, and a successful removal
 * sets ReloadCode and finishes.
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
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

//联系人详情
public class ContactDetailActivity  extends GroupBaseActivity {

    private TextView mUsername;
    private TextView mPhone;
    private TextView mShortPhone;
    private TextView mAddress;
    private TextView mRegular;
    private TextView mBooking;
    private TextView mApproval;
    private TextView mCustomerName;
    private TextView mCustomerAddress;
    private TextView mInvoice;
    private TextView mRemark;

    /**
     * Built on the first right-side click and reused for later clicks, so the menu and its
     * listener are created once.
     */
    private PopMenuHelper mMenu;

    /**
     * Last contact returned by the lookup, null until the first successful response; the menu
     * actions refuse to run while it is null.
     */
    private OpenContacts mOpenContacts;

    @Override
    protected boolean isEditor() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mUsername = findViewById(R.id.username);
        mPhone = findViewById(R.id.phone);
        mShortPhone = findViewById(R.id.short_phone);
        mAddress = findViewById(R.id.address);
        mRegular = findViewById(R.id.regular_group);
        mBooking = findViewById(R.id.booking_group);
        mApproval = findViewById(R.id.approval_group);
        mCustomerName = findViewById(R.id.customer_name);
        mCustomerAddress = findViewById(R.id.customer_address);
        mInvoice = findViewById(R.id.invoice);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }

    /**
     * Called on first display and again after the edit screen reports a reload; the response comes
     * back through onResult because this activity is passed as the callback.
     */
    private void requestData() {
        GetContactsFromIdReq req = new GetContactsFromIdReq();
        // The extra key is the simple class name, the same key CustomerActivity.onItemClick uses
        // when it opens this screen with an item id.
        req.setId(getIntent().getStringExtra(ContactDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getContactsFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        ImageView imageView = new ImageView(this);
        // Padding is 15dp on the left, 10dp at top and bottom, and none on the right.
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0,
                SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // A menu item tapped before the lookup has finished, or after it failed, only
                    // shows an error toast.
                    if (mOpenContacts == null){
                        ToastUtil.error(ContactDetailActivity.this,
                                R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // The id comes from the loaded contact rather than the intent, and it is final
                    // so the anonymous confirm listener below can capture it.
                    final String id = mOpenContacts.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            // The edit screen gets the id under its own simple class name; its
                            // result is handled in onActivityResult, which ignores the request
                            // code 0.
                            startActivityForResult(new Intent(ContactDetailActivity.this,
                                    ContactAddActivity.class).putExtra(
                                            ContactAddActivity.class.getSimpleName(), id),
                                    0);
                            break;
                        case R.id.delete:
                            // No remove request is sent until the user confirms in the dialog.
                            new ConfirmDialog().setContent(R.string.text_delete_contact)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveContactReq req = new RemoveContactReq();
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeContacts(req, ContactDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // The listener returns false for every item, including the ones it has already
                    // handled.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode is acted on. Passing it on with setResult lets the screen that opened
        // this one also receive ReloadCode, and the data is then fetched again.
        if (resultCode == Constants.ReloadCode){
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
      super.onResult(request, response);
      // The lookup reply is recognised by its response type and the removal by its request type.
      // Any failure, whichever request caused it, shows the server message.
      if (response.isSuccess()){
          if (response instanceof GetContactsFromIdResp){
              mOpenContacts = ((GetContactsFromIdResp) response).getData();

              mUsername.setText(mOpenContacts.getUserName());
              mPhone.setText(getString(R.string.label_phone_label_code,
                      mOpenContacts.getCountryNumber(), mOpenContacts.getPhone()));
              mShortPhone.setText(mOpenContacts.getShortNumber());
              mAddress.setText(mOpenContacts.getAddress());
              // Each flag shows "allow" only when it equals 1; 0 or any other value shows "not
              // allow".
              mRegular.setText(mOpenContacts.getIsRegular() == 1 ? R.string.text_allow:
                      R.string.text_not_allow);
              mBooking.setText(mOpenContacts.getIsBooking() == 1 ? R.string.text_allow:
                      R.string.text_not_allow);
              mApproval.setText(mOpenContacts.getCanApprove() == 1 ? R.string.text_allow:
                      R.string.text_not_allow);
              mCustomerName.setText(mOpenContacts.getCustomerName());
              mCustomerAddress.setText(mOpenContacts.getCustomerAddress());
              mInvoice.setText(mOpenContacts.getInvoice());
              mRemark.setText(mOpenContacts.getRemark());


              // Group details are fetched only after the contact has loaded, because the group
              // code comes from the contact.
              requestGroup(mOpenContacts.getGroupCode());
          }else if (request instanceof RemoveContactReq){
              // After a successful removal, ReloadCode tells the previous screen its list changed,
              // and this screen closes.
              setResult(Constants.ReloadCode);
              finish();
          }
      }else {
          ToastUtil.warning(this, response.getMessage());
      }
    }
}
