/*
 * Builds the vehicle group tree. A node inherits every vehicle field from OpenVehicle, adds a name
 * and a count, nests sub-groups in children and holds its vehicles in lngLat.
 */
package com.work.api.open.model.client;

import java.util.List;

/**
 * A vehicle group of the map tree, with its sub-groups and vehicles.
 */
public class OpenGroupNode extends OpenVehicle {

    private String name;
    /**
     * Stored as sent, not counted from children or lngLat, so it can differ from their sizes.
     */
    private int total;
    private List<OpenGroupNode> children;
    /**
     * A list of OpenVehicle entries, not coordinate pairs. It is null when absent.
     */
    private List<OpenVehicle> lngLat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OpenGroupNode> getChildren() {
        return children;
    }

    public void setChildren(List<OpenGroupNode> children) {
        this.children = children;
    }

    public List<OpenVehicle> getLngLat() {
        return lngLat;
    }

    public void setLngLat(List<OpenVehicle> lngLat) {
        this.lngLat = lngLat;
    }
}
