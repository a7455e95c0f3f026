/*
 * Holds a string id and a string type for the track query. Both stay null unless set and are
 * passed through unchanged.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.getTravelTrack.
 */
public class GetTravelTrackReq extends BaseReq {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
