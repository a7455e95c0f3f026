/*
 * Holds a boxed Integer type, which may be null when unset, together with a string typeId. Both
 * are stored and returned unchanged.
 */
package com.work.api.open.model;

/**
 * Request of approval.getApproval.
 */
public class GetApprovalReq extends BaseReq {

    private Integer type;
    private String typeId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
