/*
 * Carries an approval-list query: a type, an approval status and an offset/length page window, all
 * boxed integers that stay null until their setters are called.
 */
package com.work.api.open.model;

/**
 * Request of approval.listForScheduling, approval.listForExpense, approval.listForLeave and
 * approval.listForMaintenance.
 */
public class ListApprovalReq extends BaseReq {

    private Integer type;
    private Integer approvalStatus;
    /**
     * Offset and length have no defaults here, so a request that never sets them carries nulls,
     * and negative values are stored without a range check.
     */
    private Integer offset;
    private Integer length;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(Integer approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
