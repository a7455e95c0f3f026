/*
 * Lists messages in three tabs, each mapped to a hasRead filter (tab 0 to 3, tab 1 to 1, tab 2 to
 * 2), loading 20 at a time as the user pulls up. One shared offset drives every list request: a
 * tab change resets it, pull-up advances it, and a failed list reply rolls it back. Tapping a
 * message whose hasRead is 1 sends a read request first and opens the detail from its reply; any
 * other message opens at once.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.MessageAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.client.OpenMessage;
import com.work.util.ToastUtil;

import java.util.List;

public class MessageActivity extends TabRecyclerViewActivity<MessageAdapter> {

    /**
     * Offset of the page being requested; it steps by 20, so the third page asks for 40.
     */
    private int mOffset = 0;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The first load uses tab 0's filter of 3.
        requestData(3);
    }

    @Override
    protected String[] tabs() {
        return getResources().getStringArray(R.array.message_tab);
    }

    @Override
    protected MessageAdapter newAdapter() {
        return new MessageAdapter(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        super.onPullUpToRefresh(base);
        // Advanced before the request is sent, so onResult must undo it if the request fails.
        mOffset += 20;
        int hasRead = 2;
        // Tab 1 maps to 1, tab 2 keeps 2, and any other tab, tab 0 included, gets 3, the same
        // mapping onTabSelected uses.
        if (mTabLayout.getSelectedTabPosition() == 1) {
            hasRead = 1;
        } else if (mTabLayout.getSelectedTabPosition() != 2){
            hasRead = 3;
        }
        requestData(hasRead);
    }

    private void requestData(int hasRead) {
        showProgressLoading(false, false);
        ListMessageReq listMessageReq = new ListMessageReq();
        listMessageReq.setHasRead(hasRead);
        listMessageReq.setOffset(mOffset);
        Cheoa.getSession().listMessage(listMessageReq, this);
    }

    @Override
    public void onEmptyReloadListener() {
        super.onEmptyReloadListener();

        // Reloads the current tab at the current offset, which is not reset here.
        int hasRead = 2;
        if (mTabLayout.getSelectedTabPosition() == 1) {
            hasRead = 1;
        } else if (mTabLayout.getSelectedTabPosition() != 2){
            hasRead = 3;
        }
        showProgressLoading(false, false);
        requestData(hasRead);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListMessageResp) {
                List<OpenMessage> messages = ((ListMessageResp) response).getData();

                // Offset 0 replaces the list; any later page is appended.
                if (mOffset == 0) {
                    mAdapter.setNewData(messages);
                } else {
                    mAdapter.addData(messages);
                }

                // An empty page turns off further loading; any non-empty page keeps it on.
                setMore(messages.size() != 0);

            } else if (work instanceof  ReadMessageReq) {
                // The message handed to readMessages as an extra parameter comes back here with
                // its stored row position, so that row is redrawn after the detail opens.
                OpenMessage message = (OpenMessage) response.getPositionParams(0);
                intentDetail(message);
                mAdapter.notifyItemChanged(message.getPosition());
            }
        } else {
            if (work instanceof ListMessageReq && mOffset > 0) {
                // Rolling back keeps the next pull-up on the same page: a failed load at 40
                // returns the offset to 20, so the retry asks for 40 again.
                mOffset -= 20;
            }
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A new tab starts from the first page with loading more switched back on.
        mOffset = 0;
        setMore(true);
        switch (tab.getPosition()) {
            case 0:
                requestData(3);
                break;
            case 1:
                requestData(1);
                break;
            case 2:
                requestData(2);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenMessage message = mAdapter.getItem(position);
        if (message != null) {
            if (message.getHasRead() == 1) {
                ReadMessageReq readMessageReq = new ReadMessageReq();
                readMessageReq.setIds(message.getId());
                showProgressLoading(false, false);
                // Set locally before the reply arrives, so the same object redraws as read once
                // the request succeeds.
                message.setHasRead(2);
                message.setPosition(position);
                Cheoa.getSession().readMessages(readMessageReq, this, message);

            } else {
                intentDetail(message);
            }
        }
    }

    private void intentDetail(OpenMessage message) {
        Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
        intent.putExtra(MessageDetailActivity.class.getSimpleName(), message.getId());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Launches the main screen before the default back handling runs.
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-down refresh is off; new data arrives only through pull-up, empty-view reload and
        // tab changes.
        return false;
    }
}
