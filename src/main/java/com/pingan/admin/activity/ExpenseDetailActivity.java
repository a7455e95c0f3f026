/*
 * Shows one expense record fetched by id and offers actions on it from a popup menu in the title
 * bar. onInitValue starts the load, and every server reply (load, settle or delete) arrives in
 * onResult, which tells them apart by request or response type. A successful load stores the
 * record in mOpenExpense, fills the views and adds menu items that depend on the settlement state
 * and the inOut value. Until that first load, picking a menu item only shows an error toast. Any
 * change that succeeds, including a reload after editing, sets the ReloadCode result so the
 * opening screen can refresh its data.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DetailImageAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.RemoveExpenseReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpenseDetailActivity extends BaseActivity {

    /**
     * Record from the last successful load. It is null before that, which the menu handler checks
     * before any action reads its id.
     */
    private OpenExpense mOpenExpense;
    /**
     * Wraps the title-bar popup. It is created in onCustomTitleRight and receives its items in
     * onResult.
     */
    private PopMenuHelper mMenu;

    private TextView mExpenseType;
    private TextView mPayTo;
    private TextView mAmount;
    private TextView mFuelAmount;
    private TextView mContent;
    private TextView mDate;
    private TextView mSettledName;
    private View mCardNumberLayout;
    private TextView mCardNumber;
    private TextView mContacts;
    private TextView mDriver;
    private TextView mVehicle;
    private TextView mTravel;
    private RecyclerView mOtherRecyclerView;
    private View mPictureLayout;
    private TextView mRemark;
    private TextView mSettled;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.type_name);
        mPayTo = findViewById(R.id.pay_to_group);
        mAmount = findViewById(R.id.amount);
        mFuelAmount = findViewById(R.id.fuel_amount);
        mContent = findViewById(R.id.content);
        mDate = findViewById(R.id.date);
        mSettledName = findViewById(R.id.settlement_name);
        mCardNumberLayout = findViewById(R.id.oil_card_number_layout);
        mCardNumber = findViewById(R.id.oil_card_number);
        mContacts = findViewById(R.id.contacts_name);
        mDriver = findViewById(R.id.driver);
        mVehicle = findViewById(R.id.vehicle);
        mTravel = findViewById(R.id.travel);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mPictureLayout = findViewById(R.id.picture_layout);
        mRemark = findViewById(R.id.remark);
        mSettled = findViewById(R.id.settled);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Horizontal strip for the up-to-five attachment pictures. The transparent divider only
        // adds spacing between them.
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The progress indicator shown here stays up until the reply reaches onResult.
        showProgressLoading();
        requestData();
    }

    private void requestData() {
        GetExpenseFromIdReq req = new GetExpenseFromIdReq();
        // The expense id is read from the intent extra keyed by this class's simple name, so
        // callers must put it under that key.
        req.setId(getIntent().getStringExtra(ExpenseDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getExpenseFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        // Handles every menu choice. Each branch ends by returning false, the same as an unmatched
        // item.
        mMenu = new PopMenuHelper(imageView, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An item can be picked before the first load has stored a record. In that case
                // nothing is sent.
                if (mOpenExpense == null) {
                    ToastUtil.error(ExpenseDetailActivity.this, R.string.toast_menu_editor_fail);
                    return false;
                }
                // Captured as final so the delete dialog's listener can still use it after this
                // method has returned.
                final String id = mOpenExpense.getId();
                switch (item.getItemId()) {
                    case R.id.refresh:
                        // 重置结算
                        new ConfirmDialog()
                                .setContent(R.string.text_update_expense_2)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Resetting sends settlement state 1, the value onResult
                                        // displays with label_expense_settled_1.
                                        updateExpenseSettlement(1);
                                    }
                                })
                                .show(getSupportFragmentManager(), "update_expense_settlement_1");
                        break;
                    case R.id.settled:
                        // 更新已结算
                        new ConfirmDialog()
                                .setContent(R.string.text_update_expense_1)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Marking as settled sends state 2, the value for which
                                        // onResult offers the reset item.
                                        updateExpenseSettlement(2);
                                    }
                                })
                                .show(getSupportFragmentManager(), "update_expense_settlement_1");
                        break;
                    case R.id.detail:
                        // 查看调度单
                        intentOrderDetail();
                        break;
                    case R.id.editor:
                        // Opens the editor with the expense id under the editor's simple-name key.
                        // A ReloadCode result from it comes back through onActivityResult.
                        startActivityForResult(new Intent(ExpenseDetailActivity.this, ExpenseAddActivity.class)
                                .putExtra(ExpenseAddActivity.class.getSimpleName(), mOpenExpense.getId()), 0);
                        break;
                    case R.id.delete:
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_expense)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Removal sends this single id in the ids field. On
                                        // success onResult closes the screen.
                                        RemoveExpenseReq req = new RemoveExpenseReq();
                                        req.setIds(id);
                                        showProgressLoading(false, false);
                                        Cheoa.getSession().removeExpenses(req, ExpenseDetailActivity.this);
                                    }
                                })
                                .show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            }
        });
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Shows the popup whose items onResult last added.
        mMenu.getMenu().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ReloadCode result is acted on. It is passed on to this screen's caller, and
        // then the record is fetched again so the views show the edits.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            showProgressLoading(false, false);
            requestData();
        }
    }

    /**
     * 更新费用结算
     */
    private void updateExpenseSettlement(int isSettled) {
        // Reached only from a confirm dialog opened after the menu's null check, so mOpenExpense
        // is set here. The one current id goes into the ids field, and onResult reloads the record
        // on success.
        showProgressLoading(false, false);
        UpdateExpenseSettlementReq req = new UpdateExpenseSettlementReq();
        req.setIds(mOpenExpense.getId());
        req.setIsSettled(isSettled);
        Cheoa.getSession().updateExpenseSettlement(req, this);
    }

    /**
     * 查看调度单详情
     */
    private void intentOrderDetail() {
        // Opens the scheduling task detail for the record's scheduling id, under that activity's
        // simple-name key.
        startActivity(new Intent(this, SchedulingTaskDetailActivity.class)
                .putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), mOpenExpense.getSchedulingId()));
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // A failed reply of any kind only shows the server message as a warning toast.
        if (response.isSuccess()) {
            if (request instanceof RemoveExpenseReq) {
                // The ReloadCode result tells the caller its data changed before this screen
                // closes.
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof GetExpenseFromIdResp) {
                mOpenExpense = ((GetExpenseFromIdResp) response).getData();
                mExpenseType.setText(mOpenExpense.getTypeName());
                // payTo 1 shows the customer-contact label, 2 shows the driver label, and any
                // other value shows the none label.
                switch (mOpenExpense.getPayTo()) {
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
                mAmount.setText(String.valueOf(mOpenExpense.getAmount()));
                mFuelAmount.setText(mOpenExpense.getFuelAmount());
                mContent.setText(mOpenExpense.getContent());
                mDate.setText(mOpenExpense.getDate());
                mSettledName.setText(mOpenExpense.getSettlementName());

                String cardNumber = mOpenExpense.getCardNumber();
                // The card row is hidden when no card number is set. Otherwise it shows the
                // card-type label, a line break, then the number.
                if (TextUtils.isEmpty(cardNumber)) {
                    mCardNumberLayout.setVisibility(View.GONE);
                } else {
                    mCardNumberLayout.setVisibility(View.VISIBLE);

                    StringBuilder builder = new StringBuilder();
                    // 判断油卡类型
                    if ("1".equals(mOpenExpense.getCardType())) {
                        builder.append(getString(R.string.text_oil_card_type_1));
                    } else if ("2".equals(mOpenExpense.getCardType())) {
                        builder.append(getString(R.string.text_oil_card_type_2));
                    } else {
                        builder.append(getString(R.string.text_oil_card_type_));
                    }
                    builder.append("\n").append(cardNumber);
                    mCardNumber.setText(builder);
                }

                mContacts.setText(mOpenExpense.getContactsName());
                mDriver.setText(mOpenExpense.getDriverName());
                mVehicle.setText(mOpenExpense.getPlateNo());
                mTravel.setText(mOpenExpense.getTravel());

                // 其他图片
                String pic1 = mOpenExpense.getPic1();
                String pic2 = mOpenExpense.getPic2();
                String pic3 = mOpenExpense.getPic3();
                String pic4 = mOpenExpense.getPic4();
                String pic5 = mOpenExpense.getPic5();

                // Only non-empty picture fields are kept, in order 1 to 5, so gaps close up. For
                // example, if only pic1 and pic4 are set, the list holds those two in that order.
                List<String> datas = new ArrayList<>();
                if (!TextUtils.isEmpty(pic1)) {
                    datas.add(pic1);
                }
                if (!TextUtils.isEmpty(pic2)) {
                    datas.add(pic2);
                }
                if (!TextUtils.isEmpty(pic3)) {
                    datas.add(pic3);
                }
                if (!TextUtils.isEmpty(pic4)) {
                    datas.add(pic4);
                }
                if (!TextUtils.isEmpty(pic5)) {
                    datas.add(pic5);
                }
                // With no pictures the whole picture section is hidden instead of showing an empty
                // strip.
                if (datas.size() > 0) {
                    mPictureLayout.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(datas);
                    mOtherRecyclerView.setAdapter(adapter);
                } else {
                    mPictureLayout.setVisibility(View.GONE);
                }

                mRemark.setText(mOpenExpense.getRemark());

                // 结算
                int isSettled = mOpenExpense.getIsSettled();
                // Settlement states 1 and 2 each get their own label and color resource. Any other
                // value shows the not-settled text in color_333333.
                switch (isSettled) {
                    case 1:
                        mSettled.setText(R.string.label_expense_settled_1);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_ff9f42));
                        break;
                    case 2:
                        mSettled.setText(R.string.label_expense_settled_2);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                        break;
                    default:
                        mSettled.setText(R.string.text_expense_order_settled_none);
                        mSettled.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                        break;
                }

                int inOut = mOpenExpense.getInOut();
                // Items are added to the popup from createMenu on every successful load, so the
                // choices follow the state just loaded.
                PopupMenu menu = mMenu.createMenu(this);

                // 按结算状态和收支类型生成操作菜单
                if (isSettled == 2) {
                    if (inOut < 2) {
                        menu.getMenu().add(Menu.NONE, R.id.detail, Menu.NONE, R.string.text_expense_order_detail);
                    }
                    menu.getMenu().add(Menu.NONE, R.id.refresh, Menu.NONE, R.string.text_expense_reset_settled_1);
                } else {
                    if (inOut <= 2) {
                        menu.getMenu().add(Menu.NONE, R.id.settled, Menu.NONE, R.string.text_expense_settled_editor_2);
                        menu.getMenu().add(Menu.NONE, R.id.detail, Menu.NONE, R.string.text_expense_order_detail);
                    } else {
                        menu.getMenu().add(Menu.NONE, R.id.settled, Menu.NONE, R.string.text_expense_settled_editor_2);
                    }
                }
                // Edit and delete are added in every state.
                menu.getMenu().add(Menu.NONE, R.id.editor, Menu.NONE, R.string.text_scheduling_editor);
                menu.getMenu().add(Menu.NONE, R.id.delete, Menu.NONE, R.string.label_delete);
            } else if (request instanceof UpdateExpenseSettlementReq) {
                // Shows the loading indicator again for the follow-up fetch.
                showProgressLoading(false, false);
                // The ReloadCode result is set before the reload, so the caller refreshes even if
                // the user leaves before the new data arrives.
                setResult(Constants.ReloadCode);
                // 更新状态，然后重新请求数据
                requestData();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
