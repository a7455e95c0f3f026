package com.pingan.admin.view.treeview.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One node of a tree shown by AndroidTreeView: a value, its children, selection and expansion
 * flags, and the holder that draws it.
 */
public class TreeNode {
    private Object mValue;
    private TreeNode mParent;
    /**
     * The live list is handed out by getChildren, so a child added through it directly keeps a
     * null parent.
     */
    private final List<TreeNode> mChildren = new ArrayList<>();
    private BaseNodeViewHolder mViewHolder;
    private boolean mSelected;
    private boolean mExpanded;

    /**
     * The invisible top node whose children are the first level of the tree.
     */
    public static TreeNode root() {
        // The root holds a null value.
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    /**
     * Sets the child's parent and returns this node rather than the child, so calls chain on the
     * same parent.
     */
    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        return this;
    }

    public TreeNode addChildren(Collection<TreeNode> children) {
        for (TreeNode child : children) {
            addChild(child);
        }
        return this;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Links both ways: the holder's mNode points back to this node. A null argument clears this
     * node's holder and leaves the previous holder's mNode unchanged.
     */
    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Draws one node. Its view is the row made by createNodeView above a container that holds
     * the children's views while the node is expanded.
     */
    public static abstract class BaseNodeViewHolder<E> {
        /**
         * Set by TreeNode.setViewHolder; it stays null until the holder is attached to a node.
         */
        protected TreeNode mNode;
        private LinearLayout mNodeItemsView;

        public BaseNodeViewHolder(Context context) {
        }

        /**
         * The row of this node; called once, when the node first shows.
         */
        public abstract View createNodeView(TreeNode node, E value);

        /**
         * Redraws the row from the node's current value and flags.
         */
        public void updateView() {
        }

        /**
         * The container of the children's rows, set by AndroidTreeView.
         */
        public LinearLayout getNodeItemsView() {
            return mNodeItemsView;
        }

        public void setNodeItemsView(LinearLayout nodeItemsView) {
            mNodeItemsView = nodeItemsView;
        }
    }
}
