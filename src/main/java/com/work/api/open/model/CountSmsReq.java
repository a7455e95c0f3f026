/*
 * Holds a template id and its params, both as plain strings. Params is stored as given, and
 * nothing here parses it or checks its format.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.countSms.
 */
public class CountSmsReq extends BaseReq {

    private String templateId;
    private String params;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
