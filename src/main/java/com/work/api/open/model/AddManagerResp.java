package com.work.api.open.model;

import com.workstation.db.model.User;

/**
 * Reply of user.addManager and user.addOrLoginFrom3rdParty: the signed-in user.
 */
public class AddManagerResp extends BaseResp {

    /**
     * Null until set; the setter keeps the given reference without copying.
     */
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
