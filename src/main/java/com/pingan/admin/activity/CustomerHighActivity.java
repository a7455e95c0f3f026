/*
 * Browses customers through two views: a drawer holding a tree of customer groups, and a sticky
 * list of contacts for the selected group, filtered by the search keyword. onInitValue requests
 * the tree. onResult builds TreeNodes recursively, replaces the drawer's tree view and selects
 * either the first top-level node or the node whose id matches the previous selection. Selecting a
 * node clears the list and calls requestListData, which fetches contacts and, on the first page
 * only, their count for the header. Group menu actions open CustomerAddActivity or delete after
 * confirmation. A successful removal or a ReloadCode result reloads the tree. mSelectNode is the
 * state that carries across rebuilds.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CustomerAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.inter.OnCustomerMenuItemClickListener;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.view.treeview.AndroidTreeView;
import com.pingan.admin.view.treeview.holder.CustomerGroupHolder;
import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountContactsResp;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerTreeResp;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomerTree;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

public class CustomerHighActivity extends StickyRecyclerActivity<OpenContacts, CustomerAdapter> implements View.OnClickListener, OnCustomerMenuItemClickListener {

    /**
     * Total from the latest CountContactsResp, formatted into the header by updateCount.
     */
    private int mCount = 0;
    private LinearLayout mMenuContainer;
    private DrawerLayout mDrawerLayout;
    private AndroidTreeView mAndroidTreeView;
    /**
     * The tree view currently added to the drawer, kept so it can be removed before a rebuilt one
     * is added.
     */
    private View mTreeView;
    private TextView mTitle;
    private View mTitleLayout;
    private PopMenuHelper mMenu;
    /**
     * Currently selected group node; after each tree reload it is swapped for the new node with
     * the same id.
     */
    private TreeNode mSelectNode;
    private Controller mGroupController;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_customerhigh;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDrawerLayout =  findViewById(R.id.drawer_layout);
        mMenuContainer = findViewById(R.id.drawer_menu_layout);
        mTitle = findViewById(R.id.title);
        MaterialMenuView materialMenuView = findViewById(R.id.close);
        materialMenuView.setState(MaterialMenuDrawable.IconState.X);
        materialMenuView.setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mTitleLayout = findViewById(R.id.customer_title_layout);
        mTitleLayout.setOnClickListener(this);
        // The tag being true means the group guide has not yet been shown; onResult sets it to
        // false after the first tree load.
        mTitleLayout.setTag(true);
        final View view = findViewById(R.id.add_customer_view);
        view.setOnClickListener(this);
        showProgressLoading();
        requestCustomerTree();
    }

    private void requestCustomerTree() {
        Cheoa.getSession().listCustomerTree(CustomerHighActivity.this);
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        // Nothing is listed until a group is selected, which first happens after the tree arrives.
        if (mSelectNode == null) return;
        final ListContactsReq contactsRequest = new ListContactsReq();
        final OpenCustomerTree customerTree = ((OpenCustomerTree) mSelectNode.getValue());
        // A node with id "0" adds no customer-name filter, so its request is not narrowed by
        // customer.
        if (!"0".equals(customerTree.getId())) {
            contactsRequest.setCustomerName(customerTree.getCustomerName());
        }
        if (!TextUtils.isEmpty(keyword)) contactsRequest.setKeyword(keyword);
        // Each page asks for 1000 rows, as set by getLength.
        contactsRequest.setLength(getLength());
        contactsRequest.setOffset(getOffset());
        Cheoa.getSession().listContacts(contactsRequest, this);
        // The total is requested only for the first page, so paging further does not refetch the
        // header count.
        if (getOffset() == 0) {
            Cheoa.getSession().countContacts(contactsRequest, this);
        }
    }

    @Override
    protected CustomerAdapter getAdapter() {
        return new CustomerAdapter(null, null);
    }

    @Override
    protected void initData() { }

    @Override
    protected void updateCount() {
        // A resource id of -1 would mean no count text; the guard also skips updating before the
        // adapter exists.
        if (mAdapter == null || getResCount() == -1) return;
        // mCount is formatted into text_customer_people_count and passed, with its own digits and
        // color_2da0f0, to StringUtils.getTextHeight, whose result becomes the header text.
        setHeaderCount(StringUtils.getTextHeight(getString(getResCount(), mCount), String.valueOf(mCount), ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    @Override
    protected int getLength() {
        return 1000;
    }

    @Override
    protected int getResCount() {
        return R.string.text_customer_people_count;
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
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_customer_view:
                // The add menu is built on first tap and reused afterwards.
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.customer, v, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.address_book:
                                    intentAddressBook();
                                    break;
                                case R.id.new_contact:
                                    // All launches use request code 0; onActivityResult acts only
                                    // on the ReloadCode result code.
                                    startActivityForResult(new Intent(CustomerHighActivity.this, ContactAddActivity.class), 0);
                                    break;
                                case R.id.new_customer:
                                    startActivityForResult(new Intent(CustomerHighActivity.this, CustomerAddActivity.class), 0);
                                    break;
                            }
                            return false;
                        }
                    });
                }
                mMenu.showMenu(this);
                break;
            case R.id.close:
                onBackPressed();
                break;
            case R.id.customer_title_layout:
                mDrawerLayout.openDrawer(mMenuContainer);
                // The soft keyboard is hidden so it does not cover the drawer when the search box
                // had focus.
                KeyboardUtils.hideSoftInput(mSearch);
                break;
        }
    }

    private void intentAddressBook() {
        final String[] permission = new String[] {android.Manifest.permission.READ_CONTACTS};
        final Intent intent = new Intent(this, SystemContactActivity.class);
        // The address-book screen starts only once READ_CONTACTS is held, either already or after
        // the user grants it; on denial, the missing-permission dialog appears instead.
        if (hasPermission(permission)) {
            startActivityForResult(intent, 0);
        } else {
            onPermissionChecker(permission, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onDenied(String permission) {
                    showMissingPermissionDialog();
                }
            });
        }
    }

    /**
     * Walks the server tree depth-first. Each child gets its enclosing group's name and id as
     * parent; top-level entries get an empty parentName, so those fields are left unset. Children
     * are attached to their own node before that node goes under root, or into nodes when root is
     * null. Example: a tree A with child B gives B parentName=A's name and parentId=A's id; B is
     * added under A's node, and A's node goes into nodes.
     */
    private void treeViewCustomerDataAppend(List<TreeNode> nodes, List<OpenCustomerTree> trees, TreeNode root, String parentName, String parentId) {
        if (trees == null || trees.size() == 0) return;
        for (OpenCustomerTree customerTree : trees) {
            if (!TextUtils.isEmpty(parentName)) {
                customerTree.setParentName(parentName);
            }
            if (!TextUtils.isEmpty(parentId)) {
                customerTree.setParentId(parentId);
            }
            final TreeNode treeNode = new TreeNode(customerTree).setViewHolder(new CustomerGroupHolder(this).setOnGroupMenuItemClickListener(CustomerHighActivity.this));
            treeNode.setExpanded(true);
            // mSelectNode is re-pointed to the rebuilt node with the same id so that the selection
            // survives a reload.
            if (mSelectNode != null && ((OpenCustomerTree) mSelectNode.getValue()).getId().equals(customerTree.getId())) {
                mSelectNode = treeNode;
            }
            final List<OpenCustomerTree> openCustomerTrees = customerTree.getChildren();
            // The children list is read without a null check, so each group must carry a list,
            // which may be empty.
            if (openCustomerTrees.size() > 0) {
                treeViewCustomerDataAppend(nodes, openCustomerTrees, treeNode, customerTree.getCustomerName(), customerTree.getId());
            }
            if (root != null) {
                root.addChild(treeNode);
            } else {
                nodes.add(treeNode);
            }
        }
    }

    /**
     * Clears the old highlight, marks the new node, shows its name as the title, empties the list
     * and reloads it with the trimmed search text. closeDrawer is false after a tree reload and
     * true for a user tap in the drawer.
     */
    private void updateSelectNode(TreeNode node, boolean closeDrawer) {
        if (mSelectNode != null) {
            mSelectNode.setSelected(false);
            // When node is the current selection, as after a reload, it is deselected and then
            // reselected, so it ends up selected.
            mSelectNode.getViewHolder().updateView();
        }
        node.setSelected(true);
        node.getViewHolder().updateView();
        mSelectNode = node;

        final OpenCustomerTree customerTree = (OpenCustomerTree) mSelectNode.getValue();
        if (customerTree != null) {
            mTitle.setText(customerTree.getCustomerName());
        }

        clearData();
        if (closeDrawer) mDrawerLayout.closeDrawer(mMenuContainer);
        requestListData(mSearch.getText().toString().trim());
    }

    @Override
    public void onGroupMenuItemClick(final OpenCustomerTree customerTree, MenuItem item) {
        if (item == null) {
            // A null item means adding a top-level customer with no parent and no id.
            CustomerAddActivity.launcherCustomerAdd(CustomerHighActivity.this, null, null);
        } else {
            switch (item.getItemId()) {
                case R.id.add_group:
                    // Add passes the group as the parent with no id; edit passes the group
                    // together with its own id.
                    CustomerAddActivity.launcherCustomerAdd(CustomerHighActivity.this, customerTree, null);
                    break;
                case R.id.editor:
                    CustomerAddActivity.launcherCustomerAdd(CustomerHighActivity.this, customerTree, customerTree.getId());
                    break;
                case R.id.delete: {
                    new ConfirmDialog().setContent(R.string.text_delete_customer)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final RemoveCustomerReq request = new RemoveCustomerReq();
                                request.setIds(customerTree.getId());
                                showProgressLoading(false, false);
                                Cheoa.getSession().removeCustomer(request, CustomerHighActivity.this);
                            }
                        })
                        .show(getSupportFragmentManager(), "delete");
                    break;
                }
            }
        }
    }

    @Override
    public void onGroupExpand(TreeNode node) {
        // The flag is toggled first and the tree view then expands or collapses to match it; the
        // holder is refreshed afterwards to show the new state.
        node.setExpanded(!node.isExpanded());
        if (node.isExpanded()) {
            mAndroidTreeView.expandNode(node);
        } else {
            mAndroidTreeView.collapseNode(node);
        }
        node.getViewHolder().updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any ReloadCode result, from add, edit or detail screens, reloads the tree, and the list
        // follows through updateSelectNode.
        if (resultCode == Constants.ReloadCode) {
            requestCustomerTree();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        final OpenContacts openContacts = mAdapter.getItem(position);
        // A position without an item is ignored.
        if (openContacts == null) return;
        final Intent intent = new Intent();
        intent.setClass(this, ContactDetailActivity.class);
        // The contact id is stored under the key "ContactDetailActivity", the key that screen is
        // opened with.
        intent.putExtra(ContactDetailActivity.class.getSimpleName(), openContacts.getId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListCustomerTreeResp) {
                // Removing the previous tree view keeps only one tree in the drawer.
                if (mTreeView != null) {
                    mMenuContainer.removeView(mTreeView);
                }

                List<OpenCustomerTree> customerTrees = ((ListCustomerTreeResp) response).getData();
                List<TreeNode> treeNodeList = new ArrayList<>();
                treeViewCustomerDataAppend(treeNodeList, customerTrees, null, null, null);

                // Top-level nodes hang under a synthetic root that AndroidTreeView renders from.
                TreeNode rootNode = TreeNode.root();
                rootNode.addChildren(treeNodeList);
                mAndroidTreeView = new AndroidTreeView(mDrawerLayout.getContext(), rootNode);
                mAndroidTreeView.setDefaultAnimation(false);
                mAndroidTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode node, Object value) {
                        // Tapping a node marks it collapsed; tapping the node that is already
                        // selected triggers no reload.
                        node.setExpanded(false);
                        if (node != mSelectNode) {
                            updateSelectNode(node, true);
                        }
                    }
                });
                mAndroidTreeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
                mTreeView = mAndroidTreeView.getView();
                mMenuContainer.addView(mTreeView);
                mAndroidTreeView.expandAll();
                
                // Progress shows again before the selection starts the list request.
                showProgressLoading();
                if (mSelectNode == null) {
                    // The first load selects the first top-level node; an empty tree has none to
                    // load, so the progress is dismissed.
                    if (treeNodeList.isEmpty()) {
                        dismissProgress();
                    } else {
                        updateSelectNode(treeNodeList.get(0), false);
                    }
                } else {
                    updateSelectNode(mSelectNode, false);
                }

                // The group guide is shown only after the first tree load
                if ((Boolean) mTitleLayout.getTag()) {
                    mTitleLayout.setTag(false);
                    final HighlightOptions options = new HighlightOptions.Builder()
                            .setRelativeGuide(new RelativeGuide(R.layout.guide_customer_group, Gravity.BOTTOM, 20))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the highlighted title opens the drawer and dismisses
                                    // the guide.
                                    mDrawerLayout.openDrawer(mMenuContainer);
                                    mGroupController.remove();
                                }
                            })
                            .build();
                    mGroupController = NewbieGuide.with(this)
                            .setLabel("guide_customer_group")
                            .addGuidePage(
                                    GuidePage.newInstance()
                                        .addHighLightWithOptions(mTitleLayout, options)
                            ).build();
                    mGroupController.show();
                }

            } else if (response instanceof ListContactsResp) {
                final List<OpenContacts> openContacts = ((ListContactsResp) response).getData();
                setNewData(openContacts);
                // Loading more stays enabled while pages come back non-empty; an empty page stops
                // it.
                setMore(openContacts.size() != 0);
            } else if (response instanceof CountContactsResp) {
                mCount = ((CountContactsResp) response).getData();
                updateCount();
            } else if (request instanceof RemoveCustomerReq) {
                // If the deleted group was the one selected, the selection is cleared so that the
                // reload falls back to the first top-level node.
                if (mSelectNode != null && ((OpenCustomerTree) mSelectNode.getValue()).getId().equals(((RemoveCustomerReq) request).getIds())) {
                    mSelectNode = null;
                }
                requestCustomerTree();
            }
        } else {
            // On any failure, the server message is shown and the current tree and list remain.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
