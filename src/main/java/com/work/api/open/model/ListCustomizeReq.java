/*
 * Carries a single use-type filter, kept as a string and stored without any check.
 */
package com.work.api.open.model;

/**
 * Request of customize.listCustomize.
 */
public class ListCustomizeReq extends BaseReq {

    private String useType;

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
