/*
 * Holds one goods task for ApiClient, which sends each field under its getter's name with the
 * shared UserApi fields. Most fields are flat Strings. goods is a nested object, so its shape on
 * the wire depends on whether ApiClient sends a GET or a POST.
 */
package com.work.api.open.model;

/**
 * Request of goodsTask.addGoodsTaskMulti, goodsTask.updateGoodsTaskMulti, goodsTask.addGoodsTask
 * and goodsTask.updateGoodsTask.
 */
public class AddGoodsTaskMultiReq extends BaseReq {

    private String id;
    /**
     * Integer, so it may stay null rather than default to 0.
     */
    private Integer taskType;
    private String contactsId;
    private String goodsId;
    private String driverId;
    private String vehicleId;
    /**
     * The date and the start and end parts are separate Strings, with no format applied or checked
     * here.
     */
    private String date;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String noticeId;
    private String extend;
    /**
     * In a POST body this is a nested JSON object; in a GET query, requestGet sends the whole
     * object as one parameter holding its JSON text.
     */
    private GoodsReq goods;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public GoodsReq getGoods() {
        return goods;
    }

    public void setGoods(GoodsReq goods) {
        this.goods = goods;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
