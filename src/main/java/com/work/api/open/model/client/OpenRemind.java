/*
 * Stores a reminder, or a reminder type, as a bean: ids, names and content, vehicle and driver
 * links, a period and next date, several integer mileage fields and a needSms number. One class
 * covers both roles and nothing is calculated here; nextDate is not derived from period or
 * mileage.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A reminder (by date or by mileage), or a reminder type.
 */
public class OpenRemind extends ClientModel {

    private String id;
    /**
     * type and dateConfig are primitive ints, so an unset value reads 0 and cannot be told apart
     * from an explicit 0.
     */
    private int type;
    private String name;
    private String content;
    /**
     * vehicleId/plateNo and driverId/driverName are separate pairs; setting an id does not fill
     * its name, so callers keep each pair in step.
     */
    private String vehicleId;
    private String plateNo;
    private String driverId;
    private String driverName;
    /**
     * period and nextDate are strings, stored without any date parsing.
     */
    private String period;
    private String nextDate;
    private int dateConfig;
    /**
     * totalTravel, mileage and intervalMileage are ints; nothing here adds intervalMileage to
     * mileage or compares either with totalTravel.
     */
    private int totalTravel;
    private int mileage;
    private int intervalMileage;
    /**
     * needSms is a number rather than a boolean, so any value may be stored, and it reads 0 when
     * unset.
     */
    private int needSms;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getDateConfig() {
        return dateConfig;
    }

    public void setDateConfig(int dateConfig) {
        this.dateConfig = dateConfig;
    }

    public int getTotalTravel() {
        return totalTravel;
    }

    public void setTotalTravel(int totalTravel) {
        this.totalTravel = totalTravel;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getIntervalMileage() {
        return intervalMileage;
    }

    public void setIntervalMileage(int intervalMileage) {
        this.intervalMileage = intervalMileage;
    }

    public int getNeedSms() {
        return needSms;
    }

    public void setNeedSms(int needSms) {
        this.needSms = needSms;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
