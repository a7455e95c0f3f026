/*
 * Holds one card record as plain properties with no logic: every setter stores its argument as
 * given and every getter returns it, so fields stay null until set.
 */
package com.work.api.open.model;

/**
 * Request of oilCard.add, oilCard.update and oilCard.remove.
 */
public class AddOilCardReq extends BaseReq {

    private String id;
    /**
     * ids is one String, not a list, so the caller must pack several ids into it, and this class
     * does not split it.
     */
    private String ids;
    /**
     * cardType and bindingType are boxed Integers, so null means not set rather than zero.
     */
    private Integer cardType;
    private String cardNumber;
    /**
     * The card balance is kept as text and is not parsed here.
     */
    private String cardMoney;
    private String cardholder;
    private String carderPhone;
    private Integer bindingType;
    /**
     * bindingId is a plain String that pairs with bindingType, and nothing here checks that the
     * two agree.
     */
    private String bindingId;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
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

    public Integer getBindingType() {
        return bindingType;
    }

    public void setBindingType(Integer bindingType) {
        this.bindingType = bindingType;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
