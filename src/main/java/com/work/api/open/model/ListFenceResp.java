/*
 * Holds the fences from the reply; the list reference given to setData is what getData returns,
 * null before.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenFence;

import java.util.List;

/**
 * Reply of fence.listFence: a list of OpenFence.
 */
public class ListFenceResp extends BaseResp {

    private List<OpenFence> data;

    public List<OpenFence> getData() {
        return data;
    }

    public void setData(List<OpenFence> data) {
        this.data = data;
    }
}
