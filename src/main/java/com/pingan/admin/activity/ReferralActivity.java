/*
 * Shows the commission rules as a pull-to-refresh list. The list is loaded once on open and again
 * on each pull down, with a request that carries no parameters. A successful ListReferralResp
 * replaces the adapter's contents, and a failure shows the server message. The list has
 * transparent 4dp gaps between rows and an 8dp top margin.
 */
package com.pingan.admin.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ReferralAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListReferralReq;
import com.work.api.open.model.ListReferralResp;
import com.work.api.open.model.client.OpenReferral;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.List;

/**活动 - 提成规则*/
public class ReferralActivity extends BaseActivity {

    private ReferralAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // A transparent divider only adds vertical spacing of dp_4 between rows; it draws no
        // visible line.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_4)
                .color(Color.TRANSPARENT)
                .build());
        // The adapter starts with no data and gets its rows only from onResult.
        recyclerView.setAdapter(mAdapter = new ReferralAdapter(null));
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(0, SizeUtils.dp2px(this, 8.0F), 0, 0);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        setMore(false);
        // Triggers the first load right away, so the list does not wait for a manual pull.
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        Cheoa.getSession().listReferral(new ListReferralReq(), this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        // Set on each response, so the empty layout shows only after a load has finished, not
        // while it is still running.
        setEmptyView(R.layout.empty_view);

        if (response.isSuccess()) {
            if (response instanceof ListReferralResp) {
                List<OpenReferral> dataList = ((ListReferralResp) response).getData();
                // Replaces the whole list, so a refresh never duplicates rows.
                mAdapter.setNewData(dataList);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
