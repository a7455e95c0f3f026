/*
 * Groups a list of OpenSmsWz items with a total, both held exactly as set.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * The violation-check bills with their total.
 */
public class OpenWz extends ClientModel {

    /**
     * Set separately from items and never derived from them, so the two can disagree.
     */
    private String total;
    private List<OpenSmsWz> items;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OpenSmsWz> getItems() {
        return items;
    }

    public void setItems(List<OpenSmsWz> items) {
        this.items = items;
    }
}
