/*
 * Holds the orders from the reply; getData returns the same list reference given to setData, or
 * null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenOrder;

import java.util.List;

/**
 * Reply of productOrder.listSchOrder: a list of OpenOrder.
 */
public class ListSchOrderResp extends BaseResp {

    private List<OpenOrder> data;

    public List<OpenOrder> getData() {
        return data;
    }

    public void setData(List<OpenOrder> data) {
        this.data = data;
    }
}
