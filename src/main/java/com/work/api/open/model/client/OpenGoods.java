/*
 * Models a goods task and, through the same type, each goods item inside it. The goods list nests
 * OpenGoods objects, while sons lists the OpenDriver entries assigned to the task. Custom fields
 * can come either wrapped in extend or directly in customizes, and nothing here merges the two.
 * Route points, dates, times, amounts and fees are all strings, so callers parse them before any
 * map or money work. Only taskStatus and goodsStatus are ints, each 0 when absent.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A goods task or one goods item of it, with route, fees and assigned drivers.
 */
public class OpenGoods extends ClientModel {

    private String id;
    /**
     * taskNumber is separate from id and contactsTaskId, and none of the three is derived from
     * another.
     */
    private String taskNumber;
    /**
     * taskStatus and goodsStatus are kept apart; changing one never changes the other.
     */
    private int taskStatus;
    private int goodsStatus;
    private String goodsName;
    private String goodsCode;
    private String spec;
    /**
     * quantity, weight and price are text, so "2" and "2.0" count as different values here. Any
     * total needs parsing first.
     */
    private String quantity;
    private String weight;
    private String price;
    /**
     * orderType and orderTypeId are set independently, so a name can be present without its id or
     * the reverse.
     */
    private String orderType;
    private String orderTypeId;
    private String contactsId;
    private String contactsName;
    private String contactsPhone;
    private String contactsTaskId;
    private String startName;
    /**
     * Coordinates are strings here, unlike the doubles in OpenFence. They must be parsed, with
     * null or blank handled, before any map use.
     */
    private String startLat;
    private String startLng;
    private String endName;
    private String endLat;
    private String endLng;
    /**
     * Dates and times are split into separate strings. A full moment needs both parts joined, and
     * either part may be null.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * jobFee and driverFee are text and are never summed or checked in this class.
     */
    private String jobFee;
    private String driverFee;
    private String remark;
    /**
     * extend wraps its own customize list. It can be null while customizes is set, and the
     * reverse.
     */
    private OpenExtend extend;
    private List<OpenCustomize> customizes;
    /**
     * The same type as this object, so a task lists its items as OpenGoods. The getter returns the
     * held list itself, so changes made through it stay on this task.
     */
    private List<OpenGoods> goods;
    /**
     * Holds OpenDriver entries for the task; null when the JSON omits it.
     */
    private List<OpenDriver> sons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsTaskId() {
        return contactsTaskId;
    }

    public void setContactsTaskId(String contactsTaskId) {
        this.contactsTaskId = contactsTaskId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJobFee() {
        return jobFee;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public OpenExtend getExtend() {
        return extend;
    }

    public void setExtend(OpenExtend extend) {
        this.extend = extend;
    }

    public List<OpenCustomize> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(List<OpenCustomize> customizes) {
        this.customizes = customizes;
    }

    public List<OpenGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OpenGoods> goods) {
        this.goods = goods;
    }

    public List<OpenDriver> getSons() {
        return sons;
    }

    public void setSons(List<OpenDriver> sons) {
        this.sons = sons;
    }
}
