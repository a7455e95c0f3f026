package com.work.api.open.model;

import com.workstation.db.model.User;

/**
 * Reply of user.appLogin and user.loginFrom3rdParty: the signed-in user.
 */
public class AppLoginResp extends BaseResp {

    /**
     * Null until set; the setter stores the given reference, not a copy.
     */
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
