/*
 * A single bean under OpenApplyFor that covers expense entries and list totals, so on any one
 * object many fields may be unset. Money appears in two forms: amount, in and out are doubles that
 * read as 0.0 when absent, while fuelAmount and travel stay text. Related records travel as id and
 * name pairs, such as driverId with driverName or vehicleId with plateNo, and nothing here keeps a
 * pair consistent.
 */
package com.work.api.open.model.client;

/**
 * An expense record, an expense type, or the in/out totals of a filtered expense list.
 */
public class OpenExpense extends OpenApplyFor {

    private String id;
    private String typeId;
    private String typeName;
    /**
     * inOut and payTo are ints that default to 0 when not sent. Their allowed values are not
     * checked here.
     */
    private int inOut;
    private int payTo;
    /**
     * Doubles are binary fractions, so sums drift: 0.1 + 0.2 gives 0.30000000000000004. Totals
     * built from amount therefore need rounding before display.
     */
    private double amount;
    /**
     * in and out are stored as given, not summed from amount here. They stay 0.0 unless the server
     * sends them.
     */
    private double in;
    private double out;
    private String content;
    /**
     * Kept as text with no parsing, so ordering by it compares characters, not dates.
     */
    private String date;
    /**
     * An int flag rather than a boolean; absent means 0.
     */
    private int isSettled;
    /**
     * settleId and settlementName are set separately. Changing one leaves the other untouched.
     */
    private String settleId;
    private String settlementName;
    private String cardNumber;
    private String cardType;
    /**
     * oilCardId sits beside cardNumber and cardType, and nothing links their values here.
     */
    private String oilCardId;
    private String contactsId;
    private String contactsName;
    private String driverId;
    private String driverName;
    private String vehicleId;
    private String plateNo;
    /**
     * travel and fuelAmount are text, unlike amount, so any arithmetic on them needs parsing and a
     * plan for null or non-numeric values.
     */
    private String travel;
    private String fuelAmount;
    private String schedulingId;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public int getPayTo() {
        return payTo;
    }

    public void setPayTo(int payTo) {
        this.payTo = payTo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getIn() {
        return in;
    }

    public void setIn(double in) {
        this.in = in;
    }

    public double getOut() {
        return out;
    }

    public void setOut(double out) {
        this.out = out;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(int isSettled) {
        this.isSettled = isSettled;
    }

    public String getSettleId() {
        return settleId;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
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

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public void setFuelAmount(String fuelAmount) {
        this.fuelAmount = fuelAmount;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
