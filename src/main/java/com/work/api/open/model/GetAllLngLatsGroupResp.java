/*
 * Wraps the list of group nodes under data. setData keeps the list reference it is given, so later
 * changes to that list show through getData.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroupNode;

import java.util.List;

/**
 * Reply of monitor.getAllLngLatsGroup: a list of OpenGroupNode.
 */
public class GetAllLngLatsGroupResp extends BaseResp {

    private List<OpenGroupNode> data;

    public List<OpenGroupNode> getData() {
        return data;
    }

    public void setData(List<OpenGroupNode> data) {
        this.data = data;
    }
}
