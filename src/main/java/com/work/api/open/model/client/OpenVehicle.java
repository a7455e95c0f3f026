/*
 * Describes a vehicle record on OpenStickyData, which adds a sortLetter field and requires
 * getSortName. Here getSortName returns the plate number, so anything that sorts through the base
 * type gets plateNo as its key. Most members are plain getter and setter pairs without validation:
 * identifiers, descriptive values and many measurements are strings, type and status codes are
 * ints, and the position is a pair of doubles. The schedulings list holds OpenScheduling objects
 * by reference. Because getSortName carries @JsonIgnore, Jackson writes no sortName property when
 * serializing.
 */
package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A vehicle with its settings and, on the map, its live GPS state.
 */
public class OpenVehicle extends OpenStickyData {

    /**
     * id and vehicleId are two independent strings. Neither setter touches the other, so they are
     * not kept equal.
     */
    private String id;
    private String vehicleId;
    /**
     * plateNo also serves as the result of getSortName, so changing it changes the sort key. A
     * null plateNo gives a null sort name, which a comparator must handle.
     */
    private String plateNo;
    private String vehicleName;
    private String vehicleIcon;
    /**
     * vehicleType and vehicleStatus are ints that read 0 when never set. The meaning of each code
     * is not defined in this class.
     */
    private int vehicleType;
    private String vehicleModel;
    /**
     * vehicleCap and capacity are separate fields, and setting one leaves the other unchanged.
     */
    private String vehicleCap;
    private String capacity;
    private int vehicleStatus;
    /**
     * py is stored as given. getSortName does not use it, so ordering by it needs separate code.
     */
    private String py;
    /**
     * The driver values sit on the vehicle as plain strings. Changing driverId leaves driverName
     * and driverPhone as they were.
     */
    private String driverId;
    private String driverName;
    private String driverPhone;
    /**
     * countryCode, countryName and countryNumber are three independent strings, and nothing here
     * keeps them in step.
     */
    private String countryCode;
    private String countryName;
    private String countryNumber;
    private String oilType;
    /**
     * dateOfPurchase, like validity below, is a string in whatever format the setter received. Any
     * date logic belongs to the caller.
     */
    private String dateOfPurchase;
    private String maintenanceInterval;
    /**
     * totalTravel and initMiles are numbers held as text, so parse them before arithmetic: "1200"
     * + "300" concatenates to "1200300" instead of giving 1500.
     */
    private String totalTravel;
    private String initMiles;
    private String vioType;
    private String vin;
    private String engineNo;
    private String imei;
    /**
     * imeiDeviceType is a primitive int, so it reads 0 when never set, even while imei is null.
     */
    private int imeiDeviceType;
    private String validity;
    /**
     * The limits are strings, and nothing checks that degreeMin is at most degreeMax. Compare them
     * only after parsing, since as text "9" sorts after "10".
     */
    private String stopLimit;
    private String degreeMin;
    private String degreeMax;
    private String speedLimit;
    private String fatigueLimit;
    private String drivingLicense;
    private String operatingLicense;
    /**
     * pic1 to pic3, like the two license fields above, are stored exactly as given.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    /**
     * groupCode is a primitive long, so it reads 0 when never set.
     */
    private long groupCode;
    private String parentId;
    private String parentName;
    /**
     * isOnMaintenance is a String while isRestriction is an int, so the first needs equals and the
     * second a numeric comparison. Because the getters are getIsOnMaintenance and
     * getIsRestriction, Jackson names the properties isOnMaintenance and isRestriction.
     */
    private String isOnMaintenance;
    private int isRestriction;
    /**
     * lat and lng are doubles that default to 0.0. A vehicle with no position set therefore
     * reports 0.0, 0.0, which is a real coordinate rather than "no position", so check for it
     * before plotting.
     */
    private double lat;
    private double lng;
    /**
     * direction is an int that defaults to 0, while speed is text that may be null.
     */
    private int direction;
    private String speed;
    /**
     * gpsStatus reads 0 when never set. statusTime and time are unparsed strings.
     */
    private int gpsStatus;
    private String statusTime;
    private String time;
    private String address;
    private String acc;
    private String accTime;
    /**
     * oilStatus is an int that defaults to 0. oilVolume, voltage and degree1 are strings that need
     * parsing before any numeric use.
     */
    private int oilStatus;
    private String oilVolume;
    private String voltage;
    private String degree1;
    /**
     * isDoing defaults to 0. schedulingId and schContent are independent of the schedulings list
     * below, and nothing keeps them in step.
     */
    private int isDoing;
    private String schedulingId;
    private String schContent;
    /**
     * The setter stores the caller's list reference, so changes to that list show through
     * getSchedulings. The list is null until set.
     */
    private List<OpenScheduling> schedulings;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleCap() {
        return vehicleCap;
    }

    public void setVehicleCap(String vehicleCap) {
        this.vehicleCap = vehicleCap;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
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

    public int getImeiDeviceType() {
        return imeiDeviceType;
    }

    public void setImeiDeviceType(int imeiDeviceType) {
        this.imeiDeviceType = imeiDeviceType;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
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

    public long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(long groupCode) {
        this.groupCode = groupCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getIsOnMaintenance() {
        return isOnMaintenance;
    }

    public void setIsOnMaintenance(String isOnMaintenance) {
        this.isOnMaintenance = isOnMaintenance;
    }

    public int getIsRestriction() {
        return isRestriction;
    }

    public void setIsRestriction(int isRestriction) {
        this.isRestriction = isRestriction;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getAccTime() {
        return accTime;
    }

    public void setAccTime(String accTime) {
        this.accTime = accTime;
    }

    public int getOilStatus() {
        return oilStatus;
    }

    public void setOilStatus(int oilStatus) {
        this.oilStatus = oilStatus;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public void setOilVolume(String oilVolume) {
        this.oilVolume = oilVolume;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getDegree1() {
        return degree1;
    }

    public void setDegree1(String degree1) {
        this.degree1 = degree1;
    }

    public int getIsDoing() {
        return isDoing;
    }

    public void setIsDoing(int isDoing) {
        this.isDoing = isDoing;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public String getSchContent() {
        return schContent;
    }

    public void setSchContent(String schContent) {
        this.schContent = schContent;
    }

    public List<OpenScheduling> getSchedulings() {
        return schedulings;
    }

    public void setSchedulings(List<OpenScheduling> schedulings) {
        this.schedulings = schedulings;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JsonIgnore
    @Override
    public String getSortName() {
        return plateNo;
    }
}
