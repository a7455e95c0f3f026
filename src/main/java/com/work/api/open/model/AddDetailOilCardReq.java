/*
 * Holds the fields of one oil card entry for ApiClient, which sends each field under its getter's
 * name along with the shared UserApi fields.
 */
package com.work.api.open.model;

/**
 * Request of oilCard.addDetail and oilCard.removeDetail.
 */
public class AddDetailOilCardReq extends BaseReq {

    /**
     * A single String; ApiClient sends it as one value and does not split it.
     */
    private String ids;
    private String oilCardId;
    private Integer type;
    /**
     * Amounts are text, so "12.50" is sent exactly as set, with no rounding and no loss of the
     * trailing zero.
     */
    private String amount;
    private String volume;
    private String dealDate;
    private String remark;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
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

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
