package com.work.api.open.model;

import com.work.api.open.model.client.OpenRange;

/**
 * Reply of scheduling.getTravelTrack, monitor.getRangeLngLats and mockData.getRangeLngLats: one
 * OpenRange.
 */
public class GetRangeLngLatsResp extends BaseResp {

    /**
     * Three calls, including scheduling.getTravelTrack, fill this same OpenRange field.
     */
    private OpenRange data;

    public OpenRange getData() {
        return data;
    }

    public void setData(OpenRange data) {
        this.data = data;
    }
}
