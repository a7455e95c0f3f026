/*
 * Holds one row of report values as a mutable bean on top of ClientModel; each value sits in a
 * private field and passes unchanged through its getter and setter pair, with no checks or
 * conversion between them.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * One row of the scheduling report.
 */
public class OpenSchedulingReport extends ClientModel {

    private String name;
    /**
     * Every count here is text, so a caller must parse before doing arithmetic: "3" + "4" yields
     * "34", not 7. Any field never set reads as null, and parsing null throws.
     */
    private String total;
    private String executed;
    private String unExecuted;
    private String noDriver;
    private String noNotice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getExecuted() {
        return executed;
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public String getUnExecuted() {
        return unExecuted;
    }

    public void setUnExecuted(String unExecuted) {
        this.unExecuted = unExecuted;
    }

    public String getNoDriver() {
        return noDriver;
    }

    public void setNoDriver(String noDriver) {
        this.noDriver = noDriver;
    }

    public String getNoNotice() {
        return noNotice;
    }

    public void setNoNotice(String noNotice) {
        this.noNotice = noNotice;
    }
}
