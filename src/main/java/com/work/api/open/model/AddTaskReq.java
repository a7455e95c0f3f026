/*
 * Carries a broadcast task as five plain string properties; setters store values and getters
 * return them unchanged, with no checks.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.addTask.
 */
public class AddTaskReq extends BaseReq {

    private String name;
    private String content;
    private String templateId;
    /**
     * params and phones are single strings, so any list of parameters or numbers must be packed
     * into them by the caller, and nothing here splits or validates them.
     */
    private String params;
    private String phones;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }
}
