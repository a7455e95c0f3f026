/*
 * Shows a paged, searchable list of stops and returns the one the user picks to the activity that
 * started it. Any search-text change, IME search action or pull-down resets the offset to 0,
 * clears the adapter and calls requestListData. Pull-up moves the offset forward by one page of
 * 40. Each request is kept in mLastReq, so onResult appends only the response to the newest
 * request. The result intent carries the chosen OpenStop under StickyRecyclerActivity's simple
 * name, plus the POSITION value copied from the launching intent. The query button offers the same
 * pick through ListStopMapActivity and passes its answer back the same way.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ListStopAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class ListStopActivity extends BaseActivity implements TextView.OnEditorActionListener,TextWatcher
        ,BaseQuickAdapter.OnItemClickListener,View.OnClickListener{

    private EditText 								mSearch;
    private ListStopAdapter 						mAdapter;
    /**
     * Start index of the next page. It moves in steps of 40, the page length set in
     * requestListData, so it goes 0, 40, 80.
     */
    private int 									mOffset = 0;
    /**
     * Most recent request sent. onResult compares against it by reference to drop late answers: a
     * response for keyword "a" that arrives after "ab" was typed is ignored.
     */
    private ListStopReq 							mLastReq;

    /**
     * Extra key for an int read from the launch intent and handed back unchanged in the result. It
     * is -1 when the caller gave none.
     */
    public static final String POSITION ="Position";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        ((LinearLayout) findViewById(R.id.container)).addView(createRefreshRecyclerView()
                ,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        // The adapter starts with no data; each page is appended in onResult.
        mAdapter = new ListStopAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.query).setOnClickListener(this);
        mSearch = findViewById(R.id.search);
        mSearch.setOnEditorActionListener(this);
        mSearch.addTextChangedListener(this);
        // The first load runs after mSearch is assigned, because requestListData reads its text.
        requestListData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        mOffset = 0;
        mAdapter.clear();
        requestListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Advances one page; a failed response steps the offset back by 40 in onResult.
        mOffset = mOffset+ 40;
        requestListData();
    }

    protected void requestListData(){
        ListStopReq req = new ListStopReq();
        String keyword = mSearch.getText().toString().trim();
        // A blank or whitespace-only keyword is left unset, so the request is made without a
        // keyword.
        if(!TextUtils.isEmpty(keyword)) req.setKeyword(keyword);
        req.setOffset(mOffset);
        req.setLength(40);
        mLastReq = req;
        Cheoa.getSession().listStop(req, this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            showProgressLoading();
            mAdapter.clear();
            mOffset = 0;
            requestListData();
            KeyboardUtils.hideSoftInput(mSearch);
        }
        // Returns false even after handling search, so the event is not marked as consumed.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit restarts from offset 0, so each keystroke sends a new first-page request.
        mAdapter.clear();
        mOffset = 0;
        requestListData();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof ListStopResp){
                // Ignores responses to any request other than the latest one.
                if(request != mLastReq) return;
                List<OpenStop> data = ((ListStopResp) response).getData();
                mAdapter.addData(data);
                // An empty page turns off load-more. Any non-empty page, even one shorter than 40,
                // leaves it on.
                setMore(data.size() != 0);
            }
        } else {
            // Undoes the pull-up step so the next pull retries the same page; the offset is never
            // lowered below 0.
            if (request instanceof ListStopReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenStop item = mAdapter.getItem(position);
        if(item != null){
            // Returns the tapped stop together with the caller's POSITION value, then closes.
            setResult(0 ,new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(),item)
                    .putExtra(POSITION,getIntent().getIntExtra(POSITION,-1)));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.query : {
                // Start Map
                startActivityForResult(new Intent(this,ListStopMapActivity.class),0);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, for example when the map screen closes without setting a result, leaves
        // this screen open.
        if(data == null) return;
        // The map screen returns its stop under its own simple name; the request code is not
        // checked.
        OpenStop stop = (OpenStop) data.getSerializableExtra(ListStopMapActivity.class.getSimpleName());
        if(stop != null){
            setResult(0 ,new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(),stop)
                    .putExtra(POSITION,getIntent().getIntExtra(POSITION,-1)));
            finish();
        }
    }
}
