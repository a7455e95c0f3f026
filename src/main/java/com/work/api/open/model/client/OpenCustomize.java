/*
 * Carries one custom form field between the server and the editing screen. The server's
 * description of the field and the user's answer travel in the same object, while obj stays on the
 * device only. The numeric settings are plain ints, so one missing from the JSON reads as 0, and a
 * missing string reads as null.
 */
package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.http.network.model.ClientModel;

/**
 * A custom form field of a scheduling or goods form, with its rules and the value entered.
 */
public class OpenCustomize extends ClientModel {

    private String id;
    private String name;
    private int type;
    private String managerPos;
    /**
     * An int, not a boolean, so code tests it against a number. An absent value gives 0.
     */
    private int isRequired;
    private int maxPicCount;
    /**
     * A single string, not a list. Any splitting into separate choices happens outside this class.
     */
    private String listValue;
    private String value;
    private String image;
    /**
     * Also marked transient, so Java serialization skips it as well. After such a round trip it
     * comes back null.
     */
    private transient Object obj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getManagerPos() {
        return managerPos;
    }

    public void setManagerPos(String managerPos) {
        this.managerPos = managerPos;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public String getListValue() {
        return listValue;
    }

    public void setListValue(String listValue) {
        this.listValue = listValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * What the screen keeps with this field while it is edited (e.g. its photo adapter);
     * not part of the JSON.
     */
    @JsonIgnore
    public Object getObj() {
        return obj;
    }

    @JsonIgnore
    public void setObj(Object obj) {
        this.obj = obj;
    }
}
