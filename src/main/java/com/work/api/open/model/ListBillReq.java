/*
 * Carries a bill-list query as a string date range plus a start offset; there is no length field,
 * so the page size is not chosen by this request.
 */
package com.work.api.open.model;

/**
 * Request of billing.listBilling, billing.listSms, billing.listSendSms, billing.listSendTts and
 * genericBill.listWz.
 */
public class ListBillReq extends BaseReq {

    /**
     * Dates are passed through as the given strings; no format or ordering is checked here.
     */
    private String fromDate;
    private String toDate;
    private Integer offset;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
