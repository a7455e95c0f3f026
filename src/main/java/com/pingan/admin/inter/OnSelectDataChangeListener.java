/*
 * Parameterless callback that signals the selected data has changed.
 */
package com.pingan.admin.inter;

public interface OnSelectDataChangeListener {
    void onChange();
}
