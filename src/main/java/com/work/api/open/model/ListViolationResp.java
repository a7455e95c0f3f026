/*
 * Adds a data list of OpenViolation to the reply, null until setData stores one.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenViolation;

import java.util.List;

/**
 * Reply of violation.listViolation: a list of OpenViolation.
 */
public class ListViolationResp extends BaseResp {

    private List<OpenViolation> data;

    public List<OpenViolation> getData() {
        return data;
    }

    public void setData(List<OpenViolation> data) {
        this.data = data;
    }
}
