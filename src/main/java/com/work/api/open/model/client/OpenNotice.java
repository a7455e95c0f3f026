/*
 * Holds a notice template's id, name and default flag as a plain bean.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * An SMS notice template for scheduling.
 */
public class OpenNotice extends ClientModel {

    private String id;
    private String noticeName;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    /**
     * Under JavaBeans naming, the is-prefixed getter isIsDefault exposes the boolean property as
     * isDefault, matching setIsDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
