/*
 * Carries one reminder setup as plain properties with no logic: each setter stores its argument
 * and each getter returns it unchanged. It holds one group of fields for dates (period, nextDate,
 * dateConfig) and one for mileage (totalTravel, mileage, intervalMileage). Its target may be a
 * vehicle or a driver, each given by both an id and a display name. Nothing here enforces which of
 * these groups must be filled.
 */
package com.work.api.open.model;

/**
 * Request of remind.addRemind and remind.updateRemind.
 */
public class AddRemindReq extends BaseReq {

    private String id;
    /**
     * type, obj, dateConfig and needSms are boxed Integers, so each may be null when unset instead
     * of defaulting to zero.
     */
    private Integer type;
    private String content;
    private Integer obj;
    private String vehicleId;
    /**
     * Plate number and driver name travel alongside their ids, and nothing here checks that they
     * match those ids.
     */
    private String plateNo;
    private String driverId;
    private String driverName;
    private String period;
    private String nextDate;
    private Integer dateConfig;
    private String totalTravel;
    /**
     * Mileage values are strings, so decimals or units pass through without parsing.
     */
    private String mileage;
    private String intervalMileage;
    /**
     * needSms is an Integer rather than a boolean, so any number can be stored, and no range is
     * checked.
     */
    private Integer needSms;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getObj() {
        return obj;
    }

    public void setObj(Integer obj) {
        this.obj = obj;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public Integer getDateConfig() {
        return dateConfig;
    }

    public void setDateConfig(Integer dateConfig) {
        this.dateConfig = dateConfig;
    }

    public String getTotalTravel() {
        return totalTravel;
    }

    public void setTotalTravel(String totalTravel) {
        this.totalTravel = totalTravel;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getIntervalMileage() {
        return intervalMileage;
    }

    public void setIntervalMileage(String intervalMileage) {
        this.intervalMileage = intervalMileage;
    }

    public Integer getNeedSms() {
        return needSms;
    }

    public void setNeedSms(Integer needSms) {
        this.needSms = needSms;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
