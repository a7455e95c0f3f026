/*
 * Holds the remind types from the reply, typed as OpenRemind like the remind list; null until
 * setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenRemind;

import java.util.List;

/**
 * Reply of remind.listRemindType: a list of OpenRemind.
 */
public class ListRemindTypeResp extends BaseResp {

    private List<OpenRemind> data;

    public List<OpenRemind> getData() {
        return data;
    }

    public void setData(List<OpenRemind> data) {
        this.data = data;
    }
}
