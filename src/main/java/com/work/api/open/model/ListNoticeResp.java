/*
 * Holds the notices from the reply; the list reference stored by setData is returned by getData,
 * else null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenNotice;

import java.util.List;

/**
 * Reply of notice.listNotice: a list of OpenNotice.
 */
public class ListNoticeResp extends BaseResp {

    private List<OpenNotice> data;

    public List<OpenNotice> getData() {
        return data;
    }

    public void setData(List<OpenNotice> data) {
        this.data = data;
    }
}
