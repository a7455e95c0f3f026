/*
 * Holds a string status and a string type as filters, as the live position request does, plus a
 * step number. None of the three is checked here.
 */
package com.work.api.open.model;

/**
 * Request of mockData.getAllLngLatsGroup.
 */
public class GetMockAllLngLatsReq extends BaseReq {

    private String status;
    private String type;
    /**
     * step is a boxed Integer, so it stays null until set and must not be unboxed without a check.
     */
    private Integer step;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }
}
