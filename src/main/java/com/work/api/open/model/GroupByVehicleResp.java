/*
 * Holds the grouped violations from the reply; getData returns the very list reference passed to
 * setData, or null if none was set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenGroupViolation;

import java.util.List;

/**
 * Reply of violation.groupByVehicle: a list of OpenGroupViolation.
 */
public class GroupByVehicleResp extends BaseResp {

    private List<OpenGroupViolation> data;

    public List<OpenGroupViolation> getData() {
        return data;
    }

    public void setData(List<OpenGroupViolation> data) {
        this.data = data;
    }
}
