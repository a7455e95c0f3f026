/*
 * Holds the customer tree entries from the reply; getData returns the list given to setData, or
 * null if it was never set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenCustomerTree;

import java.util.List;

/**
 * Reply of customer.listCustomerTree: a list of OpenCustomerTree.
 */
public class ListCustomerTreeResp extends BaseResp {

    private List<OpenCustomerTree> data;

    public List<OpenCustomerTree> getData() {
        return data;
    }

    public void setData(List<OpenCustomerTree> data) {
        this.data = data;
    }
}
