/*
 * Holds a template's name and content as two plain strings that are stored and returned unchanged,
 * with no validation.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.addTemplate.
 */
public class AddTemplateReq extends BaseReq {

    private String name;
    private String content;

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
}
