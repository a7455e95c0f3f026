/*
 * Describes one goods item, and through goods a list of further items of the same type. Every
 * scalar value, including quantity, weight, price, coordinates and fees, is kept as a string, so
 * parsing and range checks happen where the values are read, not here. A nested item can carry its
 * own goods list, so the data forms a tree of any depth. The accessors only store and return
 * fields, and they hold list references rather than copies.
 */
package com.work.api.open.model;

import java.util.List;

/**
 * Request of goods.updateGoods.
 */
public class GoodsReq extends BaseReq {

    /**
     * id is stored as given. Nothing here checks that it is present or tells a new item apart from
     * an existing one.
     */
    private String id;
    /**
     * contactsTaskId is a plain string link to a task, stored unchanged and not looked up here.
     */
    private String contactsTaskId;
    private String goodsName;
    private String goodsCode;
    private String spec;
    /**
     * quantity, weight and price are numbers carried as text. A value such as "2.5" passes through
     * unchanged, and a malformed one is not caught by this class.
     */
    private String quantity;
    private String weight;
    private String price;
    /**
     * The start and end points each come as a name with a latitude string and a longitude string.
     * The coordinates are not range-checked or paired here, so a point with only one of the two
     * set is kept as it is.
     */
    private String startName;
    private String startLat;
    private String startLng;
    private String endName;
    private String endLat;
    private String endLng;
    /**
     * jobFee and driverFee are separate string amounts. This class does not relate them to each
     * other or check either against price.
     */
    private String jobFee;
    private String driverFee;
    private String remark;
    /**
     * extend holds a free-form string that is passed through unchanged.
     */
    private String extend;
    /**
     * orderTypeId is a string stored as given, and each nested item has its own copy of the field.
     */
    private String orderTypeId;
    /**
     * goods nests further GoodsReq items, so one request can carry several items with the same
     * fields. It stays null when no nested items are set, and setGoods keeps the list reference it
     * is given.
     */
    private List<GoodsReq> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getContactsTaskId() {
        return contactsTaskId;
    }

    public void setContactsTaskId(String contactsTaskId) {
        this.contactsTaskId = contactsTaskId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getJobFee() {
        return jobFee;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<GoodsReq> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsReq> goods) {
        this.goods = goods;
    }
}
