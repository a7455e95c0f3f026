/*
 * Carries one release record: a numeric code, a version label, release notes and a download
 * address, all stored as received.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * The latest app release.
 */
public class OpenLatestApp extends ClientModel {

    /**
     * code is an int, so it compares as a number. version is text, and "1.10".compareTo("1.9") is
     * negative, so text order would rank 1.10 below 1.9.
     */
    private int code;
    private String version;
    private String content;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
