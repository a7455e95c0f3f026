/*
 * Carries one keyword string for the oil card list, stored by its setter unchecked.
 */
package com.work.api.open.model;

/**
 * Request of oilCard.listOilCard.
 */
public class ListOilCardReq extends BaseReq {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
