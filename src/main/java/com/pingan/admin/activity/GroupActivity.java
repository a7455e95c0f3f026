/*
 * Multi-select list of groups that returns the chosen groups to its caller. On start it requests
 * all groups. When they arrive, any groups passed in the launching intent under the class's simple
 * name are marked selected before the rows are shown. Tapping a row toggles it in the adapter's
 * selection. The check icon in the title bar sends the selection back under the same extra key and
 * finishes the screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.GroupAdapter;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.io.Serializable;
import java.util.List;

public class GroupActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private GroupAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color
                .background_color).build());
        mAdapter = new GroupAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        Cheoa.getSession().listGroup(this);
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public View onCustomTitleRight(TextView view) {
        MaterialMenuView materialView = new MaterialMenuView(this);
        // The check icon acts as the confirm button handled in onRightClickListener.
        materialView.setState(MaterialMenuDrawable.IconState.CHECK);
        materialView.setLayoutParams(new RelativeLayout.LayoutParams(-2,-2));
        return materialView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        List<OpenGroup> groups = mAdapter.getSelectGroups();
        // At least one group must be chosen; otherwise an error toast is shown and the screen
        // stays open.
        if (groups.size() == 0) {
            ToastUtil.error(this,R.string.toast_group_error);
        } else {
            Intent intent = new Intent();
            // The result uses the same key as the incoming extra, so a caller can pass and read
            // the selection under one name. The cast requires the selection list to be
            // Serializable at runtime.
            intent.putExtra(GroupActivity.class.getSimpleName(),(Serializable) groups);
            setResult(0,intent);
            finish();
        }
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The list from getSelectGroups is edited in place, then the whole list is redrawn so the
        // tapped row shows its new state.
        OpenGroup group = mAdapter.getItem(position);
        List<OpenGroup> groups = mAdapter.getSelectGroups();
        if (groups.contains(group)) {
            groups.remove(group);
        } else {
            groups.add(group);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty placeholder is set once a response arrives, whether the request succeeded or
        // failed.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListGroupResp) {
                // The preselection is applied before setNewData, so rows are bound with their
                // selected state on first draw.
                List<OpenGroup> groups = (List<OpenGroup>) getIntent().getSerializableExtra(GroupActivity.class.getSimpleName());
                if (groups != null) {
                    mAdapter.setSelectGroups(groups);
                }
                mAdapter.setNewData(((ListGroupResp) response).getData());
                setMore(false);
            }
        } else {
            // On failure the server message is shown as a warning and no rows are loaded.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
