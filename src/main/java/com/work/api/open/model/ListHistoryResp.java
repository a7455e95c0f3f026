/*
 * Holds the history entries from the reply; the list is kept by reference and is null until
 * setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenHistory;

import java.util.List;

/**
 * Reply of history.listHistory: a list of OpenHistory.
 */
public class ListHistoryResp extends BaseResp {

    private List<OpenHistory> data;

    public List<OpenHistory> getData() {
        return data;
    }

    public void setData(List<OpenHistory> data) {
        this.data = data;
    }
}
