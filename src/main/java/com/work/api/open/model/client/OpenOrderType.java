/*
 * Stores seven strings with no logic; one class is shared by every kind of named type, and no
 * field is required or checked.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A named type: order type, leave type, assignment type or city.
 */
public class OpenOrderType extends ClientModel {

    /**
     * id is a string key; nothing here checks that it is unique or non-null.
     */
    private String id;
    private String name;
    private String shortName;
    private String typeName;
    /**
     * value is kept apart from name and shortName; none of the three is derived from another.
     */
    private String value;
    private String cityName;
    /**
     * cityName and driverVehicleType are optional strings that stay null unless set.
     */
    private String driverVehicleType;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDriverVehicleType() {
        return driverVehicleType;
    }

    public void setDriverVehicleType(String driverVehicleType) {
        this.driverVehicleType = driverVehicleType;
    }
}
