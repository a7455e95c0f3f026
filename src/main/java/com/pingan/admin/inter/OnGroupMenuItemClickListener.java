/*
 * Callbacks from the vehicle group tree: a menu item chosen on a group node, and a vehicle's node
 * being checked or unchecked.
 */
package com.pingan.admin.inter;

import android.view.MenuItem;

import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;

public interface OnGroupMenuItemClickListener {
    void onGroupMenuItemClick(OpenGroupNode node, MenuItem item);
    void onNodeChecked(TreeNode treeNode, OpenVehicle vehicle, boolean checked);
}
