/*
 * Holds one expense record's fields for ApiClient, which sends each field under its getter's name
 * with the shared UserApi fields. The several *Id fields are plain Strings that this class never
 * checks. pic1 to pic5 are five separate fields rather than a list.
 */
package com.work.api.open.model;

/**
 * Request of expense.addExpense and expense.updateExpense.
 */
public class AddExpenseReq extends BaseReq {

    private String id;
    private String typeId;
    /**
     * Integer, so it can be left null instead of defaulting to 0.
     */
    private Integer payTo;
    /**
     * Money and fuel values are text, so e.g. "100.00" reaches the server exactly as set.
     */
    private String amount;
    private String content;
    /**
     * Plain text; no date format is applied here.
     */
    private String date;
    private String settleId;
    private String oilCardId;
    private String contactsId;
    private String driverId;
    private String vehicleId;
    private String travel;
    private String fuelAmount;
    /**
     * Five separate keys, pic1 to pic5, are sent; with no list, a sixth value would need a new
     * field and its own getter and setter.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Integer getPayTo() {
        return payTo;
    }

    public void setPayTo(Integer payTo) {
        this.payTo = payTo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSettleId() {
        return settleId;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public void setFuelAmount(String fuelAmount) {
        this.fuelAmount = fuelAmount;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
