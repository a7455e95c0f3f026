/*
 * Lists the detail records of one oil card, passed in the intent as an OpenOilCard under this
 * class's simple name. Each pull-down refresh requests that card's records by id, and a successful
 * response replaces the adapter's whole list.
 */
package com.pingan.admin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OilCardDetailAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOilCardDetailReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.ToastUtil;

/**活动 - 加油\ETC
 */

public class OilCardDetailActivity extends BaseActivity {

    private OilCardDetailAdapter mAdapter;

    //详情
    private OpenOilCard mOpenOilCard;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();

        // Starts with no data. The list is filled only from onResult.
        mAdapter = new OilCardDetailAdapter(null);
        // The adapter is given this activity.
        mAdapter.setActivity(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Must run before doPullRefreshing, because the refresh request reads this card's id.
        mOpenOilCard = (OpenOilCard) getIntent().getSerializableExtra(OilCardDetailActivity.class.getSimpleName());

        setMore(false);
        // Starts the first load as soon as the screen opens instead of waiting for the user to
        // pull.
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        ListOilCardDetailReq req = new ListOilCardDetailReq();
        req.setId(mOpenOilCard.getId());
        Cheoa.getSession().listOilCardDetail(req, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Set on each result rather than at creation, so the empty layout only appears after a
        // response has arrived.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListOilCardResp) {
                ListOilCardResp resp = (ListOilCardResp) response;
                // Replaces the list with the response data instead of appending, which matches a
                // refresh-only list.
                mAdapter.setNewData(resp.getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
