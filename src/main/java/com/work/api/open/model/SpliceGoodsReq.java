/*
 * Holds a goods id and an index, both as strings; the index is not parsed or range-checked here.
 */
package com.work.api.open.model;

/**
 * Request of goods.spliceGoods.
 */
public class SpliceGoodsReq extends BaseReq {

    private String id;
    private String index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
