/*
 * Carries only a title string, stored and returned as given, with no validation.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A help question.
 */
public class OpenQuestion extends ClientModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
