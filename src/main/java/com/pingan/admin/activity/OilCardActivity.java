/*
 * Lists oil cards with a keyword search. Each edit of the search box and each pull-down refresh
 * clears the adapter and asks for cards matching the trimmed keyword. onResult replaces the rows
 * and decides whether the search bar stays visible. The add button opens OilCardAddActivity, and a
 * return with Constants.ReloadCode refreshes the list. When launched with a true boolean extra
 * under this class's simple name, tapping a card hands it back to the caller and closes the
 * screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OilCardAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOilCardReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.client.OpenOilCard;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class OilCardActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener {

    private EditText mSearch;
    private View mSearchLayout;
    private OilCardAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearchLayout = findViewById(R.id.temp_view);
        mSearch = findViewById(R.id.search);
        FrameLayout container = findViewById(R.id.container);
        // A value of -1 for width and height is MATCH_PARENT, and the list gets 10dp side margins
        // and a 50dp top margin.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
        p.setMargins(SizeUtils.dp2px(this, 10), SizeUtils.dp2px(this, 50), SizeUtils.dp2px(this, 10), 0);
        container.addView(createRefreshRecyclerView(), p);
        RecyclerView view = getRecyclerView();
        // The adapter starts empty and is filled by onResult.
        mAdapter = new OilCardAdapter(null);
        mAdapter.setActivity(this);
        // items are only selectable when opened for picking a card
        if (getIntent().getBooleanExtra(OilCardActivity.class.getSimpleName(), false)) {
            mAdapter.setOnItemClickListener(this);
        }
        view.setAdapter(mAdapter);
        // A transparent divider sized by the dp_4 resource acts only as spacing between cards.
        view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                sizeResId(R.dimen.dp_4).
                color(Color.TRANSPARENT).
                build());
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSearch.setHint(R.string.hint_oil_card_search);
        getPullToRefreshBase().setBackgroundColor(Color.TRANSPARENT);
        mSearch.addTextChangedListener(this);
        showProgressLoading();
        // This is the first load. The progress indicator is shown before it, and the reply goes to
        // onResult.
        requestData();
        // There is no paging, so each request returns the whole matching list.
        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Clearing first keeps old rows from showing while the new request runs.
        mAdapter.clear();
        requestData();
    }

    private void requestData() {
        ListOilCardReq req = new ListOilCardReq();
        // The keyword is trimmed, so "  abc " is sent as "abc", and an empty box sends an empty
        // keyword.
        req.setKeyword(mSearch.getText().toString().trim());
        Cheoa.getSession().listOilCard(req, this);
    }

    @Override
    public void onPullDownToRefreshing(float headerChangedSize, ILoadingLayout.State state) {
        super.onPullDownToRefreshing(headerChangedSize, state);
        // Once the header is fully back, where the change is 0, the search bar shows again. During
        // any other pull it is hidden if visible.
        if (headerChangedSize == 0) mSearchLayout.setVisibility(View.VISIBLE);
        else if (mSearchLayout.isShown()) {
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The request code is 0, but onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, OilCardAddActivity.class), 0);
    }

    @Override
    public View onCustomTitleRight(TextView mTitle) {
        ImageView btn_right = new ImageView(this);
        btn_right.setImageResource(R.mipmap.nav_add);
        return btn_right;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change, including deletions, clears the list and sends a new request at once, with
        // no delay.
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list unchanged.
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenOilCard oilCard = mAdapter.getItem(position);
        if (oilCard != null) {
            // The card goes back under this class's simple name with RESULT_CANCELED, so a caller
            // has to look for the extra rather than test for RESULT_OK.
            setResult(RESULT_CANCELED, new Intent().putExtra(
                    OilCardActivity.class.getSimpleName(),
                    oilCard));
            finish();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // The empty view is set on every reply, so it applies to any empty result from then on.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListOilCardResp) {
                mAdapter.setNewData(((ListOilCardResp) response).getData());
                // The count is reduced by one before comparing, so the search bar shows when
                // getItemCount is at least 2, or while a keyword is typed.
                if (mAdapter.getItemCount() - 1 > 0 || mSearch.length() > 0)
                    mSearchLayout.setVisibility(View.VISIBLE);
                else
                    mSearchLayout.setVisibility(View.GONE);
            }
        } else {
            // On failure the rows stay cleared and only the server message is shown.
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public int onCustomContentId() {
        // This layout must contain the temp_view, search and container ids that onInitView looks
        // up.
        return R.layout.activity_remind;
    }
}
