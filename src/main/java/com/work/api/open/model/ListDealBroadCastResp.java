/*
 * Holds the broadcast entries from the reply, using the same OpenBroadcast type as the plain
 * broadcast list; null until set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenBroadcast;

import java.util.List;

/**
 * Reply of adminBroadCast.listDealBroadCast: a list of OpenBroadcast.
 */
public class ListDealBroadCastResp extends BaseResp {

    private List<OpenBroadcast> data;

    public List<OpenBroadcast> getData() {
        return data;
    }

    public void setData(List<OpenBroadcast> data) {
        this.data = data;
    }
}
