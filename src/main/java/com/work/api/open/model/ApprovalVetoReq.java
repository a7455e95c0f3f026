/*
 * Holds a rejection as three plain properties, laid out like the approval request but as a
 * separate class.
 */
package com.work.api.open.model;

/**
 * Request of approval.veto.
 */
public class ApprovalVetoReq extends BaseReq {

    /**
     * type is a boxed Integer, so null means unset, and it is not checked against typeId here.
     */
    private Integer type;
    private String typeId;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
