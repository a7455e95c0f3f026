/*
 * Models an oil card, or one record against it, as a bean: card identity and holder, two money
 * strings, a binding described by type, id and object, and record fields for type, amount, volume,
 * modification time, editor and remark. One class serves both roles, so which fields are filled
 * depends on the caller. Nothing is computed or validated.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * An oil card, or one top-up/spending record of it.
 */
public class OpenOilCard extends ClientModel {

    private String id;
    private String cardType;
    private String cardNumber;
    /**
     * cardMoney and curMoney are both strings; nothing here keeps curMoney within cardMoney or
     * derives one from the other.
     */
    private String cardMoney;
    private String curMoney;
    private String cardholder;
    private String carderPhone;
    /**
     * bindingType, bindingId and bindingObject are three independent strings; changing one does
     * not update the others, so callers must set them together.
     */
    private String bindingType;
    private String bindingId;
    private String bindingObject;
    /**
     * type is a primitive int, so a record that never had it set reports 0.
     */
    private int type;
    /**
     * amount and volume are strings and must be parsed before any arithmetic; null or non-numeric
     * text has to be handled by the caller.
     */
    private String amount;
    private String volume;
    /**
     * gmtModified is kept as text; no date parsing happens here.
     */
    private String gmtModified;
    private String updateName;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public String getCurMoney() {
        return curMoney;
    }

    public void setCurMoney(String curMoney) {
        this.curMoney = curMoney;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getCarderPhone() {
        return carderPhone;
    }

    public void setCarderPhone(String carderPhone) {
        this.carderPhone = carderPhone;
    }

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getBindingObject() {
        return bindingObject;
    }

    public void setBindingObject(String bindingObject) {
        this.bindingObject = bindingObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
