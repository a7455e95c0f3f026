/*
 * Gathers the fields of several kinds of billing record into one flat ClientModel bean. Nothing in
 * the class ties any field to a billingType value, so fields a caller never sets simply stay null.
 * Every value, including counts, amounts and times, is a String that is stored and returned
 * unchanged. Parsing, formatting and any checks between fields happen in the caller.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * One billing record: SMS, voice call, violation check or top-up.
 */
public class OpenSmsWz extends ClientModel {

    /**
     * billingType is free text. The class does not check it, and setting it clears no other field,
     * so an instance reused for a different record keeps the old values unless each one is
     * overwritten.
     */
    private String billingType;
    /**
     * date, gmtCreated and the four time fields below are unparsed strings in whatever format the
     * setter received. Any date handling, ordering or duration belongs to the caller, which must
     * also handle null.
     */
    private String date;
    private String gmtCreated;
    private String smsNo;
    /**
     * The sendSms, smsSuccess and smsFailed group, and the ttl and wz groups below it, are each
     * three independent strings. The class keeps no relation between the three values of a group,
     * so any sum or consistency check is up to the caller, after parsing.
     */
    private String sendSms;
    private String smsSuccess;
    private String smsFailed;
    private String sendTtl;
    private String ttlSuccess;
    private String ttlFailed;
    private String wzCheck;
    private String wzSuccess;
    private String wzFailed;
    /**
     * num, balance, count, fee and seconds hold numbers as text. Integer.parseInt throws
     * NumberFormatException on null or on an empty string, and new BigDecimal(null) throws
     * NullPointerException, so guard before parsing.
     */
    private String num;
    private String balance;
    /**
     * phone, phoneB and countryNumber are separate strings; no joining or formatting of them
     * happens here.
     */
    private String phone;
    private String phoneB;
    private String countryNumber;
    /**
     * status is text, so it must be compared with equals; == would compare object identity instead
     * of content.
     */
    private String status;
    private String sendTime;
    private String receiveTime;
    private String startTime;
    private String endTime;
    private String count;
    private String fee;
    private String seconds;
    private String content;

    public String getBillingType() {
        return billingType;
    }

    /**
     * Like every setter in the class, this only assigns. There is no trimming, validation or
     * change notification.
     */
    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public String getSendSms() {
        return sendSms;
    }

    public void setSendSms(String sendSms) {
        this.sendSms = sendSms;
    }

    public String getSmsSuccess() {
        return smsSuccess;
    }

    public void setSmsSuccess(String smsSuccess) {
        this.smsSuccess = smsSuccess;
    }

    public String getSmsFailed() {
        return smsFailed;
    }

    public void setSmsFailed(String smsFailed) {
        this.smsFailed = smsFailed;
    }

    public String getSendTtl() {
        return sendTtl;
    }

    public void setSendTtl(String sendTtl) {
        this.sendTtl = sendTtl;
    }

    public String getTtlSuccess() {
        return ttlSuccess;
    }

    public void setTtlSuccess(String ttlSuccess) {
        this.ttlSuccess = ttlSuccess;
    }

    public String getTtlFailed() {
        return ttlFailed;
    }

    public void setTtlFailed(String ttlFailed) {
        this.ttlFailed = ttlFailed;
    }

    public String getWzCheck() {
        return wzCheck;
    }

    public void setWzCheck(String wzCheck) {
        this.wzCheck = wzCheck;
    }

    public String getWzSuccess() {
        return wzSuccess;
    }

    public void setWzSuccess(String wzSuccess) {
        this.wzSuccess = wzSuccess;
    }

    public String getWzFailed() {
        return wzFailed;
    }

    public void setWzFailed(String wzFailed) {
        this.wzFailed = wzFailed;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneB() {
        return phoneB;
    }

    public void setPhoneB(String phoneB) {
        this.phoneB = phoneB;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
