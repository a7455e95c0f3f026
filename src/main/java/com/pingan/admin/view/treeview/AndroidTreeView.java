/*
 * Builds an Android view for a TreeNode tree, where each node's view holder keeps the container
 * for that node's child rows. getView gives the root a holder whose container is the scroll view's
 * list, then expands the root. expandNode fills a container with rows the first time, and
 * createNodeView makes each row plus a hidden child container. Tapping a row calls the click
 * listener and then toggles the node. Nodes get rows only after getView has run, because
 * expandNode and addNode do nothing for a node with no container.
 */
package com.pingan.admin.view.treeview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pingan.admin.view.treeview.model.TreeNode;

/**
 * Shows a TreeNode tree as nested rows in a scroll view. Each level's children sit in a container
 * drawn with the default container style (its padding gives the indent). Tapping a row tells the
 * click listener, then opens or closes the node when it has children.
 */
public class AndroidTreeView {
    private final Context mContext;
    private final TreeNode mRoot;
    private int mContainerStyle;
    /**
     * Fading in each time a container opens is on by default.
     */
    private boolean isAnimation = true;
    private TreeNode.TreeNodeClickListener mNodeClickListener;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        isAnimation = defaultAnimation;
    }

    public void setDefaultContainerStyle(int style) {
        mContainerStyle = style;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        mNodeClickListener = listener;
    }

    /**
     * Builds the view of the tree with its first level shown.
     */
    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(items, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
        // The root never gets a row of its own, so its holder makes none and only carries the
        // top-level container.
        mRoot.setViewHolder(new TreeNode.BaseNodeViewHolder<Object>(mContext) {
            @Override
            public View createNodeView(TreeNode node, Object value) {
                return null;
            }
        });
        mRoot.getViewHolder().setNodeItemsView(items);
        expandNode(mRoot);
        return scrollView;
    }

    public void expandAll() {
        expandAll(mRoot);
    }

    /**
     * Each parent is expanded before its children, because expanding it builds the child rows and
     * their containers, which the recursive calls then fill.
     */
    private void expandAll(TreeNode node) {
        expandNode(node);
        for (TreeNode child : node.getChildren()) {
            expandAll(child);
        }
    }

    /**
     * Shows the node's children, building their rows the first time.
     */
    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        // A node whose row is not built yet has no container, so only its expanded flag changes.
        if (holder == null || holder.getNodeItemsView() == null) return;
        LinearLayout items = holder.getNodeItemsView();
        // Rows are built only once, and later expands just show them again; children added
        // afterwards get their rows through addNode.
        if (items.getChildCount() == 0) {
            for (TreeNode child : node.getChildren()) {
                items.addView(createNodeView(child));
            }
        }
        items.setVisibility(View.VISIBLE);
        if (isAnimation) {
            items.setAlpha(0f);
            items.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Adds the node under the parent (the root when null), with its row once the parent's rows
     * are built.
     */
    public void addNode(TreeNode parent, TreeNode node) {
        if (parent == null) parent = mRoot;
        parent.addChild(node);
        TreeNode.BaseNodeViewHolder holder = parent.getViewHolder();
        // The row is added only when the parent's rows are already built or the parent is open. A
        // closed, never-built parent gets its new child's row on its first expand instead, so the
        // row is not added twice.
        if (holder != null && holder.getNodeItemsView() != null
                && (parent.isExpanded() || holder.getNodeItemsView().getChildCount() > 0)) {
            holder.getNodeItemsView().addView(createNodeView(node));
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.getNodeItemsView() != null) {
            // Collapsing only hides the container and keeps its rows for the next expand.
            holder.getNodeItemsView().setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private View createNodeView(final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        LinearLayout wrapper = new LinearLayout(mContext);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View row = holder.createNodeView(node, node.getValue());
        wrapper.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The four-argument constructor applies mContainerStyle as the container's style resource,
        // so the indent comes from that style.
        LinearLayout items = new LinearLayout(mContext, null, 0, mContainerStyle);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setVisibility(View.GONE);
        wrapper.addView(items, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Storing the container on the node's holder is what lets expandNode, addNode and
        // collapseNode find this node's child rows.
        holder.setNodeItemsView(items);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNodeClickListener != null) {
                    mNodeClickListener.onClick(node, node.getValue());
                }
                // For a leaf, a tap only notifies the listener, and updateView runs only after a
                // node with children has been toggled.
                if (node.getChildren().size() > 0) {
                    if (node.isExpanded()) collapseNode(node);
                    else expandNode(node);
                    node.getViewHolder().updateView();
                }
            }
        });
        return wrapper;
    }
}
