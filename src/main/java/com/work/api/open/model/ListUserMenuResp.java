/*
 * Adds a data list of OpenMenu to the reply; setData stores the given list as is, null included.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMenu;

import java.util.List;

/**
 * Reply of menu.listUserMenu: a list of OpenMenu.
 */
public class ListUserMenuResp extends BaseResp {

    private List<OpenMenu> data;

    public List<OpenMenu> getData() {
        return data;
    }

    public void setData(List<OpenMenu> data) {
        this.data = data;
    }
}
