/*
 * Lists customer contacts from the server and lets the user tick any number of them, then hands
 * the chosen list back to the caller. Contacts already chosen arrive in an intent extra keyed by
 * this class's simple name, and the result goes back under the same key. Each request asks for up
 * to 1000 entries. mData keeps the latest list loaded without a keyword. It supplies the total
 * shown in the header and is the source for the select-all footer checkbox. The adapter reports
 * selection changes through onChange, and each change refreshes the header counts and the
 * checkbox.
 */
package com.pingan.admin.activity;

import android.app.Activity;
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
import com.pingan.admin.adapter.CustomerMultiSelectAdapter;
import com.pingan.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*多选客户*/
public class CustomerMultiSelectActivity extends StickyRecyclerActivity<OpenContacts,CustomerMultiSelectAdapter> implements OnSelectDataChangeListener, View.OnClickListener {
    /**
     * Footer select-all box; onClick reads its checked state, and updateCount re-syncs it after
     * every selection change.
     */
    private AppCompatCheckBox mCheckedAll;
    /**
     * Copy of the last list loaded without a keyword, so searches never shrink it; it stays empty
     * until the first such response arrives.
     */
    private List<OpenContacts> mData;

    /**
     * Does nothing here; selection changes reach this activity through onChange instead.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // Created before any response so that updateCount and onClick see an empty list rather
        // than null.
        mData = new ArrayList<>();
        RelativeLayout container = findViewById(R.id.container);
        // The container is passed only for layout params (attachToRoot is false); the footer is
        // added explicitly below.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom
                , container, false);
        mCheckedAll = footerView.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        container.addView(footerView);
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    protected void requestListData(String key) {
        super.requestListData(key);
        ListContactsReq listContactsReq = new ListContactsReq();
        // An empty key leaves the keyword unset, and onResult relies on that to tell a full load
        // from a search.
        if (!TextUtils.isEmpty(key)) {
            listContactsReq.setKeyword(key);
        }
        listContactsReq.setLength(getLength());
        listContactsReq.setOffset(getOffset());
        Cheoa.getSession().listContacts(listContactsReq,this);
    }

    @Override
    protected void updateCount() {
        if (mAdapter == null) return;
        // The total comes from mData, not from the rows on screen, so during a search it still
        // counts the full list.
        int sum = mData.size();
        int selectSum = mAdapter.getSelectContacts().size();
        String countDrawable = getString(R.string.text_customer_people_count, sum);
        String selectDrawable = getString(R.string.text_system_contact_select, selectSum);
        SpannableString countSpan = StringUtils.getTextHeight(countDrawable, String.valueOf(sum), ContextCompat.getColor(this, R.color.color_2da0f0));
        SpannableString selectSpan = StringUtils.getTextHeight(selectDrawable, String.valueOf(selectSum), ContextCompat.getColor(this, R.color.color_2da0f0));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(countSpan);
        builder.append(selectSpan);
        setHeaderCount(builder);
        // Skipped when mData is empty, where 0 selected == 0 total would tick the box; otherwise
        // with 5 contacts, 5 selected ticks it and 4 unticks it, comparing sizes only.
        if (mData.size() > 0)
            mCheckedAll.setChecked(mAdapter.getSelectContacts().size() == sum);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListContactsResp) {
                List<OpenContacts> list = ((ListContactsResp) response).getData();
                setNewData(list);
                // More pages are assumed whenever this page was non-empty.
                setMore(list.size() != 0);
                // Only keyword-free results refresh mData, keeping the total and the select-all
                // source independent of search results.
                if (TextUtils.isEmpty(((ListContactsReq)request).getKeyword())){
                    mData = new ArrayList<>(mAdapter.getData());
                    // If select-all is on, the freshly loaded contacts all join the selection.
                    if (mCheckedAll.isChecked()) {
                        // A separate copy, because onClick clears the selection list in place and
                        // would otherwise empty mData too.
                        List<OpenContacts> selectStatus = new ArrayList<>(mData);
                        mAdapter.setSelectContacts(selectStatus);
                    }
                }
                updateCount();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheguan;
    }

    @Override
    protected int getLength() {
        return 1000;
    }

    @Override
    public View onCustomTitleRight(TextView rightText) {
        MaterialMenuView imageView = new MaterialMenuView(this);
        imageView.setState(MaterialMenuDrawable.IconState.CHECK);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        Intent intent = new Intent();
        List<OpenContacts> data = mAdapter.getSelectContacts();
        // Returned under the same key the caller used to pass in preselected contacts.
        intent.putExtra(CustomerMultiSelectActivity.class.getSimpleName(),(Serializable)data);
        setResult(Activity.RESULT_OK , intent );
        finish();
    }

    @Override
    protected CustomerMultiSelectAdapter getAdapter() {
        CustomerMultiSelectAdapter adapter = new CustomerMultiSelectAdapter(null);
        adapter.setListener(this);
        // Preselected contacts from the caller, if any, become the adapter's starting selection.
        List<OpenContacts> data = (List<OpenContacts>) getIntent().getSerializableExtra(CustomerMultiSelectActivity.class.getSimpleName());
        if (data != null) {
            adapter.setSelectContacts(data);
        }
        return adapter;
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public void onClick(View view) {
        // Fetched before any replacement; in the untick branch this same list is cleared in place.
        List<OpenContacts> status = mAdapter.getSelectContacts();
        if (mCheckedAll.isChecked()) {
            List<OpenContacts> selectStatus = new ArrayList<>(mData);
            mAdapter.setSelectContacts(selectStatus);
        } else {
            status.clear();
        }
        // Forces every row to redraw its check state after the bulk change.
        mAdapter.notifyDataSetChanged();
        updateCount();
    }
}
