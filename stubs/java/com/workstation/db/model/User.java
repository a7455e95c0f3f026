// Stand-in for the maker's com.workstation.db library: the stored signed-in user, a greenDAO entity
// (written by hand, no generator here) that the server also returns as JSON.
package com.workstation.db.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in user. {@code id} is the local row key only (not sent by the server); the other
 * fields are what login, register and updateToken return.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    private Long id;
    /** Session token; empty means signed out. */
    private String token;
    private String phone;
    private String nickname;
    private String company;
    /** Module permission bits as decimal text (0x400: super manager). */
    private String moduleRead;
    private String smsBalance;
    private String wzBalance;
    /** "2" when the company uses task grabbing. */
    private String useGrab;
    /** WeChat mini program home path and its code image URL. */
    private String wxhome;
    private String wxcode;

    public User() {
    }

    public User(Long id, String token, String phone, String nickname, String company, String moduleRead,
            String smsBalance, String wzBalance, String useGrab, String wxhome, String wxcode) {
        this.id = id;
        this.token = token;
        this.phone = phone;
        this.nickname = nickname;
        this.company = company;
        this.moduleRead = moduleRead;
        this.smsBalance = smsBalance;
        this.wzBalance = wzBalance;
        this.useGrab = useGrab;
        this.wxhome = wxhome;
        this.wxcode = wxcode;
    }

    @JsonIgnore
    public Long getId() {
        return id;
    }

    @JsonIgnore
    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModuleRead() {
        return moduleRead;
    }

    public void setModuleRead(String moduleRead) {
        this.moduleRead = moduleRead;
    }

    public String getSmsBalance() {
        return smsBalance;
    }

    public void setSmsBalance(String smsBalance) {
        this.smsBalance = smsBalance;
    }

    public String getWzBalance() {
        return wzBalance;
    }

    public void setWzBalance(String wzBalance) {
        this.wzBalance = wzBalance;
    }

    public String getUseGrab() {
        return useGrab;
    }

    public void setUseGrab(String useGrab) {
        this.useGrab = useGrab;
    }

    public String getWxhome() {
        return wxhome;
    }

    public void setWxhome(String wxhome) {
        this.wxhome = wxhome;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }
}
