/*
 * Holds the fields of a new expense type for ApiClient, which sends each field under its getter's
 * name; inOut is an Integer, so it can be left null.
 */
package com.work.api.open.model;

/**
 * Request of expenseType.addExpenseType.
 */
public class AddExpenseTypeReq extends BaseReq {

    private String typeName;
    private Integer inOut;
    private String remark;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Integer getInOut() {
        return inOut;
    }

    public void setInOut(Integer inOut) {
        this.inOut = inOut;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
