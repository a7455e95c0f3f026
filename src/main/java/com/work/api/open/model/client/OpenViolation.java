/*
 * Carries one violation record as seven string fields behind plain getters and setters, extending
 * ClientModel.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A traffic violation record.
 */
public class OpenViolation extends ClientModel {

    /**
     * Every field is a String that stays null until its setter runs, and no setter parses, trims
     * or checks its value.
     */
    private String time;
    private String area;
    private String act;
    private String fen;
    /**
     * Kept as text, so a caller that sums or compares amounts must parse it first and handle a
     * null or non-numeric value.
     */
    private String money;
    private String handled;
    private String organ;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }
}
