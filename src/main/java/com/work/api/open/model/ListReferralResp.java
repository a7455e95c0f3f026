/*
 * Holds the referrals from the reply; getData returns the list reference passed to setData, or
 * null before that.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenReferral;

import java.util.List;

/**
 * Reply of company.listReferral: a list of OpenReferral.
 */
public class ListReferralResp extends BaseResp {

    private List<OpenReferral> data;

    public List<OpenReferral> getData() {
        return data;
    }

    public void setData(List<OpenReferral> data) {
        this.data = data;
    }
}
