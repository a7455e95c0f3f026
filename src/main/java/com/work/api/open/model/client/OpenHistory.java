/*
 * One line of a task's operation log: who acted, what was done and when, all as plain strings
 * bound from JSON.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * One entry of a task's operation history.
 */
public class OpenHistory extends ClientModel {

    /**
     * A String here, unlike the int userType in OpenDriver, so the two cannot be compared
     * directly.
     */
    private String userType;
    private String userName;
    private String content;
    /**
     * The timestamp is kept as text, with no parsing or time zone handling done here.
     */
    private String gmtCreated;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}
