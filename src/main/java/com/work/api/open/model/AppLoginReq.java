/*
 * Carries a sign-in attempt as four plain strings; each setter stores its value unchanged and each
 * getter returns it, with no checks here.
 */
package com.work.api.open.model;

/**
 * Request of user.appLogin and user.loginFrom3rdParty.
 */
public class AppLoginReq extends BaseReq {

    private String phone;
    /**
     * Phone and country code are separate, so both must be set for a full number, and nothing
     * joins them here.
     */
    private String countryCode;
    private String code;
    private String appid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
