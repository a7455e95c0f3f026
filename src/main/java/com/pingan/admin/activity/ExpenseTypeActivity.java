/*
 * Shows the expense types returned by one list request and lets the caller pick one. Tapping a row
 * hands the chosen OpenExpense back to the starting activity and closes this screen. The add
 * button and a long press open the add and detail screens for a result. When either screen reports
 * ReloadCode, the list is fetched again. onInitView must run before onInitValue, because the
 * adapter it creates is the one that later gets the listeners and the response data.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ExpenseTypeAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 费用类型列表页面
 */
public class ExpenseTypeActivity extends BaseActivity
        implements       BaseQuickAdapter.OnItemClickListener
{

    /**
     * Created with null data in onInitView, so the list stays empty until onResult fills it.
     */
    private ExpenseTypeAdapter mAdapter;


    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        mAdapter = new ExpenseTypeAdapter(null);
        recyclerView.setAdapter(mAdapter);

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        mAdapter.setOnItemClickListener(this);
        // A long press opens the type's detail, where it can be deleted.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Puts the item's id in an extra keyed by the detail class's simple name, which is
                // the key the detail screen reads. Request code 0 is also used for the add screen,
                // so the two results are told apart only by their result code.
                startActivityForResult(new Intent(ExpenseTypeActivity.this, ExpenseTypeDetailActivity.class).putExtra(
                        ExpenseTypeDetailActivity.class.getSimpleName(), mAdapter.getItem(position).getId()), 0);
                return true;
            }
        });
        setMore(false);
        requestData();
    }

    @Override
    public View onCustomContentView()
    {
        return createRefreshRecyclerView();
    }

    @Override
    public View onCustomTitleRight(TextView textView)
    {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v)
    {
        super.onRightClickListener(v);
        Intent intent = new Intent(this,           ExpenseTypeAddActivity.class);
        startActivityForResult(intent, 0);
    }

    private void requestData()
    {
        // The progress indicator is shown inside requestData so that reloads after an add or
        // delete also show it.
        showProgressLoading();
        ListExpenseTypeReq req = new ListExpenseTypeReq();
        Cheoa.getSession().listExpenseType(req, this);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response)throws Exception
    {
        super.onResult(work, response);
        // onResult receives the reply to every request this screen sends, so the response type is
        // checked before casting. A failure only shows the server message and leaves the current
        // list unchanged.
        if (response.isSuccess()) {
            if (response instanceof ListExpenseTypeResp) {
                ListExpenseTypeResp res = (ListExpenseTypeResp) response;
                List<OpenExpense> list = res.getData();
                // setNewData replaces the whole list rather than appending to it.
                mAdapter.setNewData(list);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public boolean isPullDownLoad()
    {
        // Pull-down refresh is disabled; the list reloads only after an add or a delete reports
        // ReloadCode.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is ignored, so a ReloadCode from either child screen triggers a fetch.
        // Leaving a child screen with back sends no ReloadCode and keeps the list as it is.
        if (resultCode == Constants.ReloadCode) {
            requestData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        OpenExpense expense = mAdapter.getItem(position);
        // getItem returns null for a position outside the data, and such taps are ignored.
        if (expense != null) {
            Intent intent = new Intent();
            intent.putExtra(ExpenseTypeActivity.class.getSimpleName(), expense);
            // Result code 0 equals RESULT_CANCELED, so callers must detect a selection by reading
            // the extra keyed by this class's simple name rather than by checking for RESULT_OK.
            setResult(0, intent);
            finish();
        }
    }
}
