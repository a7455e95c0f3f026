/*
 * Holds one maintenance entry as plain properties set by a caller, with no logic of its own: each
 * setter stores its argument and each getter returns it as is. Besides the flat fields it carries
 * two nested OpenMaintenance objects, so one request can hold a repair part and a work part side
 * by side. The getters return the same nested instances that were set, so changing one of them
 * later also changes this request.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMaintenance;

/**
 * Request of maintenance.addMaintenance and maintenance.updateMaintenance.
 */
public class AddMaintenanceReq extends BaseReq {

    private String id;
    /**
     * A boxed Integer, so an unset type is null rather than the zero a primitive would default to.
     */
    private Integer maintenanceType;
    private String vehicleId;
    /**
     * Each end is a date and time string pair, and nothing here checks their format or that start
     * comes before end.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String reason;
    private String repairer;
    /**
     * The money amount is kept as text, so its precision and format pass through unchanged and
     * nothing here checks that it is numeric.
     */
    private String amount;
    /**
     * Five fixed image slots, and the unused ones stay null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    /**
     * The two nested parts are independent fields, so either, both or neither may be set.
     */
    private OpenMaintenance maintenanceRepair;
    private OpenMaintenance maintenanceWork;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(Integer maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRepairer() {
        return repairer;
    }

    public void setRepairer(String repairer) {
        this.repairer = repairer;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public OpenMaintenance getMaintenanceRepair() {
        return maintenanceRepair;
    }

    public void setMaintenanceRepair(OpenMaintenance maintenanceRepair) {
        this.maintenanceRepair = maintenanceRepair;
    }

    public OpenMaintenance getMaintenanceWork() {
        return maintenanceWork;
    }

    public void setMaintenanceWork(OpenMaintenance maintenanceWork) {
        this.maintenanceWork = maintenanceWork;
    }
}
