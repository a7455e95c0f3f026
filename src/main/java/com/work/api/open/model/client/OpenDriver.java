/*
 * Describes a driver, or one driver-vehicle pairing inside a task, as a JSON-bound bean under
 * OpenStickyData. Several facts come in pairs of fields, such as userName and driverName, phone
 * and driverPhone, or id and driverId. Nothing copies one side of a pair into the other, so code
 * must read whichever side its source fills. The overridden getSortName chooses between the two
 * names so either shape of record yields a key. Each driver can also carry its own nested
 * schedulings list.
 */
package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A driver (or a driver-vehicle pair of a task) with contact data and task status.
 */
public class OpenDriver extends OpenStickyData {

    /**
     * id and driverId are separate. Setting one leaves the other null, so lookups must use the
     * field the data source actually fills.
     */
    private String id;
    private String driverId;
    private String userName;
    private String driverName;
    private String py;
    /**
     * phone and driverPhone are independent strings, and shortNumber, countryCode and
     * countryNumber sit beside them unjoined. Building a full dialling string is left to the
     * caller.
     */
    private String phone;
    private String driverPhone;
    private String shortNumber;
    private String countryCode;
    private String countryNumber;
    /**
     * userType and userStatus are ints that read as 0 when absent from the JSON. Nothing here
     * limits their range.
     */
    private int userType;
    private int userStatus;
    private String idNo;
    private String licenseNo;
    /**
     * Kept as text; no date parsing or format check is done on it.
     */
    private String dateOfJoin;
    private String emergencyContact;
    private String emergencyPhone;
    private String homeAddress;
    private String plateNo;
    private String vehicleId;
    private String vehicleName;
    private String vehicleModel;
    /**
     * schedulingStatus and taskStatus are separate ints, each defaulting to 0. Neither is derived
     * from the schedulings list.
     */
    private int schedulingStatus;
    private int taskStatus;
    /**
     * Null when not sent. The getter returns this same list, not a copy, so changes made through
     * it show up on this driver.
     */
    private List<OpenScheduling> schedulings;
    /**
     * A long, the same type as OpenGroup's code, so values beyond the int range are held without
     * loss. It reads as 0 when absent.
     */
    private long groupCode;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDateOfJoin() {
        return dateOfJoin;
    }

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public List<OpenScheduling> getSchedulings() {
        return schedulings;
    }

    public void setSchedulings(List<OpenScheduling> schedulings) {
        this.schedulings = schedulings;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(long groupCode) {
        this.groupCode = groupCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Drivers sort by user name; task drivers carry only a driver name.
     */
    @JsonIgnore
    @Override
    public String getSortName() {
        // Worked cases: userName "U1" with driverName "D1" returns "U1"; userName null with
        // driverName "D1" returns "D1"; both null returns null, so a sort must allow a null key.
        // Only null falls through, so any non-null userName wins over driverName.
        return userName != null ? userName : driverName;
    }
}
