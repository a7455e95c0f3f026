/*
 * Models a report record that can also carry nested records. detailList holds objects of this same
 * type, so one instance can serve as a summary whose rows are further OpenTravelReport objects,
 * each with its own detailList. Most measurements are Strings passed through unchanged, while
 * mileage, travelTime, stopTime and idleTime are ints that default to 0. Every field is set and
 * read through a plain getter and setter pair, with no validation, unit conversion or checks
 * between fields, so derived values and consistency are left to callers.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A travel (trip) record, a row of the travel report, or an OBD travel report.
 */
public class OpenTravelReport extends ClientModel {

    /**
     * The class does not encode which kind of record uses which fields. Any mix of fields may be
     * set, and the rest stay null.
     */
    private String name;
    private String date;
    /**
     * These identifying values are stored as received. There is no format or length check on imei
     * or vin.
     */
    private String plateNo;
    private String driverName;
    private String imei;
    private String vin;
    /**
     * travelType is free text. No fixed set of values is enforced here.
     */
    private String travelType;
    /**
     * start and end are separate from startName and endName, so setting one of a pair leaves the
     * other untouched.
     */
    private String start;
    private String end;
    private String startName;
    private String endName;
    /**
     * startTime and endTime are unparsed strings. A duration between them must be computed by the
     * caller after parsing, and nothing here checks that endTime falls after startTime.
     */
    private String startTime;
    private String endTime;
    /**
     * These four are primitive ints, so a value never set reads as 0. For example, a record whose
     * mileage was never assigned returns getMileage() == 0, the same as an explicit 0. When
     * summing many rows, add into a long, because int stops at 2,147,483,647.
     */
    private int mileage;
    private int travelTime;
    private int stopTime;
    private int idleTime;
    /**
     * avgSpeed, maxSpeed, avgFee, avgFuel and totalTime are strings. Unlike the ints above they
     * can be null, so check for null before parsing. No units are recorded in the class.
     */
    private String avgSpeed;
    private String maxSpeed;
    private String avgFee;
    private String avgFuel;
    private String totalTime;
    /**
     * totTravelOilCost and totalTravelOilCost are distinct fields with their own accessors.
     * Neither setter copies into the other, so a reader gets null from whichever one was not set.
     */
    private String totalTravelMiles;
    private String avgTravelOilCost;
    private String totTravelOilCost;
    private String totalTravelOilCost;
    private String totalTravelSlowOilCost;
    /**
     * The accessors keep the upper-case ID: getTravelID and setTravelID.
     */
    private String travelID;
    /**
     * faultCode is held as a single string with no parsing.
     */
    private String faultCode;
    /**
     * These readings are unitless strings. Compare them only after parsing, because string order
     * puts "100" before "95": '1' sorts below '9'.
     */
    private String engineLoad;
    private String coolTemp;
    private String mapPressure;
    private String inTelTemp;
    private String travelMaxWaterTemp;
    /**
     * The ...Times and ...Seconds values are text. Summing across rows requires parsing each one:
     * "30" and "45" parse to 30 + 45 = 75, while concatenation gives "3045".
     */
    private String highRotateTimes;
    private String highRotateSeconds;
    private String travelMaxRotate;
    private String slowRotateTimes;
    private String longSlowRotateSeconds;
    private String slowRotateSeconds;
    private String travelOilCostSpeed;
    private String tiredSeconds;
    /**
     * travelAvgSpeed and travelMaxSpeed are separate from avgSpeed and maxSpeed, so setting one
     * pair leaves the other pair unchanged.
     */
    private String travelAvgSpeed;
    private String travelMaxSpeed;
    /**
     * The five travelRush counters are strings and may be null, so check for null before parsing.
     */
    private String travelRushAddSpeedTimes;
    private String travelRushMinusSpeedTimes;
    private String travelRushRotateTimes;
    private String travelRushChangeRoadTimes;
    private String travelRushHaltTimes;
    /**
     * batterVoltage through fireAngle are further readings held as strings and follow the same
     * parsing rules as above.
     */
    private String batterVoltage;
    private String travelMaxElePressure;
    private String intAirFlow;
    private String thPosition;
    private String fireAngle;
    /**
     * A list of the same type, so records can nest to any depth the data supplies. Each level's
     * detailList may be null, so a loop that walks the nesting must check for null at every level.
     */
    private List<OpenTravelReport> detailList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns a primitive, so the result is never null. A missing value shows up as 0.
     */
    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAvgFee() {
        return avgFee;
    }

    public void setAvgFee(String avgFee) {
        this.avgFee = avgFee;
    }

    public String getAvgFuel() {
        return avgFuel;
    }

