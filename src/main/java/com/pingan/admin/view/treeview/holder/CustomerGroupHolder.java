/*
 * Renders one customer-group row in a tree and forwards the row's clicks to a single
 * OnCustomerMenuItemClickListener. createNodeView inflates the row, wires three click targets
 * (overflow menu, add-group button and expand arrow), and picks which buttons show from the
 * group's id. It then calls updateView, which holds all data-dependent styling, so updateView can
 * be called again later to refresh the row. The listener may be set before or after the view is
 * built, because each click handler reads the field when it fires.
 */
package com.pingan.admin.view.treeview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.pingan.admin.R;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.inter.OnCustomerMenuItemClickListener;
import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenCustomerTree;

/**
 * Binds an OpenCustomerTree value to a group row; each instance keeps references to one inflated
 * row's views.
 */
public class CustomerGroupHolder extends TreeNode.BaseNodeViewHolder<OpenCustomerTree> {

    private TextView mName;
    private ImageView mExpand;
    /**
     * Created lazily on the first overflow click and then reused, so every later click shows the
     * same menu.
     */
    private PopMenuHelper mMenu;
    private LayoutInflater mInflater;
    private OnCustomerMenuItemClickListener onGroupMenuItemClickListener;

    public CustomerGroupHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(TreeNode node, OpenCustomerTree value) {

        final View view = mInflater.inflate(R.layout.holder_customer_tree_group, null, false);
        mName = view.findViewById(R.id.name);
        View more = view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.customer_group, more,
                            new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (onGroupMenuItemClickListener != null) {
                                        // Reads the value from mNode at click time rather than
                                        // capturing the createNodeView argument. The menu item
                                        // tells the listener which action was chosen.
                                        onGroupMenuItemClickListener.onGroupMenuItemClick((OpenCustomerTree) mNode.getValue(), item);
                                    }
                                    // Returning false reports the menu click as not consumed.
                                    return false;
                                }
                            });
                }
                mMenu.showMenu(mInflater.getContext());
            }
        });
        View addGroupView = view.findViewById(R.id.add_group_);
        addGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupMenuItemClickListener != null) {
                    // A null item marks this as the add-group action, as opposed to a choice from
                    // the popup menu.
                    onGroupMenuItemClickListener.onGroupMenuItemClick((OpenCustomerTree) mNode.getValue(), null);
                }
            }
        });

        // A group with a real id gets the overflow menu only. An empty id or the id "0" gets the
        // add-group button instead, for example id "0" gives add visible and more gone.
        if (!TextUtils.isEmpty(value.getId()) && !"0".equals(value.getId())) {
            addGroupView.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
        } else {
            addGroupView.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        }

        mExpand = view.findViewById(R.id.expand);
        // The arrow is shown only when the node has children at build time. Its visibility is not
        // updated later by updateView.
        if (node.getChildren().size() > 0) {
            mExpand.setVisibility(View.VISIBLE);
        } else {
            mExpand.setVisibility(View.GONE);
        }
        mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupMenuItemClickListener != null) {
                    // Expanding is left to the listener. This row only changes its icon when
                    // updateView next reads isExpanded.
                    onGroupMenuItemClickListener.onGroupExpand(node);
                }
            }
        });

        updateView();
        return view;
    }

    /**
     * Re-reads the node's current value and state, so the name, selection colour and arrow icon
     * follow later changes. It needs createNodeView to have set mName and mExpand first.
     */
    @Override
    public void updateView() {
        super.updateView();
        OpenCustomerTree value = (OpenCustomerTree) mNode.getValue();
        mName.setText(value.getCustomerName());
        if (mNode.isSelected()) {
            mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.color_2da0f0));
        } else {
            mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.color_333333));
        }
        mExpand.setImageResource(mNode.isExpanded() ? R.mipmap.icon_xiala : R.mipmap.icon_xiala_right);
    }

    public CustomerGroupHolder setOnGroupMenuItemClickListener(OnCustomerMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }

}
