/*
 * Holds one recorded stop of a vehicle, with its plate, driver, position, address, stop time and a
 * counter, as Gson fills it from JSON keys given by the SerializedName annotations. Each field has
 * one plain getter and setter that store values unchanged, and nothing is validated or derived.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts at
 * 0, 0.0 or null.
 */
public class MotorStop {

    @SerializedName("CarID")
    private int motorID;

    @SerializedName("DriverName")
    private String DriverName;

    @SerializedName("Sensor")
    private int Sensor;

    @SerializedName("CarPlate")
    private String motorPlate;

    @SerializedName("DriverLicenseNo")
    private String DriverLicenseNo;

    /**
     * Lat and Lng are doubles stored as received. An absent key leaves 0.0, which cannot be told
     * apart from a real zero.
     */
    @SerializedName("Lat")
    private double Lat;

    @SerializedName("Lng")
    private double Lng;

    @SerializedName("Address")
    private String Address;

    /**
     * Kept as a String here, so any text or number format passes unchanged. MotorDetail reads the
     * same StopTime key into an int.
     */
    @SerializedName("StopTime")
    private String StopTime;

    @SerializedName("SecondNumber")
    private int SecondNumber;

    public int getMotorID() {
        return motorID;
    }

    public void setMotorID(int motorID) {
        this.motorID = motorID;
    }

    public int getSensor() {
        return Sensor;
    }

    public void setSensor(int sensor) {
        Sensor = sensor;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverLicenseNo() {
        return DriverLicenseNo;
    }

    public void setDriverLicenseNo(String driverLicenseNo) {
        DriverLicenseNo = driverLicenseNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public int getSecondNumber() {
        return SecondNumber;
    }

    public void setSecondNumber(int secondNumber) {
        SecondNumber = secondNumber;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }

    public String getMotorPlate() {
        return motorPlate;
    }

    public void setMotorPlate(String motorPlate) {
        this.motorPlate = motorPlate;
    }
}
