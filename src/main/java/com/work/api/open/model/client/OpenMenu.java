/*
 * Describes one menu entry as a bean with a url, name, icon, count and a list of child entries of
 * the same type, so entries form a tree of any depth.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A home menu entry with its sub-menus.
 */
public class OpenMenu extends ClientModel {

    private String url;
    /**
     * count is a primitive int and reads 0 when never set.
     */
    private int count;
    private List<OpenMenu> subMenus;
    private String name;
    private String icon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OpenMenu> getSubMenus() {
        // Returns the live child list, which is null until setSubMenus is called.
        return subMenus;
    }

    public void setSubMenus(List<OpenMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
