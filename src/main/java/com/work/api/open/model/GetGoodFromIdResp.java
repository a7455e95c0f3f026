/*
 * Wraps one OpenGoods under data, and both replies share this one type. The field stays null until
 * setData stores a reference.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGoods;

/**
 * Reply of goods.getGoodsFromId and goodsTask.getGoodsTaskFromId: one OpenGoods.
 */
public class GetGoodFromIdResp extends BaseResp {

    private OpenGoods data;

    public OpenGoods getData() {
        return data;
    }

    public void setData(OpenGoods data) {
        this.data = data;
    }
}
