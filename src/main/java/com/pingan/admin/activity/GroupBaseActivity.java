/*
 * Base for screens that show a horizontal strip of chosen groups and let the user change them
 * through GroupActivity. The current strip contents are sent to GroupActivity as the preselection,
 * and the returned list replaces them. getGroupCode folds the chosen groups into one bitmask.
 * requestGroup with such a mask fetches the groups, and onResult keeps in the strip only those
 * whose bits all lie within the mask.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.GroupSelectorAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenGroup;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 描述：群组父类<p>
 */

public abstract class GroupBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the chosen groups; created in onInitValue, so it is null before that.
     */
    private GroupSelectorAdapter mGroupAdapter;
    private RecyclerView mGroupView;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mGroupView = findViewById(R.id.group_view);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The third argument is reverseLayout, so in editor mode the strip is laid out from its
        // end.
        mGroupView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, isEditor()));
        mGroupView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_4).build());
        mGroupAdapter = new GroupSelectorAdapter(null, isEditor());
        mGroupView.setAdapter(mGroupAdapter);

        // The selector button is optional; layouts without R.id.select_group only show the strip.
        View view = findViewById(R.id.select_group);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected boolean isEditor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_group:
                // The current strip contents go along as the preselection, and the reply arrives
                // in onActivityResult under Constants.GroupCode.
                startActivityForResult(new Intent(this, GroupActivity.class).putExtra
                                (GroupActivity.class.getSimpleName(),
                                        (Serializable) mGroupAdapter.getData()),
                        Constants.GroupCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when GroupActivity is left with back, leaves the strip unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == Constants.GroupCode) {
            List<OpenGroup> list = (List<OpenGroup>) data.getSerializableExtra(GroupActivity.class.getSimpleName());
            mGroupAdapter.setNewData(list);
        }
    }

    /**
     * ORs every group code into one mask, so codes 1 and 4 give 5. Returns null rather than 0 when
     * nothing is chosen.
     */
    protected Long getGroupCode() {
        List<OpenGroup> openGroup = mGroupAdapter.getData();
        if (openGroup.size() > 0) {
            long code = 0;
            for (OpenGroup group : openGroup) {
                code = code | group.getCode();
            }
            return code;
        }
        return null;
    }

    protected void requestGroup(long code) {
        Cheoa.getSession().listGroup(this,code);
    }

    public GroupSelectorAdapter getGroupAdapter() {
        return mGroupAdapter;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListGroupResp) {
                // Reads positional parameter 0 of the request as the mask to filter by.
                long code = (Long) response.getPositionParams(0);
                List<OpenGroup> openGroup = ((ListGroupResp) response).getData();
                // The strip is emptied first, so it ends up holding only the groups that pass the
                // mask.
                mGroupAdapter.clear();
                long getCode;
                for (OpenGroup group : openGroup) {
                    getCode = group.getCode();
                    // Keeps a group only if all its bits are in the mask. With mask 5, code 4 is
                    // kept and code 2 dropped, and a code of 0 always passes.
                    if ((code & getCode) == getCode) {
                        // 存在
                        mGroupAdapter.addData(group);
                    }
                }
            }
        }
    }
}
