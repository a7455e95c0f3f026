/*
 * Holds one driver's fields for ApiClient, which sends each field under its getter's name, e.g.
 * getPlateNo as plateNo, merged over the shared UserApi fields. A request field with the same name
 * as a shared one replaces it. Nothing is checked here, so any format of dates or numbers is left
 * to the caller and the server.
 */
package com.work.api.open.model;

/**
 * Request of driver.addDriver and driver.updateDriver.
 */
public class AddDriversReq extends BaseReq {

    private String id;
    private String userName;
    /**
     * Integer rather than int, so both codes can be left null instead of defaulting to 0.
     */
    private Integer userType;
    private Integer userStatus;
    private String shortNumber;
    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    private String phone;
    private String countryCode;
    private String plateNo;
    /**
     * Identity and license numbers are text, so values ending in a letter or starting with zeros
     * pass through unchanged.
     */
    private String idNo;
    private String licenseNo;
    /**
     * Plain text; no date format is checked or applied here.
     */
    private String dateOfJoin;
    private String emergencyContact;
    private String emergencyPhone;
    private String homeAddress;
    private String remark;
    /**
     * Long, sent as a JSON number in a POST body or as decimal text in a GET query.
     */
    private Long groupCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDateOfJoin() {
        return dateOfJoin;
    }

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }
}
