/*
 * Loads one expense type by the id passed in its intent and shows its name, remark and in/out
 * label. The title button opens a popup menu; its delete entry asks for confirmation and then
 * sends a remove request. Both replies arrive through onResult: the lookup fills mOpenExpense, and
 * a successful removal sets ReloadCode and finishes so the list screen fetches again. Menu actions
 * depend on the lookup having finished, because until then mOpenExpense is null.
 */
package com.pingan.admin.activity;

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
import com.work.api.open.model.GetExpenseTypeFromIdReq;
import com.work.api.open.model.GetExpenseTypeFromIdResp;
import com.work.api.open.model.RemoveExpenseTypeReq;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

/**
 * 费用类型详情页面
 */
public class ExpenseTypeDetailActivity extends BaseActivity
{
    private TextView         mTypeName;
    private TextView         mTypeGroup;
    private TextView         mRemark;

    /**
     * Stays null until the lookup succeeds, and the menu refuses to act while it is null.
     */
    private OpenExpense      mOpenExpense;
    /**
     * Built on the first tap and reused afterwards, so the anchor view passed on the first tap
     * stays in use.
     */
    private PopMenuHelper    mMenu;

    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mTypeGroup = findViewById(R.id.type_group);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        showProgressLoading();
        GetExpenseTypeFromIdReq request = new GetExpenseTypeFromIdReq();
        // The extra key is this class's simple name, matching what the list screen writes. The
        // lookup starts as soon as the screen initialises.
        final String id = getIntent().getStringExtra(ExpenseTypeDetailActivity.class.getSimpleName());
        request.setId(id);
        Cheoa.getSession().getExpenseTypeFromId(request, this);
    }

    @Override
    public View onCustomTitleRight(TextView textView)
    {
        ImageView imageView = new ImageView(this);
        // Converts dp to pixels: 15dp of left padding, 10dp at top and bottom, and none on the
        // right.
        int padding = SizeUtils.dp2px(this, 15f);
        int vertical = SizeUtils.dp2px(this, 10f);
        imageView.setPadding(padding, vertical, 0, vertical);
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(final View anchor)
    {
        super.onRightClickListener(anchor);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.delete, anchor, new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    // If the lookup has not returned or has failed, a toast is shown and no action
                    // is taken.
                    if (mOpenExpense == null) {
                        ToastUtil.error(ExpenseTypeDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // Captured as a final local so the confirm listener still has the id when the
                    // dialog is confirmed later.
                    final String id = mOpenExpense.getId();
                    if (item.getItemId() == R.id.delete) {
                        new ConfirmDialog()
                                .setContent(R.string.text_delete_expense_type)
                                .setOnConfirmListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        RemoveExpenseTypeReq request = new RemoveExpenseTypeReq();
                                        // The single id is passed through setIds, the same call
                                        // used for a batch removal.
                                        request.setIds(id);
                                        showProgressLoading(false, false);
                                        Cheoa.getSession().removeExpenseTypes(request, ExpenseTypeDetailActivity.this);
                                    }
                                }).show(getSupportFragmentManager(), "delete");
                    }

                    // Returns false for every item, whether or not it was handled.
                    return false;
                }
            });

        }
        mMenu.showMenu(this);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response)throws Exception
    {
        super.onResult(work, response);
        if (response.isSuccess()) {
            // The lookup is detected by its response class and the removal by its request class.
            if (response instanceof GetExpenseTypeFromIdResp) {
                GetExpenseTypeFromIdResp res = (GetExpenseTypeFromIdResp) response;
                mOpenExpense = res.getData();
                mTypeName.setText(mOpenExpense.getTypeName());
                mRemark.setText(mOpenExpense.getRemark());
                // Example: inOut 4 shows label_expense_type_4, while 8 or any other value shows
                // label_expense_type_8.
                int type = mOpenExpense.getInOut() == 4 ? R.string.label_expense_type_4 : R.string.label_expense_type_8;
                mTypeGroup.setText(type);
            } else if (work instanceof RemoveExpenseTypeReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
