/*
 * Holds one message as a bean: an id, a type string, title, content, a creation time string and
 * two integer fields for read state and position.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A message to the manager.
 */
public class OpenMessage extends ClientModel {

    private String id;
    private String msgType;
    private String title;
    private String content;
    private String gmtCreated;
    /**
     * hasRead is an int, not a boolean, so it can carry any number; a message that never had it
     * set reads 0.
     */
    private int hasRead;
    /**
     * position is only stored; nothing here ties it to a list index or keeps it in range.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
