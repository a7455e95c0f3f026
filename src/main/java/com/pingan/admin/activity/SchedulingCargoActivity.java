/*
 * A scheduling list screen for cargo work, built on SchedulingTaskActivity, shows one of several
 * lists chosen by the adapter's item type. These are cargo tasks, goods, or any other type, which
 * is treated as task type 1. requestData builds one ListGoodsReq from the day, the search text and
 * the status dialog, and pages through it in steps of 40 held in mOffset. onResult replaces the
 * list on the first page and appends on later pages. Each search edit or list switch restarts from
 * the first page. In the goods list, a selection mode with a bottom bar sends the chosen goods to
 * the driver screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingTaskAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListGoodsReq;
import com.work.api.open.model.ListGoodsResp;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SchedulingCargoActivity extends SchedulingTaskActivity implements TextWatcher {

    /**
     * Request code for the add screen; onActivityResult uses it to decide whether to switch the
     * list or reload it.
     */
    private static final int CARGO_ADD_ORDER = 1;

    /**
     * Bottom bar with cancel and confirm, shown only while the adapter is in selection mode.
     */
    private View mBottomLayout;

    /**
     * Created on the first right click and reused afterwards.
     */
    private PopMenuHelper mMenu;

    /**
     * Paging offset: 0 means the first page; it grows by 40 on each pull-up and is rolled back
     * when a request fails.
     */
    private int mOffset = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mBottomLayout = findViewById(R.id.bottom_menu);
        TextView cancel = findViewById(R.id.cancel);
        TextView confirm = findViewById(R.id.confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Turns pull-up loading on before any data has arrived; onResult later sets it from the
        // page size.
        setMore(true);
        // The screen starts in the cargo task list; this type also picks the request used in
        // requestData.
        mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO);
        // Each edit to the search text calls restData, so typing reloads from the first page.
        mSearch.addTextChangedListener(this);
        mSearch.setHint(R.string.hint_search_cargo_task);
        mTaskCountLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isSearch() {
        return true;
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_schedulingcargo;
    }

    @Override
    public void onRightClickListener(View view) {
        if (mMenu == null) {
            // "Add" leaves selection mode and opens the add screen. "Driver" enters selection mode
            // only in the goods list; in other lists it shows a dialog with a single confirm
            // button instead.
            mMenu = new PopMenuHelper(R.menu.cargo, mRightView, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.add:
                            mBottomLayout.setVisibility(View.GONE);
                            mAdapter.setChecked(false);
                            startActivityForResult(new Intent(SchedulingCargoActivity.this,
                                    SchedulingCargoAddActivity.class), CARGO_ADD_ORDER);
                            break;
                        case R.id.driver:
                            if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS) {
                                mAdapter.setChecked(true);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                ToastUtil.info(SchedulingCargoActivity.this, R.string.toast_goods_select);
                            } else {
                                new ConfirmDialog()
                                        .setContent(R.string.text_goods_select)
                                        .setConfirmTextResId(R.string.label_know)
                                        .setHiddenCancel(true)
                                        .show(getSupportFragmentManager(), "'goods_select'");
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    protected void restData() {
        // Resetting before the base call makes the next request fetch the first page and replace
        // the list.
        mOffset = 0;
        super.restData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same reset as restData, so a pull-down replaces the list rather than appending.
        mOffset = 0;
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Step the offset by one page before requesting; offsets run 0, 40, 80, and so on.
        mOffset += 40;
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reload results get special handling. When the add screen asks for a reload and the
        // order list is not shown, checking the order button switches the list through
        // onCheckedChanged. Otherwise the base class handles the reload.
        if (resultCode == Constants.ReloadCode) {
            switch (requestCode) {
                case CARGO_ADD_ORDER:
                    if (mAdapter.getSchedulingItemType() != SchedulingTaskAdapter.SCHEDULING_CARGO_ORDER) {
                        mSchedulingType.check(R.id.scheduling_order);
                    } else {
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The watcher is detached so that clearing the text does not call restData while the list
        // type is still the old one.
        mSearch.removeTextChangedListener(this);
        mSearch.setText(null);
        KeyboardUtils.hideSoftInput(mSearch);
        // The watcher is re-attached in a posted task, which runs after this event has finished.
        mSearch.post(new Runnable() {
            @Override
            public void run() {
                mSearch.addTextChangedListener(SchedulingCargoActivity.this);
            }
        });
        super.onCheckedChanged(group, checkedId);
    }

    @Override
    protected void requestData() {
        // A first-page load replaces the list, so any selection mode is cleared with it.
        if (mOffset == 0) {
            mAdapter.setChecked(false);
            mBottomLayout.setVisibility(View.GONE);
        }
        ListGoodsReq req = new ListGoodsReq();
        req.setOffset(mOffset);
        // The same day is used for both bounds, so the query covers a single day.
        String ymd = getYmd();
        req.setFromDate(ymd);
        req.setToDate(ymd);
        req.setKeyword(mSearch.getText().toString().trim());
        // The selected dialog value is sent as the goods status and, for task queries, as the task
        // status too.
        String status = mSelectStatusDialog.value();
        req.setGoodsStatus(status);

        // The cargo list queries tasks with type 2. The goods list calls listGoods without a task
        // type. Any other type queries tasks with type 1.
        if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO) {
            req.setTaskType(2);
            req.setTaskStatus(status);
            Cheoa.getSession().listGoodsTask(req, this);
        } else if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS) {
            Cheoa.getSession().listGoods(req, this);
        } else {
            req.setTaskType(1);
            req.setTaskStatus(status);
            Cheoa.getSession().listGoodsTask(req, this);
        }
    }

    @Override
    protected List<MenuParam> getStatusParams() {
        List<MenuParam> arrays = new ArrayList<>();
        // In each set, the first entry's value is the sum of the others: 1+2+4+8+16+32+64 = 127
        // here, and 1+2+4+8 = 15 below, which reuses the same label.
        if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS) {
            arrays.add(new MenuParam(R.string.label_scheduling_status_127, "127"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_1, "1"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_2, "2"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_4, "4"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_8, "8"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_32, "32"));
            arrays.add(new MenuParam(R.string.label_scheduling_cargo_16, "16"));
            arrays.add(new MenuParam(R.string.label_scheduling_status_64, "64"));
        } else {
            arrays.add(new MenuParam(R.string.label_scheduling_status_127, "15"));
            arrays.add(new MenuParam(R.string.label_select_scheduling_cargo_1, "1"));
            arrays.add(new MenuParam(R.string.label_select_scheduling_cargo_2, "2"));
            arrays.add(new MenuParam(R.string.label_select_scheduling_cargo_4, "4"));
            arrays.add(new MenuParam(R.string.label_select_scheduling_cargo_8, "8"));
        }
        return arrays;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The base class sees the response first; this override then handles list results and
        // failures.
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListGoodsResp) {
                List<OpenScheduling> schedulings = ((ListGoodsResp) response).getData();
                // Offset 0 replaces the adapter data and any later page appends; an empty page
                // turns pull-up loading off.
                if (mOffset == 0) {
                    mAdapter.setNewData(schedulings);
                } else {
                    mAdapter.addData(schedulings);
                }
                setMore(schedulings.size() != 0);
            }
        } else {
            // A failed page request gives back its step, so retrying asks for the same page. For
            // example, a pull-up moves the offset to 80, the request fails, and the offset returns
            // to 40.
            if (request instanceof ListGoodsReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                mBottomLayout.setVisibility(View.GONE);
                mAdapter.setChecked(false);
                break;
            case R.id.confirm:
                List<OpenScheduling> schedulingList = mAdapter.getSelectData();
                // With nothing selected, a toast is shown and selection mode stays open.
                if (schedulingList == null || schedulingList.size() == 0) {
                    ToastUtil.info(this, R.string.toast_goods_select);
                    return;
                }
                // The selected goods go to the driver screen, and then selection mode is closed.
                SchedulingCargoDriverActivity.launcherCargoDriver(this, schedulingList);
                mBottomLayout.setVisibility(View.GONE);
                mAdapter.setChecked(false);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        OpenScheduling openScheduling = mAdapter.getItem(position);
        if (openScheduling != null) {
            Intent intent;
            // In the goods list, a click opens the goods detail only outside selection mode. In
            // the other lists, a click opens the goods list for that item. Either way the id is
            // passed under the target class's simple name, with request code 0.
            if (mAdapter.getSchedulingItemType() == SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS) {
                if (!mAdapter.isChecked()) {
                    intent = new Intent(this, SchedulingCargoGoodsDetailActivity.class)
                            .putExtra(SchedulingCargoGoodsDetailActivity.class.getSimpleName(), openScheduling.getId());
                    startActivityForResult(intent, 0);
                }
            } else {
                intent = new Intent(this, SchedulingCargoGoodsListActivity.class)
                        .putExtra(SchedulingCargoGoodsListActivity.class.getSimpleName(), openScheduling.getId());
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a second press reaches the base handling.
        if (mAdapter.isChecked()) {
            mBottomLayout.setVisibility(View.GONE);
            mAdapter.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the search text restarts the query from the first page.
        restData();
    }
}
