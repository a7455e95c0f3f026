/*
 * A menu dialog for choosing one of five fixed expense categories. The adapter is built on the
 * first onInitValue and reused afterwards, so the selected row survives being shown again. A tap
 * marks the row, redraws the list and reports the item to the callback without closing. value()
 * returns the selected entry's code string, and the X button closes the dialog.
 */
package com.pingan.admin.dialog;

import android.view.View;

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

public class ExpenseInOutDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private OnMenuParamCallbackListener mMenuParamCallback;
    private ExpenseDialogAdapter mAdapter;

    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView = findViewById(R.id.recycler_view);
        MaterialMenuView back = findViewById(R.id.close);
        back.setState(MaterialMenuDrawable.IconState.X);
        back.setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        if (mAdapter == null) {
            List<MenuParam> params = new ArrayList<>();
            // The codes are 15, 1, 2, 4 and 8. The "all" code, 15, equals 1+2+4+8, the sum of the
            // other four codes.
            params.add(new MenuParam(R.mipmap.feiyong_feiyong_n, R.mipmap.feiyong_feiyong_s, R.string.label_expense_all, "15"));
            params.add(new MenuParam(R.mipmap.feiyong_shouru_n, R.mipmap.feiyong_shouru_s, R.string.label_expense_in, "1"));
            params.add(new MenuParam(R.mipmap.feiyong_zhichu_n, R.mipmap.feiyong_zhichu_s, R.string.label_expense_out, "2"));
            params.add(new MenuParam(R.mipmap.feiyong_other_shouru_n, R.mipmap.feiyong_other_shouru_s, R.string.label_expense_other_in, "4"));
            params.add(new MenuParam(R.mipmap.feiyong_other_zhichu_n, R.mipmap.feiyong_other_zhichu_s, R.string.label_expense_other_out, "8"));
            mAdapter = new ExpenseDialogAdapter(params);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The item listener is attached again on every onInitValue, so the reused adapter always
        // reports to this dialog.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mAdapter.setSelected(position);
        // A full refresh redraws both the previously selected row and the newly selected one.
        mAdapter.notifyDataSetChanged();
        if (mMenuParamCallback != null) {
            mMenuParamCallback.onMenuClick(mAdapter.getItem(position));
        }
    }

    public String value() {
        // Requires onInitValue to have run at least once, since mAdapter is created there. It
        // returns null when the adapter yields no item at the selected index.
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

    @Override
    public int onCustomContentId() {
        // Uses the same layout as ExpenseReportDialog.
        return R.layout.dialog_expense_dialog;
    }
}
