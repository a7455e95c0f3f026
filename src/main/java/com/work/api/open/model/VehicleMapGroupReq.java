/*
 * Carries the fields of several vehicle group operations at once: id for one group, ids for
 * several, a name and a parentId.
 */
package com.work.api.open.model;

/**
 * Request of vehicleGroup.add, vehicleGroup.update, vehicleGroup.remove and
 * vehicleGroup.vehicleBindGroup.
 */
public class VehicleMapGroupReq extends BaseReq {

    /**
     * Every field is a nullable String, so an operation that uses only some of them leaves the
     * rest null.
     */
    private String id;
    private String ids;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
