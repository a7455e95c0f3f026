/*
 * Renders a checkable group row in a map tree and reports checks and menu choices to an
 * OnGroupMenuItemClickListener. createNodeView inflates the row, wires the checkbox and a lazily
 * built popup menu, then calls updateView. updateView sets the label and checkbox from the node's
 * current value and selection, so it can be called again to refresh the row.
 */
package com.pingan.admin.view.treeview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.pingan.admin.R;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.inter.OnGroupMenuItemClickListener;
import com.pingan.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenGroupNode;

public class MapTreeGroupHolder extends TreeNode.BaseNodeViewHolder<OpenGroupNode> {

    private TextView mName;
    private CheckBox mChecked;
    private PopMenuHelper mMenu;
    private LayoutInflater mInflater;
    /**
     * May be null; every callback checks it before use, so clicks are ignored until a listener is
     * set.
     */
    private OnGroupMenuItemClickListener onGroupMenuItemClickListener;

    public MapTreeGroupHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(final TreeNode node, final OpenGroupNode value) {

        final View view = mInflater.inflate(R.layout.holder_map_tree_group, null, false);
        mName = view.findViewById(R.id.name);
        mChecked = view.findViewById(R.id.checked);
        mChecked.setChecked(mNode.isSelected());
        mChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The node's selection is updated before the listener is told, so the listener
                // sees the new state on the node as well as in the flag.
                node.setSelected(mChecked.isChecked());
                if (onGroupMenuItemClickListener != null) {
                    onGroupMenuItemClickListener.onNodeChecked(node, value, mChecked.isChecked());
                }
            }
        });

        final View more = view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built once per holder on the first click and reused on later clicks.
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.map_group, more,
                            new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (onGroupMenuItemClickListener != null) {
                                        // Passes the value taken from mNode at click time, with
                                        // the chosen menu item.
                                        onGroupMenuItemClickListener.onGroupMenuItemClick((OpenGroupNode) mNode.getValue(), item);
                                    }
                                    // Returning false tells PopupMenu the click was not consumed.
                                    return false;
                                }
                            });
                }
                mMenu.showMenu(mInflater.getContext());
            }
        });
        updateView();
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();
        OpenGroupNode value = (OpenGroupNode) mNode.getValue();
        // Label is the name followed by the total in parentheses, for example name "North" and
        // total 12 give "North(12)".
        String name = value.getName() + "(" + value.getTotal() + ")";
        mName.setText(name);
        // Keeps the checkbox in line with the node when selection is changed from outside the row.
        mChecked.setChecked(mNode.isSelected());
    }

    public MapTreeGroupHolder setOnGroupMenuItemClickListener(OnGroupMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }
}
