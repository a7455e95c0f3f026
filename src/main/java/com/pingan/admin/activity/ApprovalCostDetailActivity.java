/*
 * Shows one expense under approval. The id arrives as "type_id" from launcherApprovalDetail.
 * requestData asks for it by id, and onResult fills the text views and then passes the expense to
 * the parent's loadData. The base ApprovalDetailActivity provides the layout, the request chain
 * and the approve and veto handling; this class adds only the expense fields.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.fragment.BaseFragment;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenExpense;

/**
 * Detail of an expense sent for approval: the expense, then its approvers, with approve and
 * veto when opened from the pending list.
 */
public class ApprovalCostDetailActivity extends ApprovalDetailActivity {

    private TextView mTypeName;
    private TextView mAmount;
    private TextView mDate;
    private TextView mPayTo;
    private TextView mDriver;
    private TextView mVehicle;
    private TextView mContacts;
    private TextView mContent;
    private TextView mRemark;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName(R.string.title_approval_cost_detail);
        mTypeName = findViewById(R.id.type_name);
        mAmount = findViewById(R.id.amount);
        mDate = findViewById(R.id.date);
        mPayTo = findViewById(R.id.pay_to);
        mDriver = findViewById(R.id.driver);
        mVehicle = findViewById(R.id.vehicle);
        mContacts = findViewById(R.id.contacts);
        mContent = findViewById(R.id.content);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    protected void requestData() {
        // The parent's request runs before the expense is asked for.
        super.requestData();
        GetExpenseFromIdReq request = new GetExpenseFromIdReq();
        // Read under the same key that launcherApprovalDetail writes the id to.
        request.setId(getIntent().getStringExtra("type_id"));
        Cheoa.getSession().getExpenseFromId(request, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The parent handles its own responses first; this class reacts only to a successful
        // GetExpenseFromIdResp.
        super.onResult(request, response);
        if (response.isSuccess() && response instanceof GetExpenseFromIdResp) {
            OpenExpense expense = ((GetExpenseFromIdResp) response).getData();
            mTypeName.setText(expense.getTypeName());
            // inOut 1 or 4 counts as income. For example, inOut 2 with amount 50 shows a minus
            // sign, the currency text, then 50.
            boolean isIn = expense.getInOut() == 1 || expense.getInOut() == 4;
            mAmount.setText((isIn ? "+" : "-") + getString(R.string.text_rmb) + expense.getAmount());
            mDate.setText(expense.getDate());
            // Same payee codes as the expense detail: 1 the customer contact, 2 the driver.
            switch (expense.getPayTo()) {
                case 1:
                    mPayTo.setText(R.string.label_add_scheduling_customer_contact);
                    break;
                case 2:
                    mPayTo.setText(R.string.label_driver_name);
                    break;
                default:
                    mPayTo.setText(R.string.label_expense_pay_to_none);
                    break;
            }
            mDriver.setText(expense.getDriverName());
            mVehicle.setText(expense.getPlateNo());
            mContacts.setText(expense.getContactsName());
            mContent.setText(expense.getContent());
            mRemark.setText(expense.getRemark());
            // Fills the pictures and applicant, then asks for the approvers.
            loadData(expense);
        }
    }

    /**
     * Opens the expense from an approval list; editor shows the approve and veto buttons.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        // The "type", "type_id" and "editor" extras are the values the detail screens read back.
        Intent intent = new Intent(fragment.getActivity(), ApprovalCostDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", editor);
        // Started from the fragment with request code 0, so the result goes back to that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 0);
    }
}
