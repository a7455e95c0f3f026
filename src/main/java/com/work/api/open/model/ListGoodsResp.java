package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * Reply of goodsTask.listGoodsTask and goods.listGoods: a list of OpenScheduling.
 */
public class ListGoodsResp extends BaseResp {

    /**
     * Null until set; the caller's list is stored by reference.
     */
    private List<OpenScheduling> data;

    public List<OpenScheduling> getData() {
        return data;
    }

    public void setData(List<OpenScheduling> data) {
        this.data = data;
    }
}
