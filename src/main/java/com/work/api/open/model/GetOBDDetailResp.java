/*
 * Wraps one OpenTravelReport under data. The field stays null until setData stores the reference
 * of the result.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenTravelReport;

/**
 * Reply of obd.getDetail: one OpenTravelReport.
 */
public class GetOBDDetailResp extends BaseResp {

    private OpenTravelReport data;

    public OpenTravelReport getData() {
        return data;
    }

    public void setData(OpenTravelReport data) {
        this.data = data;
    }
}
