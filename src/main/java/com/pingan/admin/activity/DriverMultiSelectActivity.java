/*
 * Lets the user pick several drivers from a list and returns the picks to the caller. The starting
 * selection comes from an intent extra keyed by this class's simple name, and the title-bar check
 * mark returns the adapter's selection under that same key. requestListData fetches up to 1000
 * drivers, filtered by a keyword when one is given. onResult shows them, and only unfiltered
 * results refresh mData, the full list that the counts and the select-all box use. Selection
 * changes reach updateCount through onChange, onClick and onResult.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DriverMultiSelectAdapter;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverMultiSelectActivity extends StickyRecyclerActivity<OpenDriver, DriverMultiSelectAdapter> implements OnSelectDataChangeListener, View.OnClickListener {

    private AppCompatCheckBox mCheckedAll;
    /**
     * Copy of the last unfiltered list. Its size is the total in the header and its contents are
     * what select-all picks. It starts empty, so the total reads 0 before the first load.
     */
    private List<OpenDriver> mData;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mData = new ArrayList<>();
        RelativeLayout container = findViewById(R.id.container);
        // The footer is inflated with the container as parent only for layout params, without
        // attaching it, and is then added explicitly.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, container, false);
        mCheckedAll = view.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        container.addView(view);
    }

    @Override
    protected void requestListData(String keyWord) {
        super.requestListData(keyWord);
        ListDriverReq req = new ListDriverReq();
        // A null or empty keyword is left unset, so the request lists every driver.
        if (!TextUtils.isEmpty(keyWord)) {
            req.setKeyword(keyWord);
        }
        req.setLength(getLength());
        req.setOffset(getOffset());
        Cheoa.getSession().listDriver(req, this);
    }

    @Override
    protected DriverMultiSelectAdapter getAdapter() {
        DriverMultiSelectAdapter adapter = new DriverMultiSelectAdapter(null);
        adapter.setListener(this);
        // This is an unchecked cast of the serializable extra. When the extra is absent, no
        // drivers start out selected.
        List<OpenDriver> object = (List<OpenDriver>) getIntent().getSerializableExtra(DriverMultiSelectActivity.class.getSimpleName());
        if (object != null) {
            adapter.setSelectDriver(object);
        }
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected void updateCount() {
        if (mAdapter != null) {
            int totalCount = mData.size();
            int selectCount = ((DriverMultiSelectAdapter) mAdapter).getSelectDriver().size();
            String countStr = getString(R.string.text_driver_count, totalCount);
            String selectStr = getString(R.string.text_system_contact_select, selectCount);
            SpannableString countSpannableString = StringUtils.getTextHeight(countStr, String.valueOf(totalCount), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableString selectSpannableString = StringUtils.getTextHeight(selectStr, String.valueOf(selectCount), ContextCompat.getColor(this, R.color.color_2da0f0));
            // The count sentence and the selection sentence are joined into one header text.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(countSpannableString);
            builder.append(selectSpannableString);
            setHeaderCount(builder);

            // When mData is empty the box is left as it was. Otherwise it is checked only when the
            // selection size equals the total: 3 of 3 checks it and 2 of 3 unchecks it.
            if (mData.size() > 0) {
                mCheckedAll.setChecked(((DriverMultiSelectAdapter) mAdapter).getSelectDriver().size() == totalCount);
            }
        }

    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListDriverResp) {
                List<OpenDriver> groups = ((ListDriverResp) response).getData();
                setNewData(groups);
                // An empty page turns off further loading, and any non-empty page allows more.
                setMore(groups.size() != 0);
                String keyword = ((ListDriverReq) request).getKeyword();
                // Keyword search results do not replace mData, so the total and select-all keep
                // referring to the full list.
                if (TextUtils.isEmpty(keyword)) {
                    mData = new ArrayList<>(((DriverMultiSelectAdapter) mAdapter).getData());
                    // If select-all was on, the whole refreshed list is selected again, so drivers
                    // that have just appeared are included.
                    if (mCheckedAll.isChecked()) {
                        ((DriverMultiSelectAdapter) mAdapter).setSelectDriver(new ArrayList<>(mData));
                    }
                }
                updateCount();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected int getLength() {
        // Page size for each list request.
        return 1000;
    }

    @Override
    public View onCustomTitleRight(TextView mTVRight) {
        MaterialMenuView menu = new MaterialMenuView(this);
        menu.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
        menu.setLayoutParams(params);
        return menu;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        Intent intent = new Intent();
        // The selection is put into the intent as a Serializable under the same key used for
        // input, so the caller can pass it back in next time.
        intent.putExtra(DriverMultiSelectActivity.class.getSimpleName(), (Serializable) ((DriverMultiSelectAdapter) mAdapter).getSelectDriver());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public void onClick(View v) {
        List<OpenDriver> selectDriver = ((DriverMultiSelectAdapter) mAdapter).getSelectDriver();
        // A checkbox toggles itself before its click listener runs, so this is already the new
        // state. Checking selects a copy of the full mData even while a search is shown, and
        // unchecking clears the adapter's list in place.
        if (mCheckedAll.isChecked()) {
            List<OpenDriver> list = new ArrayList<>(mData);
            ((DriverMultiSelectAdapter) mAdapter).setSelectDriver(list);
        } else {
            selectDriver.clear();
        }
        // Redraws the rows so each check mark matches the new selection.
        mAdapter.notifyDataSetChanged();
        updateCount();
    }
}
