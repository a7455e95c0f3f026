/*
 * Holds one fence's fields for ApiClient, which sends each field under its getter's name with the
 * shared UserApi fields.
 */
package com.work.api.open.model;

/**
 * Request of fence.addFence and fence.updateFence.
 */
public class AddFenceReq extends BaseReq {

    private String id;
    private String fenceName;
    /**
     * Text, unlike lat and lng, so it is sent as a JSON string, e.g. "500", not the number 500.
     */
    private String radius;
    private Integer alarm;
    private Long groupCode;
    /**
     * Double: a JSON number on POST and its text on GET, e.g. 31.5 becomes "31.5".
     */
    private Double lat;
    private Double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public Integer getAlarm() {
        return alarm;
    }

    public void setAlarm(Integer alarm) {
        this.alarm = alarm;
    }

    public Long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
