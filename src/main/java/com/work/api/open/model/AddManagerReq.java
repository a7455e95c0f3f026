/*
 * Carries sign-up and third-party sign-in fields as plain string properties; each setter stores
 * its argument unchanged and each getter returns it, with no validation here.
 */
package com.work.api.open.model;

/**
 * Request of user.addManager and user.addOrLoginFrom3rdParty.
 */
public class AddManagerReq extends BaseReq {

    /**
     * Phone and country code are separate fields, so a caller must fill both for a full number,
     * and nothing here joins or checks them.
     */
    private String phone;
    private String countryCode;
    private String code;
    private String companyName;
    private String nickname;
    private String referral;
    /**
     * The appid and wxCode pair sits beside the phone fields in the same request, and nothing here
     * requires either group, so any field that is not set stays null.
     */
    private String appid;
    private String wxCode;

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
