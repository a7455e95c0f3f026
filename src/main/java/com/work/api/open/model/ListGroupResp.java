/*
 * Holds the groups from the reply; getData returns the same list given to setData, or null before
 * that.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroup;

import java.util.List;

/**
 * Reply of group.listGroup: a list of OpenGroup.
 */
public class ListGroupResp extends BaseResp {

    private List<OpenGroup> data;

    public List<OpenGroup> getData() {
        return data;
    }

    public void setData(List<OpenGroup> data) {
        this.data = data;
    }
}
