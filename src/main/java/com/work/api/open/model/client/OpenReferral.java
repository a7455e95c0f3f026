/*
 * Holds four strings about one referral: nickname, phone, the referrer's name and the creation
 * time, with no parsing or checks.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A company registered through the manager's referral.
 */
public class OpenReferral extends ClientModel {

    private String nickname;
    private String phone;
    private String referName;
    /**
     * gmtCreated is plain text; sorting by it compares strings, not dates, unless the caller
     * parses it.
     */
    private String gmtCreated;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }
}
