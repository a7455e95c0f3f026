/*
 * Holds template list filters; isDefaultTemp and offset are boxed Integers, so either can stay
 * null to mean not set.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.listTemplate.
 */
public class ListTemplateReq extends BaseReq {

    private Integer isDefaultTemp;
    private Integer offset;

    public Integer getIsDefaultTemp() {
        return isDefaultTemp;
    }

    public void setIsDefaultTemp(Integer isDefaultTemp) {
        this.isDefaultTemp = isDefaultTemp;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
