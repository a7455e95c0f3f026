/*
 * Unlike the list replies, data here holds a single OpenWz object, not a list.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenWz;

/**
 * Reply of genericBill.listWz: one OpenWz.
 */
public class ListWzResp extends BaseResp {

    private OpenWz data;

    public OpenWz getData() {
        return data;
    }

    public void setData(OpenWz data) {
        this.data = data;
    }
}
