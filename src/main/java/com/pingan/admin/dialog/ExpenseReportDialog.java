/*
 * A menu dialog whose entries and title come from the caller. The first onInitValue builds the
 * adapter from mMenu, and later displays hand mMenu to it again as new data. A tap selects a row
 * and notifies the callback without closing. value() and menuParam() read the adapter's selected
 * item. Before the dialog has ever been shown, they fall back to the first menu entry, so callers
 * can get a default value early.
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

import java.util.List;

public class ExpenseReportDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ExpenseDialogAdapter mAdapter;
    private OnMenuParamCallbackListener mMenuParamCallback;
    /**
     * Must be set before the first display, and before value() or menuParam() is called on a
     * dialog that has not been shown.
     */
    private List<MenuParam> mMenu;
    private TextView mSelectTitle;
    private int mTitleResId = R.string.label_select_report;

    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView = findViewById(R.id.recycler_view);
        mSelectTitle = findViewById(R.id.select_title);
        MaterialMenuView back = findViewById(R.id.close);
        back.setState(MaterialMenuDrawable.IconState.X);
        back.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // The title is applied on every display, so a setTitle call between displays takes effect.
        mSelectTitle.setText(mTitleResId);
        if (mAdapter == null) {
            mAdapter = new ExpenseDialogAdapter(mMenu);
        } else {
            mAdapter.setNewData(mMenu);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mAdapter.setSelected(position);
        mAdapter.notifyDataSetChanged();
        if (mMenuParamCallback != null) {
            mMenuParamCallback.onMenuClick(mAdapter.getItem(position));
        }
    }

    public String value() {
        MenuParam menuParam;
        if (mAdapter != null) {
            menuParam = mAdapter.getItem(mAdapter.getSelected());
        } else {
            // With no adapter yet, the first menu entry is used as the default. An empty menu list
            // would throw here.
            menuParam = mMenu.get(0);
        }
        // Returns null when the adapter has no item at the selected index.
        if (menuParam == null) return null;
        return menuParam.getValue();
    }

    public MenuParam menuParam() {
        // Reads the same item as value(), but returns the whole entry instead of its code string.
        if (mAdapter != null)
            return mAdapter.getItem(mAdapter.getSelected());
        else return mMenu.get(0);
    }

    public ExpenseReportDialog setMenu(List<MenuParam> menu) {
        mMenu = menu;
        return this;
    }

    /**
     * If the adapter exists, this moves the selection back to the first row before swapping the
     * data. The list is stored either way, so the next display and the unshown-dialog fallback
     * both use it.
     */
    public void resetData(List<MenuParam> menu) {
        if (mAdapter != null) {
            mAdapter.setSelected(0);
            mAdapter.setNewData(menu);
        }
        setMenu(menu);
    }

    /**
     * Takes a string resource id, which is applied on the next onInitValue.
     */
    public ExpenseReportDialog setTitle(int titleResId) {
        mTitleResId = titleResId;
        return this;
    }

    public void setMenuParamCallback(OnMenuParamCallbackListener menuParamCallback) {
        mMenuParamCallback = menuParamCallback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.dialog_expense_dialog;
    }
}
