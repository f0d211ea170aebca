/*
 * Holds a shorter per-vehicle status record (plate, number, speed limits, alarm flags, address,
 * distance and driving time) as Gson fills it from the keys named in the SerializedName
 * annotations. Each field has one plain getter and setter, and none of them checks or converts a
 * value. The only constructor takes the plate, so code that builds an instance directly starts
 * every other field at its Java default. The class is Serializable, and all its fields are
 * primitives or Strings.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MotorInfo implements Serializable {

    @SerializedName("CarID")
    private int motorID;

    /**
     * Kept as the raw int from the JSON; nothing here interprets it.
     */
    @SerializedName("Sensor")
    private int sensor;
    @SerializedName("CarPlate")
    private String motorPlate;
    @SerializedName("CarNumber")
    private String motorNumber;

    @SerializedName("ExpiredService")
    private boolean expiredService;

    /**
     * MaxSpeed and Speed are stored side by side, but nothing in this class compares them. Any
     * check that speed exceeds the limit has to be done by the caller.
     */
    @SerializedName("MaxSpeed")
    private int maxSpeed;

    @SerializedName("Speed")
    private int speed;

    @SerializedName("OpenEngine")
    private boolean openEngine;

    @SerializedName("SOS")
    private boolean SOS;

    @SerializedName("NoSignal")
    private boolean noSignal;

    @SerializedName("NoGPS")
    private boolean noGPS;

    @SerializedName("SecondNumber")
    private int secondNumber;

    @SerializedName("Address")
    private String address;

    /**
     * A double, so fractional distances survive. DrivingTime below is an int and cannot hold a
     * fraction.
     */
    @SerializedName("KM")
    private double km;

    @SerializedName("DrivingTime")
    private int drivingTime;

    public int getMotorID() {
        return motorID;
    }

    public void setMotorID(int motorID) {
        this.motorID = motorID;
    }

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    public String getMotorPlate() {
        return motorPlate;
    }

    public void setMotorPlate(String motorPlate) {
        this.motorPlate = motorPlate;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public void setMotorNumber(String motorNumber) {
        this.motorNumber = motorNumber;
    }

    public boolean isExpiredService() {
        return expiredService;
    }

    public void setExpiredService(boolean expiredService) {
        this.expiredService = expiredService;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isOpenEngine() {
        return openEngine;
    }

    public void setOpenEngine(boolean openEngine) {
        this.openEngine = openEngine;
    }

    public boolean isSOS() {
        return SOS;
    }

    public void setSOS(boolean SOS) {
        this.SOS = SOS;
    }

    public boolean isNoSignal() {
        return noSignal;
    }

    public void setNoSignal(boolean noSignal) {
        this.noSignal = noSignal;
    }

    public boolean isNoGPS() {
        return noGPS;
    }

    public void setNoGPS(boolean noGPS) {
        this.noGPS = noGPS;
    }

    public int getSecondNumber() {
        return secondNumber;
    }

    public void setSecondNumber(int secondNumber) {
        this.secondNumber = secondNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }

    public int getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(int drivingTime) {
        this.drivingTime = drivingTime;
    }
    /**
     * Sets only motorPlate, leaving numbers at 0, flags false and the other Strings null until a
     * setter runs. Because no no-argument constructor is declared, the expression new MotorInfo()
     * does not compile.
     */
    public MotorInfo(String motorPlate){
        this.motorPlate = motorPlate;
    }
}
