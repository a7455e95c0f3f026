/*
 * Holds the filters of a travel listing for one vehicle: a date range, a travel type and an
 * offset, all stored as given.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.listTravel.
 */
public class ListTravelReq extends BaseReq {

    private String vehicleId;
    /**
     * fromDate and toDate are raw strings; nothing here parses them or checks that fromDate is not
     * after toDate.
     */
    private String fromDate;
    private String toDate;
    private String travelType;
    private Integer offset;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