    public void setAvgFuel(String avgFuel) {
        this.avgFuel = avgFuel;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTravelMiles() {
        return totalTravelMiles;
    }

    public void setTotalTravelMiles(String totalTravelMiles) {
        this.totalTravelMiles = totalTravelMiles;
    }

    public String getAvgTravelOilCost() {
        return avgTravelOilCost;
    }

    public void setAvgTravelOilCost(String avgTravelOilCost) {
        this.avgTravelOilCost = avgTravelOilCost;
    }

    public String getTotTravelOilCost() {
        return totTravelOilCost;
    }

    public void setTotTravelOilCost(String totTravelOilCost) {
        this.totTravelOilCost = totTravelOilCost;
    }

    public String getTotalTravelOilCost() {
        return totalTravelOilCost;
    }

    public void setTotalTravelOilCost(String totalTravelOilCost) {
        this.totalTravelOilCost = totalTravelOilCost;
    }

    public String getTotalTravelSlowOilCost() {
        return totalTravelSlowOilCost;
    }

    public void setTotalTravelSlowOilCost(String totalTravelSlowOilCost) {
        this.totalTravelSlowOilCost = totalTravelSlowOilCost;
    }

    public String getTravelID() {
        return travelID;
    }

    public void setTravelID(String travelID) {
        this.travelID = travelID;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getEngineLoad() {
        return engineLoad;
    }

    public void setEngineLoad(String engineLoad) {
        this.engineLoad = engineLoad;
    }

    public String getCoolTemp() {
        return coolTemp;
    }

    public void setCoolTemp(String coolTemp) {
        this.coolTemp = coolTemp;
    }

    public String getMapPressure() {
        return mapPressure;
    }

    public void setMapPressure(String mapPressure) {
        this.mapPressure = mapPressure;
    }

    public String getInTelTemp() {
        return inTelTemp;
    }

    public void setInTelTemp(String inTelTemp) {
        this.inTelTemp = inTelTemp;
    }

    public String getTravelMaxWaterTemp() {
        return travelMaxWaterTemp;
    }

    public void setTravelMaxWaterTemp(String travelMaxWaterTemp) {
        this.travelMaxWaterTemp = travelMaxWaterTemp;
    }

    public String getHighRotateTimes() {
        return highRotateTimes;
    }

    public void setHighRotateTimes(String highRotateTimes) {
        this.highRotateTimes = highRotateTimes;
    }

    public String getHighRotateSeconds() {
        return highRotateSeconds;
    }

    public void setHighRotateSeconds(String highRotateSeconds) {
        this.highRotateSeconds = highRotateSeconds;
    }

    public String getTravelMaxRotate() {
        return travelMaxRotate;
    }

    public void setTravelMaxRotate(String travelMaxRotate) {
        this.travelMaxRotate = travelMaxRotate;
    }

    public String getSlowRotateTimes() {
        return slowRotateTimes;
    }

    public void setSlowRotateTimes(String slowRotateTimes) {
        this.slowRotateTimes = slowRotateTimes;
    }

    public String getLongSlowRotateSeconds() {
        return longSlowRotateSeconds;
    }

    public void setLongSlowRotateSeconds(String longSlowRotateSeconds) {
        this.longSlowRotateSeconds = longSlowRotateSeconds;
    }

    public String getSlowRotateSeconds() {
        return slowRotateSeconds;
    }

    public void setSlowRotateSeconds(String slowRotateSeconds) {
        this.slowRotateSeconds = slowRotateSeconds;
    }

    public String getTravelOilCostSpeed() {
        return travelOilCostSpeed;
    }

    public void setTravelOilCostSpeed(String travelOilCostSpeed) {
        this.travelOilCostSpeed = travelOilCostSpeed;
    }

    public String getTiredSeconds() {
        return tiredSeconds;
    }

    public void setTiredSeconds(String tiredSeconds) {
        this.tiredSeconds = tiredSeconds;
    }

    public String getTravelAvgSpeed() {
        return travelAvgSpeed;
    }

    public void setTravelAvgSpeed(String travelAvgSpeed) {
        this.travelAvgSpeed = travelAvgSpeed;
    }

    public String getTravelMaxSpeed() {
        return travelMaxSpeed;
    }

    public void setTravelMaxSpeed(String travelMaxSpeed) {
        this.travelMaxSpeed = travelMaxSpeed;
    }

    public String getTravelRushAddSpeedTimes() {
        return travelRushAddSpeedTimes;
    }

    public void setTravelRushAddSpeedTimes(String travelRushAddSpeedTimes) {
        this.travelRushAddSpeedTimes = travelRushAddSpeedTimes;
    }

    public String getTravelRushMinusSpeedTimes() {
        return travelRushMinusSpeedTimes;
    }

    public void setTravelRushMinusSpeedTimes(String travelRushMinusSpeedTimes) {
        this.travelRushMinusSpeedTimes = travelRushMinusSpeedTimes;
    }

    public String getTravelRushRotateTimes() {
        return travelRushRotateTimes;
    }

    public void setTravelRushRotateTimes(String travelRushRotateTimes) {
        this.travelRushRotateTimes = travelRushRotateTimes;
    }

    public String getTravelRushChangeRoadTimes() {
        return travelRushChangeRoadTimes;
    }

    public void setTravelRushChangeRoadTimes(String travelRushChangeRoadTimes) {
        this.travelRushChangeRoadTimes = travelRushChangeRoadTimes;
    }

    public String getTravelRushHaltTimes() {
        return travelRushHaltTimes;
    }

    public void setTravelRushHaltTimes(String travelRushHaltTimes) {
        this.travelRushHaltTimes = travelRushHaltTimes;
    }

    public String getBatterVoltage() {
        return batterVoltage;
    }

    public void setBatterVoltage(String batterVoltage) {
        this.batterVoltage = batterVoltage;
    }

    public String getTravelMaxElePressure() {
        return travelMaxElePressure;
    }

    public void setTravelMaxElePressure(String travelMaxElePressure) {
        this.travelMaxElePressure = travelMaxElePressure;
    }

    public String getIntAirFlow() {
        return intAirFlow;
    }

    public void setIntAirFlow(String intAirFlow) {
        this.intAirFlow = intAirFlow;
    }

    public String getThPosition() {
        return thPosition;
    }

    public void setThPosition(String thPosition) {
        this.thPosition = thPosition;
    }

    public String getFireAngle() {
        return fireAngle;
    }

    public void setFireAngle(String fireAngle) {
        this.fireAngle = fireAngle;
    }

    public List<OpenTravelReport> getDetailList() {
        return detailList;
    }

    /**
     * Stores the caller's list reference without copying, so edits made through getDetailList or
     * through the caller's list are seen by both.
     */
    public void setDetailList(List<OpenTravelReport> detailList) {
        this.detailList = detailList;
    }
}
