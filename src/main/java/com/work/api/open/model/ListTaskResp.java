/*
 * Adds a data list of OpenTask to the reply; getData returns the stored list itself, not a copy.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenTask;

import java.util.List;

/**
 * Reply of broadcast.listTask: a list of OpenTask.
 */
public class ListTaskResp extends BaseResp {

    private List<OpenTask> data;

    public List<OpenTask> getData() {
        return data;
    }

    public void setData(List<OpenTask> data) {
        this.data = data;
    }
}
