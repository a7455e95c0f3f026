package com.work.api.open.model;

/**
 * Request of productOrder.withDraw.
 */
public class WithDrawReq extends BaseReq {

    /**
     * One String, not a list; held and returned unchanged.
     */
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
