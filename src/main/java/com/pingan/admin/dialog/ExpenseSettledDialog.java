/*
 * Shows a single-choice list of three settlement filter entries in a dialog and reports which one
 * is picked. onInitView binds the views and makes the X icon close the dialog. onInitValue builds
 * the adapter and attaches it to the list. A tap marks that row as selected in the adapter,
 * redraws the list and passes the row's MenuParam to the optional callback. value() lets the
 * caller read the selected entry's value string later.
 */
package com.pingan.admin.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ExpenseDialogAdapter;
import com.pingan.admin.inter.OnMenuParamCallbackListener;
import com.pingan.admin.model.MenuParam;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

public class ExpenseSettledDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mSelectTitle;
    private ExpenseDialogAdapter mAdapter;
    private OnMenuParamCallbackListener mMenuParamCallback;


    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView = findViewById(R.id.recycler_view);
        mSelectTitle = findViewById(R.id.select_title);
        MaterialMenuView materialMenu = findViewById(R.id.close);
        materialMenu.setState(MaterialMenuDrawable.IconState.X);
        materialMenu.setOnClickListener(this);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.dialog_expense_dialog;
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        mSelectTitle.setText(R.string.label_select_settled);
        // The adapter is created only on the first init, so the selection it holds is kept when
        // the dialog is initialised again.
        if (mAdapter == null) {
            List<MenuParam> menuParamList = new ArrayList<>();
            // Each entry carries a normal icon, a selected icon, a label and the value string that
            // value() returns; the first entry returns "3".
            menuParamList.add(new MenuParam(R.mipmap.jieqing_all_n, R.mipmap.jieqing_all_s, R.string.label_expense_settled_all
                    , "3"));
            menuParamList.add(new MenuParam(R.mipmap.jieqing_wei_n, R.mipmap.jieqing_wei_s, R.string.label_expense_settled_1
                    , "1"));
            menuParamList.add(new MenuParam(R.mipmap.jieqing_yi_n, R.mipmap.jieqing_yi_s, R.string.label_expense_settled_2
                    , "2"));
            mAdapter = new ExpenseDialogAdapter(menuParamList);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mAdapter.setSelected(position);
        // Every row is rebound against the new selection, not only the tapped one.
        mAdapter.notifyDataSetChanged();

        if (mMenuParamCallback != null) {
            mMenuParamCallback.onMenuClick(mAdapter.getItem(position));
        }
    }

    /**
     * Returns the value string of the entry at the adapter's selected index, or null when getItem
     * gives no entry for that index.
     */
    public String value() {
        MenuParam menuParam = mAdapter.getItem(mAdapter.getSelected());
        if (menuParam != null) {
            return menuParam.getValue();
        }
        return null;
    }

    public void setMenuParamCallback(OnMenuParamCallbackListener menuParamCallback) {
        mMenuParamCallback = menuParamCallback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
