/*
 * Plain holder of five int counters over ClientModel, one per kind, with no totals or derived
 * values worked out here.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * Counts of unread messages and pending approvals per kind.
 */
public class OpenCount extends ClientModel {

    /**
     * Each count defaults to 0 when unset, so a missing count and a true zero look the same;
     * nothing here stops negative values.
     */
    private int message;
    private int leave;
    private int maintenance;
    private int expense;
    private int scheduling;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

    public int getExpense() {
        return expense;
    }

    public void setExpense(int expense) {
        this.expense = expense;
    }

    public int getScheduling() {
        return scheduling;
    }

    public void setScheduling(int scheduling) {
        this.scheduling = scheduling;
    }
}
