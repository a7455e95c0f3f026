/*
 * Runs the left drawer of the map screen: a tab row picks a status filter, and each tab selection
 * clears the vehicle tree and requests vehicle locations, real or mock, from the session. onResult
 * turns the response into a tree of groups and vehicles through createTreeViewVehicles, which
 * walks the data recursively and reuses nodes kept in allNodes, so later responses update the
 * existing tree in place. Checking nodes updates the IMEI filter list and tells the
 * MapDrawerMenuDataListener which markers to show. Group menu items open add, edit, bind or delete
 * actions, whose results clear the tree and ask the fragment to refresh.
 */
package com.pingan.admin.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.MapGroupAddOrUpdateDialog;
import com.pingan.admin.dialog.MapGroupBindDialog;
import com.pingan.admin.fragment.MapManagerFragment;
import com.pingan.admin.inter.MapDrawerMenuDataListener;
import com.pingan.admin.inter.OnGroupMenuItemClickListener;
import com.pingan.admin.view.treeview.AndroidTreeView;
import com.pingan.admin.view.treeview.holder.MapTreeGroupHolder;
import com.pingan.admin.view.treeview.holder.MapTreeVehicleHolder;
import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsResp;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayoutLeftMenu implements OnResultDataListener, TabLayout.OnTabSelectedListener, View.OnClickListener, OnGroupMenuItemClickListener {

    private MapManagerFragment mFragment;
    private DrawerLayout mDrawerLayout;
    protected TabLayout mTabLayout;
    private LinearLayout mMenuContainer;
    private AndroidTreeView mTreeView;
    /**
     * Vehicles with an IMEI taken from the last location response, in tree order; the bind dialog
     * is offered only once this is set.
     */
    private List<OpenVehicle> mVehicles;
    private List<String> mFilterVehicles;
    /**
     * Chooses the mock request in requestData and makes every group menu item show a tip dialog
     * instead of its action.
     */
    private boolean isMockData;
    /**
     * Sent with each mock request and raised by one after each successful mock response.
     */
    private int mMockStep = 0;

    /**
     * Every node created since the last cleanTreeView; getTreeNode searches it to reuse nodes
     * instead of adding duplicates.
     */
    private List<TreeNode> allNodes = new ArrayList<>();
    private MapDrawerMenuDataListener mMapDrawerMenuDataListener;

    public DrawerLayoutLeftMenu(MapManagerFragment fragment, DrawerLayout drawerLayout) {
        mFragment = fragment;
        mDrawerLayout = drawerLayout;
        // Locked closed, so the drawer cannot be swiped open and is shown only through open() and
        // closed through close().
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mMenuContainer = drawerLayout.findViewById(R.id.drawer_menu_layout);
        mTabLayout = drawerLayout.findViewById(R.id.tab_layout);
        drawerLayout.findViewById(R.id.add_group_).setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(this);

        // One tab per string in the array; requestData and onResult map the tab position to a
        // status code.
        String[] menuTabs = drawerLayout.getResources().getStringArray(R.array.all_lnglat_tab);
        for (String menuTab : menuTabs) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(menuTab);
            mTabLayout.addTab(tab);
        }


    }

    public void open() {
        mDrawerLayout.openDrawer(mMenuContainer);
    }

    private void close() {
        mDrawerLayout.closeDrawer(mMenuContainer);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The old tree is dropped first so that the new status builds a fresh tree rather than
        // merging into nodes from the previous tab.
        cleanTreeView();
        requestData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Nulling mTreeView and emptying allNodes makes the next response build a new tree from
     * scratch; the filter list is emptied too because the new nodes all start checked.
     */
    public void cleanTreeView() {
        if (mTreeView != null) {
            if (mMenuContainer != null && mMenuContainer.getChildAt(2) != null) {
                // The tree view is appended to the container by createTreeViewVehicles and is
                // removed here as the child at index 2.
                mMenuContainer.removeViewAt(2);
            }
            mTreeView = null;
            allNodes.clear();
        }

        if (mFilterVehicles != null && mFilterVehicles.size() > 0) {
            mFilterVehicles.clear();
        }
    }

    public void requestData() {
        String status = "";
        // Position 1 sends "2", 2 sends "3", 3 sends "4"; position 0 or any other sends an empty
        // status.
        switch (mTabLayout.getSelectedTabPosition()) {
            case 1:
                status = "2";
                break;
            case 2:
                status = "3";
                break;
            case 3:
                status = "4";
                break;
        }

        //判断是否是模拟车辆数据
        if (isMockData) {
            GetMockAllLngLatsReq req = new GetMockAllLngLatsReq();
            req.setStatus(status);
            String type = "amap";
            // The preference defaults to true, so "google" is sent only when it has been set to
            // false.
            if (!SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true)) {
                type = "google";
            }
            req.setType(type);
            // The mock request also carries the current step.
            req.setStep(mMockStep);
            Cheoa.getSession().getMockAllLngLatsGroup(req, this);
        } else {
            GetAllLngLatsReq req = new GetAllLngLatsReq();
            req.setStatus(status);
            String type = "amap";
            if (!SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true)) {
                type = "google";
            }
            req.setType(type);
            Cheoa.getSession().getAllLngLatsGroup(req, this);
        }
    }

    public void setMapDrawerMenuDataListener(MapDrawerMenuDataListener mapDrawerMenuDataListener) {
        mMapDrawerMenuDataListener = mapDrawerMenuDataListener;
    }

    /**
     * Returns the vehicles that have an IMEI, in the order the recursive walk meets them; groups
     * are not included.
     */
    private List<OpenVehicle> createTreeViewVehicles(List<OpenVehicle> vehicles) {
        List<OpenVehicle> selectVehicles = new ArrayList<>();
        List<TreeNode> nodes = new ArrayList<>();
        // Top-level items have no parent node, and their parent name and id are left untouched.
        treeViewVehicleDataAppend(nodes, vehicles, null, selectVehicles, null, null);
        // Nodes are attached to a root only when no tree exists yet; otherwise the new values have
        // already been pushed into the existing nodes by getTreeNode, and new nodes added to it.
        if (mTreeView == null) {
            TreeNode root = TreeNode.root();
            root.addChildren(nodes);
            mTreeView = new AndroidTreeView(mDrawerLayout.getContext(), root);
            mTreeView.setDefaultAnimation(false);
            mTreeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
            View view = mTreeView.getView();
            view.setBackgroundColor(Color.WHITE);
            mMenuContainer.addView(view);
            mTreeView.expandAll();

            mTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    // Only vehicles with a plate number react to a click: the listener is told and
                    // the drawer closes; group clicks do nothing here.
                    if (value instanceof OpenVehicle) {
                        OpenVehicle vehicle = (OpenVehicle) value;
                        if (TextUtils.isEmpty(vehicle.getPlateNo())) {
                            return;
                        }
                        if (mMapDrawerMenuDataListener != null) {
                            mMapDrawerMenuDataListener.onClickVehicle(vehicle);
                        }
                        close();
                    }
                }
            });

        }
        return selectVehicles;
    }

    /**
     * An item with an IMEI is a vehicle node, an item without one is handled only if it is an
     * OpenGroupNode, and anything else gets no node. Each item first takes the name and id of its
     * enclosing group as its parent name and id.
     */
    private void treeViewVehicleDataAppend(List<TreeNode> allPoints,
                                           List<OpenVehicle> points,
                                           TreeNode pointNode,
                                           List<OpenVehicle> vehicles,
                                           String parentPointName,
                                           String parentPointId) {
        if (points == null || points.size() == 0) {
            return;
        }
        for (OpenVehicle point : points) {
            String imei = point.getImei();
            TreeNode node = null;
            if (!TextUtils.isEmpty(parentPointName)) {
                point.setParentName(parentPointName);
            }
            if (!TextUtils.isEmpty(parentPointId)) {
                point.setParentId(parentPointId);
            }
            if (!TextUtils.isEmpty(imei)) {
                node = getTreeNode(point);
                if (node == null) {
                    node = new TreeNode(point).setViewHolder(new MapTreeVehicleHolder(mDrawerLayout.getContext())
                            .setOnGroupMenuItemClickListener(this));
                    // New nodes start checked, which matches the empty filter list left by
                    // cleanTreeView.
                    node.setSelected(true);
                    allNodes.add(node);
                }
                // The vehicle is returned whether its node is new or reused.
                vehicles.add(point);
            } else {
                if (point instanceof OpenGroupNode) {
                    node = getTreeNode(point);
                    if (node == null) {
                        node = new TreeNode(point).setViewHolder(new MapTreeGroupHolder(mDrawerLayout.getContext())
                                .setOnGroupMenuItemClickListener(this));
                        node.setSelected(true);
                        allNodes.add(node);
                    }

                    // Subgroups are put before the group's own vehicles, so they come first under
                    // the group and are walked first.
                    List<OpenVehicle> tempList = new ArrayList<>();
                    OpenGroupNode groupNode = ((OpenGroupNode) point);
                    List<OpenGroupNode> children = groupNode.getChildren();
                    if (children != null && children.size() > 0) {
                        tempList.addAll(children);
                    }
                    List<OpenVehicle> lngLat = groupNode.getLngLat();
                    if (lngLat != null && lngLat.size() > 0) {
                        tempList.addAll(lngLat);
                    }
                    if (tempList.size() > 0) {
                        // Recursion passes this group's node as the parent, plus its name and id
                        // for stamping onto the children.
                        treeViewVehicleDataAppend(allPoints, tempList, node, vehicles, groupNode.getName(), point.getId());
                    }
                }
            }
            // While the tree is being built every node is linked; afterwards only new nodes (no
            // parent yet) are added to the tree, so existing nodes are never attached twice.
            if (node != null && mTreeView == null) {
                if (pointNode != null) {
                    pointNode.addChild(node);
                } else {
                    allPoints.add(node);
                }
            } else if (node != null && node.getParent() == null) {
                mTreeView.addNode(pointNode, node);
            }
        }
    }


    /**
     * Returns null while no tree exists, so the first build always creates fresh nodes. On a match
     * the node takes the new object as its value and its view is redrawn, so a later response with
     * moved positions updates the existing rows.
     */
    private TreeNode getTreeNode(OpenVehicle vehicle) {
        TreeNode treeNode = null;
        if (mTreeView != null && allNodes.size() > 0) {
            for (TreeNode node : allNodes) {
                Object obj = node.getValue();
                if (obj instanceof OpenGroupNode) {
                    OpenGroupNode groupNode = (OpenGroupNode) obj;
                    // Group nodes are matched only against groups by id, and vehicle nodes by IMEI,
                    // so a group and a vehicle sharing an id never collide.
                    if (vehicle instanceof OpenGroupNode && groupNode.getId().equals(vehicle.getId())) {
                        treeNode = node;
                        node.setValue(vehicle);
                        break;
                    }
                } else if (obj instanceof OpenVehicle) {
                    OpenVehicle v = (OpenVehicle) obj;
                    if (v.getImei().equals(vehicle.getImei())) {
                        treeNode = node;
                        node.setValue(vehicle);
                        break;
                    }
                }
            }
        }
        if (treeNode != null) {
            treeNode.getViewHolder().updateView();
        }
        return treeNode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_:
                // Null group and null parent id are passed when the drawer's add button opens the
                // editor.
                showMapGroupEditorDialog(null, null);
                break;
        }
    }

    @Override
    public void onGroupMenuItemClick(OpenGroupNode vehicle, MenuItem item) {
        // In mock mode every menu item shows the same dialog: cancel dials the service number, and
        // confirm opens the shopping page.
        if (isMockData) {
            String message = mFragment.getString(R.string.text_map_gps_mock) + "\n" + mFragment.getString(R.string.text_map_gps_contacts);
            new ConfirmDialog()
                    .setContent(message)
                    .setCancelTextResId(R.string.text_contact_service)
                    .setConfirmTextResId(R.string.label_home_shopping)
                    .setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.dial(mDrawerLayout.getContext(), mFragment.getResources().getString(R.string.cheoa_contact_service));
                        }
                    })
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShoppingWebActivity.launcherShopping(mFragment.getActivity(), 0, "GPS");
                        }
                    })
                    .show(mFragment.getChildFragmentManager(), "mock_data_tips");
        } else {
            switch (item.getItemId()) {
                case R.id.add_group:
                    // Adding passes the clicked group along with its id as the parent id; editing
                    // passes the group with no parent id.
                    showMapGroupEditorDialog(vehicle, vehicle.getId());
                    break;
                case R.id.editor:
                    showMapGroupEditorDialog(vehicle, null);
                    break;
                case R.id.vehicle:
                    // Binding is offered only after a location response has set mVehicles, which
                    // the dialog receives as its choices.
                    if (mVehicles != null) {
                        MapGroupBindDialog bindDialog = new MapGroupBindDialog();
                        bindDialog.setVehicles(mVehicles);
                        bindDialog.setGroupNode(vehicle);
                        bindDialog.setConfirmOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanTreeView();
                                mFragment.refresh();
                            }
                        });
                        bindDialog.show(mFragment.getChildFragmentManager(), "bind_vehicle_group");
                    }
                    break;
                case R.id.delete:
                    new ConfirmDialog()
                            .setContent(mFragment.getString(R.string.text_delete_group_dialog, vehicle.getName()))
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VehicleMapGroupReq req = new VehicleMapGroupReq();
                                    req.setIds(vehicle.getId());
                                    // Only the request is sent here; onResult's VehicleMapGroupReq
                                    // branch clears the tree and refreshes once it succeeds.
                                    Cheoa.getSession().vehicleGroupRemove(req, DrawerLayoutLeftMenu.this);
                                }
                            })
                            .show(mFragment.getChildFragmentManager(), "delete_group");
                    break;
            }
        }

    }

    /**
     * The filter list holds the IMEIs of every vehicle unchecked since the tree was built
     * (cleanTreeView empties it); checking a vehicle again takes it out.
     */
    @Override
    public void onNodeChecked(TreeNode node, OpenVehicle obj, boolean b) {
        if (mFilterVehicles == null) {
            mFilterVehicles = new ArrayList<>();
        }
        // A group toggle spreads to all its descendants, and a vehicle toggle records or removes
        // its own IMEI; either way the listener gets one onCarMarkerChangeFinish after all marker
        // changes.
        if (obj instanceof OpenGroupNode) {
            List<TreeNode> childs = node.getChildren();
            vehicleToggleVisible(childs, b);
        } else {
            if (b == false) {
                mFilterVehicles.add(obj.getImei());
            } else {
                mFilterVehicles.remove(obj.getImei());
            }
            if (mMapDrawerMenuDataListener != null) {
                mMapDrawerMenuDataListener.onCarMarkerVisible(obj, b);
            }
        }

        if (mMapDrawerMenuDataListener != null) {
            mMapDrawerMenuDataListener.onCarMarkerChangeFinish();
        }
    }

    /**
     * Sets each node's checked state and redraws it; subgroups recurse, and vehicles update the
     * filter list and their marker one by one.
     */
    private void vehicleToggleVisible(List<TreeNode> nodes, boolean b) {
        if (nodes == null || nodes.size() == 0) {
            return;
        }
        for (TreeNode node : nodes) {
            node.setSelected(b);
            node.getViewHolder().updateView();
            OpenVehicle vehicle = (OpenVehicle) node.getValue();
            if (vehicle instanceof OpenGroupNode) {
                List<TreeNode> childs = node.getChildren();
                if (childs != null && childs.size() > 0) {
                    vehicleToggleVisible(childs, b);
                }
            } else {
                if (b == false) {
                    mFilterVehicles.add(vehicle.getImei());
                } else {
                    mFilterVehicles.remove(vehicle.getImei());
                }

                if (mMapDrawerMenuDataListener != null) {
                    mMapDrawerMenuDataListener.onCarMarkerVisible(vehicle, b);
                }
            }
        }
    }

    /**
     * Stays null until the first check toggle, and the live list is returned rather than a copy.
     */
    public List<String> getFilterVehicles() {
        return mFilterVehicles;
    }

    /**
     * The tree is dropped only when the dialog asks for a reset; otherwise the refresh can merge
     * new data into the existing nodes through getTreeNode.
     */
    private void showMapGroupEditorDialog(OpenGroupNode node, String parentId) {
        MapGroupAddOrUpdateDialog dialog = new MapGroupAddOrUpdateDialog();
        dialog.setGroupNode(node);
        dialog.setParentId(parentId);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isResetTree()) {
                    cleanTreeView();
                }
                mFragment.refresh();
            }
        });
        dialog.show(mFragment.getChildFragmentManager(), "add_update_group");
    }

    public boolean isMockData() {
        return isMockData;
    }

    public void setMockData(boolean mockData) {
        isMockData = mockData;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // A successful location response is built into the tree, a successful mock response is
        // too, and a successful group removal clears the tree and refreshes.
        if (response.isSuccess()) {
            if (response instanceof GetAllLngLatsGroupResp) {
                //根据筛选状态反馈结果.
                GetAllLngLatsReq req = (GetAllLngLatsReq) request;
                String status = "";
                // The status is worked out again from the tab selected now and compared with the
                // one in the request, so a late response for an earlier tab is not built into the
                // tree. Example: a request sent on tab 1 carries "2"; if tab 2 ("3") is selected
                // before it returns, the data is dropped and mVehicles becomes empty.
                switch (mTabLayout.getSelectedTabPosition()) {
                    case 1:
                        status = "2";
                        break;
                    case 2:
                        status = "3";
                        break;
                    case 3:
                        status = "4";
                        break;
                }
                if (status.equals(req.getStatus())) {
                    List<OpenGroupNode> vehicles = ((GetAllLngLatsGroupResp) response).getData();
                    List<OpenVehicle> tempList = new ArrayList<>();
                    if (vehicles.size() > 0) {
                        // Only the first root group is used: its subgroups and then its vehicles
                        // become the top-level items of the tree.
                        OpenGroupNode nodes = vehicles.get(0);
                        if (nodes.getChildren().size() > 0) {
                            tempList.addAll(nodes.getChildren());
                        }
                        if (nodes.getLngLat().size() > 0) {
                            tempList.addAll(nodes.getLngLat());
                        }
                    }

                    mVehicles = createTreeViewVehicles(tempList);
                } else {
                    mVehicles = new ArrayList<>();
                }
                // The listener gets the list even when it is empty, together with the request and
                // response.
                if (mMapDrawerMenuDataListener != null) {
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
                }

            } else if (response instanceof GetMockAllLngLatsResp) {
                List<OpenVehicle> vehicles = new ArrayList<>(((GetMockAllLngLatsResp) response).getData().getLngLats());

                // The step is raised after each successful mock response; when it reaches
                // Integer.MAX_VALUE the maps are cleared and it goes back to 0.
                mMockStep++;

                if (mMockStep >= Integer.MAX_VALUE) {
                    mFragment.clearMaps();
                    mMockStep = 0;
                }

                mVehicles = createTreeViewVehicles(vehicles);
                if (mMapDrawerMenuDataListener != null) {
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
                }
            } else if (request instanceof VehicleMapGroupReq) {
                cleanTreeView();
                mFragment.refresh();
            }
        } else {
            // A failed location response still hands the previous mVehicles to the listener; every
            // other failure is shown as a warning toast with the server message.
            if (response instanceof GetAllLngLatsGroupResp) {
                if (mMapDrawerMenuDataListener != null) {
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
                }
            } else {
                ToastUtil.warning(mDrawerLayout.getContext(), response.getMessage());
            }

        }
    }
}
