/*
 * Holds one menu entry for a multi-type list adapter: icons, a title as an int or a string, an
 * optional Intent or Fragment target, a display value, a remind flag, a count and an attached
 * object. Each constructor fills only its own fields and leaves the rest at Java defaults. Only
 * two constructors set the adapter's layout fields; every other entry reports item type 0 and span
 * size 0.
 */
package com.pingan.admin.model;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuParam implements MultiItemEntity {
    private int icon;
    /**
     * Second icon; only the four-argument constructor with two icons sets it.
     */
    private int sicon;
    private int title;
    private Intent intent;
    private Fragment fragment;
    /**
     * String title, used by the (String, Object) constructor in place of the int title.
     */
    private String sTitle;
    private String value;
    private boolean remind;
    private Object obj;
    private int count;
    /**
     * Layout type and grid span read by the adapter through getItemType and getSpanSize.
     */
    private int itemType, spanSize;

    /**
     * Title-only entry: the only constructor giving item type 1 and a span of 4, so it fills a
     * 4-column row by itself.
     */
    public MenuParam(int title) {
        this.title = title;
        itemType = 1;
        spanSize = 4;
    }

    public MenuParam(int title, String value) {
        this.title = title;
        this.value = value;
    }

    public MenuParam(int title,Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    public MenuParam(int title,Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public MenuParam(int icon,int title, String value) {
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    public MenuParam(int icon,int sicon,int title, String value) {
        this.icon = icon;
        this.title = title;
        this.sicon = sicon;
        this.value = value;
    }

    /**
     * Icon, title and Intent: the only constructor that sets item type 0 with a span of 1, so four
     * such entries share one 4-column row.
     */
    public MenuParam(int icon,int title, Intent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        itemType = 0;
        spanSize = 1;
    }

    public MenuParam(int icon,int title, Fragment fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public MenuParam(String sTitle, Object obj) {
        this.sTitle = sTitle;
        this.obj = obj;
    }

    public MenuParam(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    public Object getObj() {
        return obj;
    }

    public String getSTitle() {
        return sTitle;
    }

    public int getSicon() {
        return sicon;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean getRemind() {
        return remind;
    }

    /**
     * Returns this so the flag can be chained onto a constructor call.
     */
    public MenuParam setRemind(boolean hasRemind) {
        this.remind = hasRemind;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }
}
