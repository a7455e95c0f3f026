/*
 * Callbacks from the customer tree: a menu item chosen on a customer node, and a tree node being
 * expanded.
 */
package com.pingan.admin.inter;

import android.view.MenuItem;

import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenCustomerTree;

public interface OnCustomerMenuItemClickListener {
    void onGroupMenuItemClick(OpenCustomerTree node, MenuItem item);
    void onGroupExpand(TreeNode treeNode);
}
