package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A data group; its code is one bit of a group mask.
 */
public class OpenGroup extends ClientModel {

    /**
     * code is a long, so values beyond int range read without overflow. It is 0 when absent.
     */
    private long code;
    private String groupName;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
