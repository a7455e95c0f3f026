/*
 * Holds expense ids in one String and an isSettled value, a boxed Integer that stays null until
 * set.
 */
package com.work.api.open.model;

/**
 * Request of expense.updateExpenseSettlement.
 */
public class UpdateExpenseSettlementReq extends BaseReq {

    private String ids;
    private Integer isSettled;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Integer getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(Integer isSettled) {
        this.isSettled = isSettled;
    }
}
