package com.work.api.open.model;

import com.work.api.open.model.client.OpenViolation;

import java.util.List;

/**
 * Reply of violation.queryByVehicleId and violation.queryByPlateNo: a list of OpenViolation.
 */
public class QueryByVehicleIdResp extends BaseResp {

    private List<OpenViolation> data;

    /**
     * Serves both violation queries; returns the held list itself, null until setData runs.
     */
    public List<OpenViolation> getData() {
        return data;
    }

    public void setData(List<OpenViolation> data) {
        this.data = data;
    }
}
