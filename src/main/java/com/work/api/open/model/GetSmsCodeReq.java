/*
 * Holds a phone number and its country code as separate strings, and neither is checked here.
 */
package com.work.api.open.model;

/**
 * Request of user.getSmsCode.
 */
public class GetSmsCodeReq extends BaseReq {

    private String phone;
    private String countryCode;
    /**
     * smsType is a boxed Integer, so it is null until set.
     */
    private Integer smsType;
    /**
     * voice is a primitive boolean, so it is false unless setVoice(true) is called.
     */
    private boolean voice;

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

    public Integer getSmsType() {
        return smsType;
    }

    public void setSmsType(Integer smsType) {
        this.smsType = smsType;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }
}
