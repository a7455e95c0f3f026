// Stand-in for the maker's com.controll.widget library (not to be had): the item callback of a picker popup.
package com.controll.widget.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called with the tapped row of a picker popup; the popup is already dismissed.
 */
public interface OnOpenItemClick {
    void onOpenItemClick(AdapterView<?> parent, View view, int position, long id);
}
