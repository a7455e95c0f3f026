package com.work.api.open.model;

import com.work.api.open.model.client.OpenSmsWz;

import java.util.List;

/**
 * Reply of billing.listBilling, billing.listSms, billing.listSendSms and billing.listSendTts: a
 * list of OpenSmsWz.
 */
public class ListBillResp extends BaseResp {

    /**
     * Null until set; the caller's list is held by reference rather than copied.
     */
    private List<OpenSmsWz> data;

    public List<OpenSmsWz> getData() {
        return data;
    }

    public void setData(List<OpenSmsWz> data) {
        this.data = data;
    }
}
