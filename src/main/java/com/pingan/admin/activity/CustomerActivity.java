/*
 * Lists either contacts (tab 0) or customer units (tab 1) in a StickyRecyclerActivity list, and
 * the selected tab position decides the request sent, the count label, the header icon and how
 * items are sorted. Opened from the home page, both tabs are visible, and switching tabs clears
 * the data and refreshes. When opened through one of the launcher methods, an intent extra fixes
 * the tab, the tab bar and the right title view are hidden, and item clicks do not open detail
 * screens. List responses replace the adapter data and set the more flag; count responses update
 * mCount and the header. The right menu starts the address book, new contact or new customer
 * screens and switches to the matching tab.
 */
package com.pingan.admin.activity;

import android.Manifest;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CustomerAdapter;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountContactsResp;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;

import java.util.List;

public class CustomerActivity extends StickyRecyclerActivity<OpenContacts, CustomerAdapter> implements
      TabLayout.OnTabSelectedListener {
    /**
     * Total from the last count response. It starts at 0 and is reset to 0 on each tab switch, so
     * the header does not show the other tab's total.
     */
    private int mCount = 0;
    private TabLayout mTabLayout;
    private PopMenuHelper mMenu;
    /**
     * Intent extra keys written by the static launcher methods and read back in requestListData.
     */
    private static final String CUSTOMER_ID = "customerId";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String CUSTOMER_TYPE = "customerType";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        //添加Tab
        LinearLayout searchLayout = findViewById(R.id.search_layout);
        // The tab layout is inflated with searchLayout only for its layout params (not attached),
        // then inserted at index 1 of that layout.
        mTabLayout = (TabLayout) LayoutInflater.from(this)
                .inflate(R.layout.header_customer_tab, searchLayout, false);
        TabLayout.Tab people = mTabLayout.newTab();
        people.setText(R.string.label_customer_people);
        mTabLayout.addTab(people);
        TabLayout.Tab unit = mTabLayout.newTab();
        unit.setText(R.string.label_customer_unit);
         mTabLayout.addTab(unit);
        searchLayout.addView(mTabLayout, 1,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        //是否是跳转过来的
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName())){ //跳转过来
            // The extra holds the tab index: 1 from launcherCustomerActivity and 0 from
            // launcherContactActivity.
            int selectPosition = getIntent().getIntExtra(CustomerActivity.class.getSimpleName(), 0);
            // No tab listener is registered in this branch, so selectTab does not call
            // onTabSelected here; the chosen tab only steers the other methods that read the
            // selected position.
            mTabLayout.setVisibility(View.GONE);
            selectTab(selectPosition);
        }else { //首页直接进来
            // Only on the home-page path do tab switches reach onTabSelected and reload the list.
            mTabLayout.addOnTabSelectedListener(this);
        }
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        // When launched for picking an item, the right title view is not created.
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName())){
            return null;
        }
       return super.onCustomTitleRight(title);
    }

    /**
     * 更新数量
     */
    @Override
    protected void updateCount() {
        // The count string is built with getString(res, mCount), and the count's own text and a
        // colour are passed to StringUtils.getTextHeight. For example, with mCount 12 the
        // formatted label and the text "12" go in.
        if (mAdapter != null && getResCount() != -1) {
            SpannableString content =  StringUtils.getTextHeight(getString(
                    getResCount(), mCount), String.valueOf(mCount),
                    ContextCompat.getColor(this, R.color.color_2da0f0));
            setHeaderCount(content);
        }
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null){
            mMenu = new PopMenuHelper(R.menu.customer, v, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.address_book:
                            intentAddressBook();
                            break;
                        case R.id.new_contact:
                            // After starting the add screen, switching to the matching tab means
                            // the list shown on return is the one that may have changed (tab 0 for
                            // contacts).
                            startActivityForResult(new Intent(CustomerActivity.this,
                                    ContactAddActivity.class), 0);
                            selectTab(0);
                            break;
                        case R.id.new_customer:
                            startActivityForResult(new Intent(CustomerActivity.this,
                                    CustomerAddActivity.class), 0);
                            selectTab(1);
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * getTabAt returns null for an index outside the tabs, so an unexpected position is ignored.
     */
    private void selectTab(int selectPosition) {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(selectPosition);
        if (tabAt != null){
            tabAt.select();
        }
    }

    /**
     * 跳转通讯录页
     */
    private void intentAddressBook() {
        final String[] requestPermission = new String[]{Manifest.permission.READ_CONTACTS};
        final Intent intent = new Intent(CustomerActivity.this, SystemContactActivity.class);
        // If READ_CONTACTS is already granted, the system contacts screen opens at once. Otherwise
        // it opens only after the permission callback reports a grant, and a denial shows the
        // missing-permission dialog.
        if(hasPermission(requestPermission)){
            startActivityForResult(intent, 0);
            selectTab(0);
        }else {
            onPermissionChecker(requestPermission, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startActivityForResult(intent, 0);
                    selectTab(0);
                }

                @Override
                public void onDenied(String permission) {
                    showMissingPermissionDialog();
                }
            });
        }
    }

    /**
     * @return 数量文案的资源id
     */
    @Override
    protected int getResCount() {
        // Tab 0 uses the contact count string; any other position uses the unit count string.
        return mTabLayout.getSelectedTabPosition() == 0 ? R.string.text_customer_people_count
                : R.string.text_customer_unit_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return mTabLayout.getSelectedTabPosition() == 0 ? R.mipmap.icon_cheguan:
                R.mipmap.tongji_danwei;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }

    @Override
    protected int getLength() {
        // Each page request asks for up to 1000 records.
        return 1000;
    }

    @Override
    protected CustomerAdapter getAdapter() {
        // The adapter gets the tab layout together with an empty (null) list.
        return new CustomerAdapter(null, mTabLayout);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()){
             if (response instanceof ListContactsResp){
                 List<OpenContacts> data = ((ListContactsResp) response).getData();
                 setNewData(data);
                 // More loading stays enabled while a page returns any rows, and stops at the
                 // first empty page.
                 setMore(data.size() == 0 ? false : true);
             }else if (response instanceof ListCustomerResp){
                 List<OpenContacts> data = ((ListCustomerResp) response).getData();
                 setNewData(data);
                 setMore(data.size() == 0 ? false : true);
             }else if (response instanceof CountContactsResp){
                 // The count reply replaces mCount; it is not added to the previous value.
                 mCount = ((CountContactsResp) response).getData();
                 updateCount();
             }
        }else {
            ToastUtil.warning(this,response.getMessage());
        }
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        // Tab 0 sends a contacts request. The keyword and customer name are set only when
        // non-empty, while the customer id from the intent is set as is, even when no extra was
        // given.
        if (mTabLayout.getSelectedTabPosition() == 0){
            ListContactsReq req = new ListContactsReq();
            if (!TextUtils.isEmpty(keyword)){
                req.setKeyword(keyword);
            }
            String customerName = getIntent().getStringExtra(CUSTOMER_NAME);
            if (!TextUtils.isEmpty(customerName)){
                req.setCustomerName(customerName);
            }
            req.setCustomerId(getIntent().getStringExtra(CUSTOMER_ID));
            req.setLength(getLength());
            req.setOffset(getOffset());
            Cheoa.getSession().listContacts(req, this);
            //首页时请求数目
            if (getOffset() == 0)
                Cheoa.getSession().countContacts(req, this);
        }else {
            ListCustomerReq req = new ListCustomerReq();
            if (!TextUtils.isEmpty(keyword)){
                req.setKeyword(keyword);
            }
            // A customer type of -1, the default from the plain launcher, means no type filter is
            // sent.
            int customerType = getIntent().getIntExtra(CUSTOMER_TYPE, -1);
            if (customerType != -1){
                req.setCustomerType(customerType);
            }
            req.setLength(getLength());
            req.setOffset(getOffset());
            Cheoa.getSession().listCustomer(req, this);
            if (getOffset() == 0)
                Cheoa.getSession().countCustomer(req, this);
        }
    }

    @Override
    protected void chineseToPy(OpenContacts bean) {
        // Contacts get a sort key from the contact name, and only when they have no sort letter
        // yet. Units use the base class's conversion.
        if (mTabLayout.getSelectedTabPosition() == 0){
            if (TextUtils.isEmpty(bean.getSortLetter())){
                sortName(bean, bean.getContactsName());
            }
        }else {
            super.chineseToPy(bean);
        }
    }

    /**
     * Tab切换
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // On a tab switch, the count is reset, the old rows are cleared, the header is rebuilt for
        // the new tab's label and icon, and then a pull refresh loads the new tab's data.
        mCount = 0;
        clearData();
        updateHeader();
        showProgressLoading(false, null, 0, false);
        doPullRefreshing();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * @param activity 跳转客户列表页
     */
    public static void launcherCustomerActivity(BaseActivity activity){
        // Uses no customer type filter (-1) and Constants.GetCode as the request code.
        launcherCustomerActivity(activity, -1, Constants.GetCode);
    }

    /**
     * 客户选择专用，打开客户单位Tab
     * @param customerType 客户所有者类型，-1表示不限
     * @param code 请求码
     */
    public static void launcherCustomerActivity(BaseActivity activity, int customerType, int code){
        Intent intent = new Intent(activity, CustomerActivity.class);
        // This boolean marks picking mode: onItemClick returns early when it is set, and the tab
        // extra hides the tab bar and the right title view.
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        intent.putExtra(CustomerActivity.class.getSimpleName(), 1);
        intent.putExtra(CUSTOMER_TYPE, customerType);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 联系人选择专用，打开联系人Tab
     * @param customerName 客户公司名字，根据名字搜索联系人
     */
    public static void launcherContactActivity(BaseActivity activity, int code, String customerName,
                                               String customerId){
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        // Opens on the contacts tab, filtered by customer name and id.
        intent.putExtra(CustomerActivity.class.getSimpleName(), 0);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_ID, customerId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // In picking mode, this method does nothing after the base class handles the click.
        if (getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)){
            return;
        }
        OpenContacts item = mAdapter.getItem(position);
        if (item == null)
            return;
        Intent intent = new Intent();
        // The detail screen is chosen by the selected tab, and each one gets the item id under its
        // own simple class name, the key its lookup reads.
        if (mTabLayout.getSelectedTabPosition() == 0){ //联系人
            intent.setClass(this, ContactDetailActivity.class);
            intent.putExtra(ContactDetailActivity.class.getSimpleName(), item.getId());
        }else {  //客户
            intent.setClass(this, CustomerDetailActivity.class);
            intent.putExtra(CustomerDetailActivity.class.getSimpleName(), item.getId());
        }
        startActivityForResult(intent, 0);
    }
}
