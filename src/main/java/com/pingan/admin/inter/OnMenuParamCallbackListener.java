/*
 * Single callback that hands back the MenuParam of a tapped menu entry.
 */
package com.pingan.admin.inter;

import com.pingan.admin.model.MenuParam;

public interface OnMenuParamCallbackListener {
    void onMenuClick(MenuParam menuParam);
}
