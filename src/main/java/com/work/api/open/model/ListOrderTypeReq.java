/*
 * Carries a numeric use type as a boxed Integer, which stays null until set.
 */
package com.work.api.open.model;

/**
 * Request of orderType.listOrderType.
 */
public class ListOrderTypeReq extends BaseReq {

    private Integer useType;

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }
}
