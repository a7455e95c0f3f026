/*
 * Adds a data list of OpenTemplate to the reply; the list stays null until setData stores one.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenTemplate;

import java.util.List;

/**
 * Reply of broadcast.listTemplate: a list of OpenTemplate.
 */
public class ListTemplateResp extends BaseResp {

    private List<OpenTemplate> data;

    public List<OpenTemplate> getData() {
        return data;
    }

    public void setData(List<OpenTemplate> data) {
        this.data = data;
    }
}
