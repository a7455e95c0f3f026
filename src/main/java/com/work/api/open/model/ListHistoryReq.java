/*
 * Carries one history type id as a string, stored by its setter unchecked.
 */
package com.work.api.open.model;

/**
 * Request of history.listHistory.
 */
public class ListHistoryReq extends BaseReq {

    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
