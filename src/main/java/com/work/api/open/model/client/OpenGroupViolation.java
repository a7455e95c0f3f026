/*
 * Summarises the violations of one vehicle: its id and plate, counts and sums kept as text, and
 * the list of single OpenViolation entries. The totals are taken as sent rather than worked out
 * from the list, so they can disagree with it.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * The violations of one vehicle summed up: counts, points and fines.
 */
public class OpenGroupViolation extends ClientModel {

    private String vehicleId;
    private String plateNo;
    /**
     * total, handled and notHandled are strings. Comparing them as text ranks "10" below "9"
     * ("10".compareTo("9") is negative), so parse them first.
     */
    private String total;
    private String sumFen;
    /**
     * sumFen and sumMoney are text as well; summing across vehicles needs parsing and null
     * handling.
     */
    private String sumMoney;
    private String handled;
    private String notHandled;
    /**
     * May be null even when total is non-zero. The getter returns the held list itself.
     */
    private List<OpenViolation> violations;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSumFen() {
        return sumFen;
    }

    public void setSumFen(String sumFen) {
        this.sumFen = sumFen;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public String getNotHandled() {
        return notHandled;
    }

    public void setNotHandled(String notHandled) {
        this.notHandled = notHandled;
    }

    public List<OpenViolation> getViolations() {
        return violations;
    }

    public void setViolations(List<OpenViolation> violations) {
        this.violations = violations;
    }
}
