package com.work.api.open.model;

/**
 * Reply of company.getReferral: the company's referral code.
 */
public class GetReferralResp extends BaseResp {

    /**
     * The referral code is the string itself, not wrapped in an object.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
