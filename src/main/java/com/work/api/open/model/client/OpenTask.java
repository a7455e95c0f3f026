/*
 * Holds five text fields as a ClientModel bean; values go in and come out unchanged through their
 * setter and getter pairs, and any unset field reads as null.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A bulk SMS task.
 */
public class OpenTask extends ClientModel {

    private String name;
    private String templateName;
    private String content;
    /**
     * receiverCount is text. A numeric use needs parsing first, and Integer.parseInt throws on
     * null or on an empty string.
     */
    private String receiverCount;
    /**
     * gmtCreated stays unparsed, in whatever format the setter received.
     */
    private String gmtCreated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiverCount() {
        return receiverCount;
    }

    public void setReceiverCount(String receiverCount) {
        this.receiverCount = receiverCount;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }
}
