/*
 * Carries the single string id of the oil card to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of oilCard.getOilCardFromId.
 */
public class GetOilCardFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
