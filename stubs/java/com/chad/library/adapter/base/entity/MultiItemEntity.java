// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an item that names its row type.
package com.chad.library.adapter.base.entity;

/**
 * Implemented by items of a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();

    /** Columns the row takes in a grid; one unless the item says otherwise. */
    default int getSpanSize() {
        // Not part of the library's interface, which declares only getItemType().
        return 1;
    }
}
