/*
 * Models one scheduled trip or goods task as a large bean extending OpenApplyFor, with status
 * codes, id and name pairs for linked records, start and end points, route, driver, vehicle,
 * goods, fees and nested data. It implements MultiItemEntity so adapters from the imported
 * com.chad.library package can bind it, and Jackson's @JsonIgnore keeps getItemType out of JSON.
 * No field is computed or validated: setters store what they receive, and lists and maps are kept
 * by reference, so a caller's later edits show through.
 */
package com.work.api.open.model.client;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

/**
 * A scheduling task (trip), or a goods task in the cargo lists.
 */
public class OpenScheduling extends OpenApplyFor implements MultiItemEntity {

    /**
     * id and date are strings; date is stored as text with no parsing or format check.
     */
    private String id;
    private String date;
    /**
     * The six status and flag fields from schedulingType to isConflict are primitive ints, so a
     * task never given one reads 0, and 0 cannot be told apart from absent.
     */
    private int schedulingType;
    private int schedulingStatus;
    private int taskStatus;
    private int goodsStatus;
    /**
     * isGrab and isConflict are ints, not booleans, so any number can be stored; under JavaBeans
     * naming, getIsGrab and getIsConflict expose them as isGrab and isConflict.
     */
    private int isGrab;
    private int isConflict;
    private String taskNumber;
    /**
     * orderType and orderTypeId are independent strings: setting the id never updates the name or
     * the reverse, so a caller changing one must change both.
     */
    private String orderType;
    private String orderTypeId;
    /**
     * schAssignType and schAssignTypeName follow the same rule, as do cityId and cityName below.
     */
    private String schAssignType;
    private String schAssignTypeName;
    private String cityId;
    private String cityName;
    private String driverVehicleType;
    private String customerName;
    /**
     * The four contacts fields are separate strings with no link to each other; setting contactsId
     * does not fill the name, phone or address.
     */
    private String contactsId;
    private String contactsName;
    private String contactsPhone;
    private String contactsAddress;
    /**
     * countryCode, countryName and countryNumber are three separate strings; none is derived from
     * the others.
     */
    private String countryCode;
    private String countryName;
    private String countryNumber;
    /**
     * Start and end are each split into a name, a stop, a date string and a time string; nothing
     * here joins them into a time or checks that the end follows the start.
     */
    private String startName;
    private String startStop;
    private String startDate;
    private String startTime;
    private String endName;
    private String endStop;
    private String endDate;
    private String endTime;
    /**
     * routeName is text kept apart from routeDetail; setting one leaves the other as it was.
     */
    private String routeName;
    /**
     * routeDetail holds a whole OpenRoute, which is null when no route was set.
     */
    private OpenRoute routeDetail;
    /**
     * mileage is a string here, unlike the int mileage of OpenRemind, so numeric use needs
     * parsing.
     */
    private String mileage;
    /**
     * driverId, driverName and driverPhone, and vehicleId with plateNo, vehicleName and
     * vehicleModel, are independent strings; no id lookup fills the others.
     */
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String vehicleId;
    private String plateNo;
    private String vehicleName;
    private String vehicleModel;
    private String goodsName;
    private String goodsCode;
    /**
     * quantity, weight, jobFee and driverFee are strings; totals or comparisons need parsing and
     * must handle null or non-numeric text.
     */
    private String quantity;
    private String weight;
    private String jobFee;
    private String driverFee;
    private String driverMessage;
    private String settlementName;
    /**
     * noticeId and noticeName are another id and name pair, kept in step only by callers.
     */
    private String noticeId;
    private String noticeName;
    /**
     * star is a string, so any rating text is accepted without a range check.
     */
    private String star;
    private String content;
    /**
     * extend and taskExtend are two separate OpenExtend references; either may be null, and they
     * are never compared or merged.
     */
    private OpenExtend extend;
    private OpenExtend taskExtend;
    /**
     * sons holds OpenDriver items, stored by reference and null unless set.
     */
    private List<OpenDriver> sons;
    /**
     * schedulings maps a string key to lists of OpenScheduling, so a task can contain further
     * tasks, which may hold maps of their own; nothing limits the depth or checks the keys.
     */
    private Map<String, List<OpenScheduling>> schedulings;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSchedulingType() {
        return schedulingType;
    }

    public void setSchedulingType(int schedulingType) {
        this.schedulingType = schedulingType;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(int schedulingStatus) {
        // setSchedulingStatus accepts any int; no range or transition between statuses is
        // enforced.
        this.schedulingStatus = schedulingStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        // setTaskStatus likewise stores any int without checking the current status.
        this.taskStatus = taskStatus;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getIsGrab() {
        return isGrab;
    }

    public void setIsGrab(int isGrab) {
        this.isGrab = isGrab;
    }

    public int getIsConflict() {
        return isConflict;
    }

    public void setIsConflict(int isConflict) {
        this.isConflict = isConflict;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getSchAssignType() {
        return schAssignType;
    }

    public void setSchAssignType(String schAssignType) {
        this.schAssignType = schAssignType;
    }

    public String getSchAssignTypeName() {
        return schAssignTypeName;
    }

    public void setSchAssignTypeName(String schAssignTypeName) {
        this.schAssignTypeName = schAssignTypeName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsAddress() {
        return contactsAddress;
    }

    public void setContactsAddress(String contactsAddress) {
        this.contactsAddress = contactsAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartStop() {
        return startStop;
    }

    public void setStartStop(String startStop) {
        this.startStop = startStop;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndStop() {
        return endStop;
    }

    public void setEndStop(String endStop) {
        this.endStop = endStop;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public OpenRoute getRouteDetail() {
        return routeDetail;
    }

    public void setRouteDetail(OpenRoute routeDetail) {
        // setRouteDetail does not update routeName or mileage.
        this.routeDetail = routeDetail;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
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

    public String getDriverMessage() {
        return driverMessage;
    }

    public void setDriverMessage(String driverMessage) {
        this.driverMessage = driverMessage;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public OpenExtend getExtend() {
        return extend;
    }

    public void setExtend(OpenExtend extend) {
        this.extend = extend;
    }

    public OpenExtend getTaskExtend() {
        return taskExtend;
    }

    public void setTaskExtend(OpenExtend taskExtend) {
        this.taskExtend = taskExtend;
    }

    public List<OpenDriver> getSons() {
        // Returns the stored list itself; adding or removing through it changes this task.
        return sons;
    }

    public void setSons(List<OpenDriver> sons) {
        // setSons keeps the caller's list reference; later edits to that list appear here.
        this.sons = sons;
    }

    public Map<String, List<OpenScheduling>> getSchedulings() {
        // Returns the live map, not a copy, so callers that edit it edit this task; it is null
        // when never set.
        return schedulings;
    }

    public void setSchedulings(Map<String, List<OpenScheduling>> schedulings) {
        // Stores the caller's map by reference without copying its lists.
        this.schedulings = schedulings;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The adapter gives every row its own type (getDefItemViewType), so items report the plain
     * scheduling row. Not part of the JSON.
     */
    @JsonIgnore
    @Override
    public int getItemType() {
        // Because the value is a constant 0, no field of this task, such as schedulingType or
        // taskStatus, has any effect on what is returned here.
        return 0;
    }
}
