/*
 * Holds a vehicle's service and device record as Gson fills it from JSON. Every field is a String
 * except the two int IDs, motorID and deviceID. Status, dates and package arrive as raw Strings
 * and are never parsed or checked. Each field has one plain accessor pair. The constructor takes
 * only the plate, leaving the rest at Java defaults until set.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

public class MotorInfoService {

    @SerializedName("CarID")
    private int motorID;

    @SerializedName("CarPlate")
    private String motorPlate;

    @SerializedName("Status")
    private String status;

    @SerializedName("ExpiredDate")
    private String expiredDate;

    /**
     * A Java field cannot be named package, which is a keyword, so the field and its accessors use
     * the m prefix. The annotation still maps the JSON key Package here.
     */
    @SerializedName("Package")
    private String mPackage;

    @SerializedName("PaymentDate")
    private String paymentDate;

    @SerializedName("SimTel")
    private String simTel;

    /**
     * A String here, so any text is accepted, unlike MotorDetail, which needs an int for the same
     * key.
     */
    @SerializedName("Vin")
    private String vin;

    @SerializedName("GroupName")
    private String groupName;

    @SerializedName("FirmwareVersion")
    private String firmwareVersion;

    @SerializedName("DeviceID")
    private int deviceID;

    public int getMotorID() {
        return motorID;
    }

    public void setMotorID(int motorID) {
        this.motorID = motorID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getSimTel() {
        return simTel;
    }

    public void setSimTel(String simTel) {
        this.simTel = simTel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMotorPlate() {
        return motorPlate;
    }

    public void setMotorPlate(String motorPlate) {
        this.motorPlate = motorPlate;
    }
    /**
     * Sets only motorPlate. With no no-argument constructor declared, new MotorInfoService() does
     * not compile.
     */
    public MotorInfoService(String motorPlate){
        this.motorPlate=motorPlate;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }
}
