/*
 * Form that adds a new customer or edits an existing one. An id extra keyed by this class's simple
 * name selects the mode: when the id is missing or empty, the form adds; otherwise onEditor loads
 * that customer, fills the fields and calls requestGroup with its group code. An optional
 * OpenCustomerTree extra supplies the parent. In add mode that node is the parent, showing its
 * name and sending its id; in edit mode the node's own parent name and parent id are used. Submit
 * checks the name and sends the field values and group code; a successful reply sets
 * Constants.ReloadCode and finishes.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomerTree;
import com.work.util.ToastUtil;

public class CustomerAddActivity extends GroupBaseActivity {

    private EditText mParentName;
    private EditText mCustomerName;
    private EditText mInvoice;
    private EditText mCustomerAddress;
    private EditText mRemark;
    /**
     * Optional tree node from the caller, null when launched without one; the mode decides which
     * of its fields fill the parent name and parent id.
     */
    private OpenCustomerTree mOpenCustomerTree;

    private static final String CUSTOMER_TREE = "customer_tree";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mParentName = findViewById(R.id.parent_name);
        mCustomerName = findViewById(R.id.customer_name);
        mInvoice = findViewById(R.id.invoice);
        mCustomerAddress = findViewById(R.id.customer_address);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The submit button is handled in this activity's onClick.
        findViewById(R.id.submit).setOnClickListener(this);
        //传递上一层相同的客户分组
        mOpenCustomerTree = (OpenCustomerTree) getIntent().getSerializableExtra(CUSTOMER_TREE);
        //编辑客户
        onEditor();
    }

    /**
     * 编辑客户
     */
    private void onEditor() {
        String id = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
        // Edit mode starts a lookup so the fields are filled from the server, and it changes the
        // title.
        if (!TextUtils.isEmpty(id)){
            GetCustomerFromIdReq req = new GetCustomerFromIdReq();
            req.setId(id);
            showProgressLoading();
            Cheoa.getSession().getCustomerFromId(req, this);
            setTitleName(R.string.activity_customereditor);
        }
        if (mOpenCustomerTree != null){
            mParentName.setVisibility(View.VISIBLE);
            // In add mode the node's own name is shown; when editing, its parent name is shown,
            // matching the parent id chosen in onClick.
            mParentName.setText(TextUtils.isEmpty(id) ? mOpenCustomerTree.getCustomerName():
                    mOpenCustomerTree.getParentName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit){
          String customer_name = mCustomerName.getText().toString().trim();
          if (TextUtils.isEmpty(customer_name)){
              // The field's hint text is used as the error message when the name is empty after
              // trimming.
              ToastUtil.error(this, mCustomerName.getHint().toString());
              return;
          }
          String invoice = mInvoice.getText().toString().trim();
          String customer_address = mCustomerAddress.getText().toString().trim();
          String remark = mRemark.getText().toString().trim();
          AddCustomerReq req = new AddCustomerReq();
          req.setCustomerName(customer_name);
          req.setInvoice(invoice);
          req.setAddress(customer_address);
          req.setRemark(remark);
          // The group code comes from the base class.
          req.setGroupCode(getGroupCode());
          showProgressLoading(false, false);
          // The id is read from the intent again, not stored, so the mode matches the one onEditor
          // used.
          String id = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
          if (TextUtils.isEmpty(id)){ //添加
              if (mOpenCustomerTree != null){
                  // The new customer goes under the node that was passed in.
                  req.setParentId(mOpenCustomerTree.getId());
              }
              Cheoa.getSession().addCustomer(req, this);
          }else { //编辑
              if (mOpenCustomerTree != null){
                  // When editing, the node's parent id is kept as the customer's parent.
                  req.setParentId(mOpenCustomerTree.getParentId());
              }
              req.setId(id);
              Cheoa.getSession().updateCustomer(req, this);
          }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()){
             // Add and update both send an AddCustomerReq, so either success returns ReloadCode
             // and closes the form.
             if (request instanceof AddCustomerReq){
                 setResult(Constants.ReloadCode);
                 finish();
             }else if (response instanceof GetCustomerFromIdResp){
                 OpenContacts data = ((GetCustomerFromIdResp) response).getData();
                 mCustomerName.setText(data.getCustomerName());
                 mInvoice.setText(data.getInvoice());
                 mCustomerAddress.setText(data.getAddress());
                 mRemark.setText(data.getRemark());

                 // Group details are requested only after the customer loads, because the group
                 // code comes from its data.
                 requestGroup(data.getGroupCode());
             }
        }else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * @param openCustomerTree 父节点，可为空
     * @param id 编辑的客户id，为空时表示添加
     */
    public static void launcherCustomerAdd(BaseActivity activity, OpenCustomerTree openCustomerTree,
                                           String id){
        Intent intent = new Intent(activity, CustomerAddActivity.class);
        // Extras are written only when present, so a null node or an empty id makes the screen
        // open in add mode with no parent.
        if (openCustomerTree != null){
            intent.putExtra(CUSTOMER_TREE, openCustomerTree);
        }
        if (!TextUtils.isEmpty(id)){
            intent.putExtra(CustomerAddActivity.class.getSimpleName(), id);
        }
        // Request code 0 is used for both add and edit.
        activity.startActivityForResult(intent, 0);
    }
}
