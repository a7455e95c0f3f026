/*
 * Holds the identifiers for a violation query by plate: plate number, engine number and VIN, plus
 * a violation type and timeReadOut.
 */
package com.work.api.open.model;

/**
 * Request of violation.queryByPlateNo.
 */
public class QueryByPlateNoReq extends BaseReq {

    private String plateNo;
    private String engineNo;
    private String vin;
    private String vioType;
    /**
     * timeReadOut is a boxed Integer, so leaving it unset keeps null rather than 0; its unit is
     * not defined here.
     */
    private Integer timeReadOut;

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVioType() {
        return vioType;
    }

    public void setVioType(String vioType) {
        this.vioType = vioType;
    }

    public Integer getTimeReadOut() {
        return timeReadOut;
    }

    public void setTimeReadOut(Integer timeReadOut) {
        this.timeReadOut = timeReadOut;
    }
}
