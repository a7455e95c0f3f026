package com.work.api.open.model;

/**
 * Request of goods.getGoodsFromId, goodsTask.getGoodsTaskFromId and goods.listGoodsByTask.
 */
public class GetGoodFromIdReq extends BaseReq {

    /**
     * This one id field serves all three calls this request is used for.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
