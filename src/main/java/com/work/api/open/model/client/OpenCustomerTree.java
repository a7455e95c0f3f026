/*
 * Models one node of a customer tree, and nests whole trees through this one type. Each node names
 * its parent twice, by parentId and parentName, and holds its own sub-nodes in children. Nothing
 * here checks that a child's parentId matches the node that holds it, or that the two parent
 * fields agree.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A customer group in the customer tree, with its sub-groups.
 */
public class OpenCustomerTree extends ClientModel {

    private String id;
    private String customerName;
    private String parentId;
    private String parentName;
    /**
     * Null when the JSON sends no children. The getter returns this same list rather than a copy,
     * so adding to it changes the tree in place.
     */
    private List<OpenCustomerTree> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<OpenCustomerTree> getChildren() {
        return children;
    }

    public void setChildren(List<OpenCustomerTree> children) {
        this.children = children;
    }
}
