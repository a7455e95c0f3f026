package com.work.api.open.model;

import com.workstation.db.model.User;

/**
 * Reply of user.updateToken: the user with a fresh token and balances.
 */
public class UpdateTokenResp extends BaseResp {

    private User data;

    /**
     * Returns the held User itself, not a copy; null until set.
     */
    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
