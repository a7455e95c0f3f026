/*
 * Carries a path and a title as a plain ClientModel bean; both start null, and each setter stores
 * whatever string it is given.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A share link to the WeChat mini program.
 */
public class OpenShare extends ClientModel {

    private String path;
    private String title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
