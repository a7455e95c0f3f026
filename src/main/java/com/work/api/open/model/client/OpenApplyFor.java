/*
 * Holds the fields applications have in common: who created one, when, and five photo slots pic1
 * to pic5. It extends ClientModel and adds only plain getters and setters, with no logic tying the
 * fields together.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * Common part of an approvable application (trip, leave, maintenance): applicant, time and photos.
 */
public class OpenApplyFor extends ClientModel {

    private String createName;
    private String gmtCreated;
    /**
     * The photos are five separate fields, not a list, so each slot may be null on its own and a
     * sixth photo would need a new field.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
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

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }
}
