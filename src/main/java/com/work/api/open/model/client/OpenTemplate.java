/*
 * Holds an id, a name, content, an int checkStatus and a list of strings as a ClientModel bean.
 * Nothing here links the entries of fields to the content text.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A bulk SMS template with its fill-in fields.
 */
public class OpenTemplate extends ClientModel {

    private String id;
    private String name;
    private String content;
    /**
     * Because checkStatus is a primitive int, it reads 0 until set, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int checkStatus;
    private List<String> fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public List<String> getFields() {
        return fields;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getFields. The list is null until set.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }
}
