/*
 * Holds the customize entries from the reply; the list reference passed to setData is returned as
 * is by getData.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenCustomize;

import java.util.List;

/**
 * Reply of customize.listCustomize: a list of OpenCustomize.
 */
public class ListCustomizeResp extends BaseResp {

    private List<OpenCustomize> data;

    public List<OpenCustomize> getData() {
        return data;
    }

    public void setData(List<OpenCustomize> data) {
        this.data = data;
    }
}
