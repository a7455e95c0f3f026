/*
 * Carries a maintenance record as a bean that extends OpenApplyFor, adding vehicle, period, cost
 * and line-item fields. The repairs and works lists hold further OpenMaintenance objects, so the
 * same class serves as the record and as each of its lines. No field is computed or checked here;
 * every value is stored exactly as the setter receives it, and the lists are kept by reference.
 */
package com.work.api.open.model.client;

import java.util.List;

/**
 * A maintenance application, or one repair/work line of it.
 */
public class OpenMaintenance extends OpenApplyFor {

    private String id;
    /**
     * maintenanceType is a primitive int, so an instance never given one reports 0.
     */
    private int maintenanceType;
    private String vehicleId;
    private String plateNo;
    /**
     * Start and end are each split into separate date and time strings; nothing joins or orders
     * them, and days is a further string that is not derived from them.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String days;
    private String reason;
    private String repairer;
    /**
     * amount, price and quantity are strings, so any sum or product must parse them first and deal
     * with null or non-numeric text.
     */
    private String amount;
    private String repairName;
    private String repairModel;
    private String repairDate;
    private String price;
    private String quantity;
    private String workFee;
    private String workName;
    private String workDate;
    /**
     * repairs and works hold OpenMaintenance items, so a line could itself carry lines; nothing
     * limits how deep the nesting goes.
     */
    private List<OpenMaintenance> repairs;
    private List<OpenMaintenance> works;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(int maintenanceType) {
        this.maintenanceType = maintenanceType;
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

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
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

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairModel() {
        return repairModel;
    }

    public void setRepairModel(String repairModel) {
        this.repairModel = repairModel;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWorkFee() {
        return workFee;
    }

    public void setWorkFee(String workFee) {
        this.workFee = workFee;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public List<OpenMaintenance> getRepairs() {
        // Returns the stored list itself, not a copy, so adding or removing items through it
        // changes this record.
        return repairs;
    }

    public void setRepairs(List<OpenMaintenance> repairs) {
        // Keeps the caller's list reference; later changes the caller makes to that list show up
        // here too.
        this.repairs = repairs;
    }

    public List<OpenMaintenance> getWorks() {
        return works;
    }

    public void setWorks(List<OpenMaintenance> works) {
        // Same rule as setRepairs: the list is stored by reference and may be null.
        this.works = works;
    }
}
