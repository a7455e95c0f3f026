/*
 * Carries one vehicle record as plain properties with no logic: each setter stores its argument
 * and each getter returns it unchanged, so every field stays null until set and nothing is
 * validated here. Most values are Strings, even numeric-looking ones such as capacity, mileage,
 * limits and degrees. Only vehicleType and vehicleStatus are Integers and groupCode is a Long, so
 * those three are the only typed numbers in the request.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.addVehicle, vehicle.updateVehicle and obd.getDetail.
 */
public class AddVehicleReq extends BaseReq {

    /**
     * id is a String like most fields, and nothing here checks whether it is set.
     */
    private String id;
    private String plateNo;
    private String vehicleName;
    private String vehicleIcon;
    /**
     * A boxed Integer, so an unset type is null rather than zero.
     */
    private Integer vehicleType;
    private String vehicleModel;
    private String capacity;
    private Integer vehicleStatus;
    /**
     * Driver name, phone and country code are carried on the vehicle record itself. Phone and
     * country code are separate, and nothing joins them here.
     */
    private String driverName;
    private String driverPhone;
    private String countryCode;
    private String oilType;
    /**
     * The purchase date is kept as text, and its format is not checked.
     */
    private String dateOfPurchase;
    private String maintenanceInterval;
    /**
     * totalTravel and initMiles are both mileage strings, and this class does no arithmetic
     * between them.
     */
    private String totalTravel;
    private String initMiles;
    private String vioType;
    /**
     * VIN, engine number and IMEI are plain strings, and no length or checksum check is done here.
     */
    private String vin;
    private String engineNo;
    private String imei;
    /**
     * The limit fields are text, so a threshold such as a speed limit is passed as typed, with no
     * parsing or range checks here.
     */
    private String stopLimit;
    /**
     * degreeMin and degreeMax are independent strings, and nothing here ensures that min is not
     * above max.
     */
    private String degreeMin;
    private String degreeMax;
    private String speedLimit;
    private String fatigueLimit;
    /**
     * The license fields are stored as plain strings, like the picture slots that follow.
     */
    private String drivingLicense;
    private String operatingLicense;
    /**
     * Three fixed picture slots, against five in the leave and maintenance requests, and unused
     * slots stay null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    /**
     * groupCode is the only Long here, so a code wider than an int fits, and null means unset.
     */
    private Long groupCode;
    private String remark;
    /**
     * time is a single free string, and no format is enforced on it here.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleIcon() {
        return vehicleIcon;
    }

    public void setVehicleIcon(String vehicleIcon) {
        this.vehicleIcon = vehicleIcon;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(Integer vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public String getMaintenanceInterval() {
        return maintenanceInterval;
    }

    public void setMaintenanceInterval(String maintenanceInterval) {
        this.maintenanceInterval = maintenanceInterval;
    }

    public String getTotalTravel() {
        return totalTravel;
    }

    public void setTotalTravel(String totalTravel) {
        this.totalTravel = totalTravel;
    }

    public String getInitMiles() {
        return initMiles;
    }

    public void setInitMiles(String initMiles) {
        this.initMiles = initMiles;
    }

    public String getVioType() {
        return vioType;
    }

    public void setVioType(String vioType) {
        this.vioType = vioType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getStopLimit() {
        return stopLimit;
    }

    public void setStopLimit(String stopLimit) {
        this.stopLimit = stopLimit;
    }

    public String getDegreeMin() {
        return degreeMin;
    }

    public void setDegreeMin(String degreeMin) {
        this.degreeMin = degreeMin;
    }

    public String getDegreeMax() {
        return degreeMax;
    }

    public void setDegreeMax(String degreeMax) {
        this.degreeMax = degreeMax;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public String getFatigueLimit() {
        return fatigueLimit;
    }

    public void setFatigueLimit(String fatigueLimit) {
        this.fatigueLimit = fatigueLimit;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getOperatingLicense() {
        return operatingLicense;
    }

    public void setOperatingLicense(String operatingLicense) {
        this.operatingLicense = operatingLicense;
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

    public Long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
