/*
 * Lets the user browse SMS templates in two tabs and pick one to return to the caller. The first
 * tab requests default templates and the second requests the others. Tab changes, pull-down and
 * reload results reset the shared offset and clear the adapter before requestData runs, while
 * pull-up advances the offset by 40. Tapping a template with check status 2 returns it with
 * RESULT_OK; other templates show a notice dialog. The add menu opens the template editor, and a
 * ReloadCode result switches to or reloads the second tab.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.BroadcastSmsTemplateAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListTemplateReq;
import com.work.api.open.model.ListTemplateResp;
import com.work.api.open.model.RemoveTemplateReq;
import com.work.api.open.model.client.OpenTemplate;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class BroadcastSmsTemplateActivity extends TabRecyclerViewActivity<BroadcastSmsTemplateAdapter> {

    /**
     * The popup menu is created on the first click of the title button and reused afterwards.
     */
    private PopMenuHelper mMenu;
    private ImageView mAddView;
    /**
     * Offset of the next page, moved in steps of 40 and rolled back by 40 when a list request
     * fails at a non-zero offset.
     */
    private int mOffset = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // A 10dp top padding, converted to pixels, above the first row.
        getRecyclerView().setPadding(0, SizeUtils.dp2px(this, 10), 0, 0);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading(false, false);
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView txRight) {
        mAddView = new ImageView(this);
        mAddView.setImageResource(R.mipmap.nav_add);
        return mAddView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            // The popup is anchored to mAddView, which onCustomTitleRight creates.
            mMenu = new PopMenuHelper(R.menu.broadcast_template, mAddView, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.add_template) {
                        startActivityForResult(new Intent(BroadcastSmsTemplateActivity.this, BroadcastSmsTemplateAddActivity.class), 0);
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    protected String[] tabs() {
        return getResources().getStringArray(R.array.broadcast_sms);
    }

    @Override
    protected BroadcastSmsTemplateAdapter newAdapter() {
        return new BroadcastSmsTemplateAdapter(null).setActivity(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        mOffset = 0;
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // next page
        mOffset += 40;
        requestData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        mOffset = 0;
        mAdapter.clear();
        // setMore(true) re-enables paging that an empty page on the previous tab may have turned
        // off.
        setMore(true);
        requestData();
    }

    private void requestData() {
        ListTemplateReq templateReq = new ListTemplateReq();
        // the first tab lists the default (system) templates
        templateReq.setIsDefaultTemp(mTabLayout.getSelectedTabPosition() == 0 ? 1 : 0);
        // The adapter is told whether the rows it is about to show come from the default-template
        // tab.
        mAdapter.setSystem(mTabLayout.getSelectedTabPosition() == 0);
        templateReq.setOffset(mOffset);
        Cheoa.getSession().listTemplate(templateReq, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenTemplate template = mAdapter.getItem(position);
        if (template != null) {
            // Only templates with check status 2 can be returned; any other status shows a notice
            // instead.
            if (template.getCheckStatus() == 2) {
                Intent data = new Intent();
                // The extra key is this class's simple name, the same key BroadcastSmsAddActivity
                // uses to read the result.
                data.putExtra(BroadcastSmsTemplateActivity.class.getSimpleName(), template);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                new ConfirmDialog().setContent(R.string.text_sms_template_select_1)
                        .setHiddenCancel(true)
                        .setConfirmTextResId(R.string.label_know)
                        .show(getSupportFragmentManager(), "sms_1");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            // From the first tab, selecting the second tab triggers onTabSelected, which resets
            // and loads the list, so no request is made here.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab != null) {
                    tab.select();
                }
            } else {
                // Already on the second tab, the list reloads from the first page.
                mOffset = 0;
                mAdapter.clear();
                requestData();
            }
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            if (responseWork instanceof ListTemplateResp) {
                List<OpenTemplate> templates = ((ListTemplateResp) responseWork).getData();
                mAdapter.addData(templates);
                setMore(templates.size() != 0);
            } else if (requestWork instanceof RemoveTemplateReq) {
                // After a successful removal, the list is refreshed.
                doPullRefreshing(0);
            }
        } else {
            // Any failing list request at a non-zero offset steps the offset back by 40, so the
            // same page is asked for again on the next pull-up.
            if (requestWork instanceof ListTemplateReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }
}
