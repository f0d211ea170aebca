/*
 * Holds one vehicle's status as read from JSON by Gson: identity, camera and service flags, speed
 * limit and current speed, fuel sensor readings, engine, SOS and signal flags, a second count,
 * address, distance, driving time and an over count. Gson fills the fields by the keys in their
 * SerializedName annotations, so the Java field names play no part in parsing. JSON keys that are
 * absent leave the Java defaults of 0, false or null. The accessors only read or assign fields,
 * with no checks or derived values.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

public class CarModel {

	/**
	 * Gson matches this JSON key, so renaming the field keeps parsing working, while changing the
	 * key string does not.
	 */
	@SerializedName("CarID")
	private int mCarID;

	@SerializedName("CarPlate")
	private String mCarPlate;

	@SerializedName("CarNumber")
	private String mCarNumber;

	/**
	 * The boolean getters use the is prefix, such as isHaveCamera, and the other getters use get.
	 */
	@SerializedName("HaveCamera")
	private boolean mHaveCamera;

	@SerializedName("ExpiredService")
	private boolean mExpiredService;

	@SerializedName("MaxSpeed")
	private int mMaxSpeed;

	@SerializedName("SensorFuel")
	private boolean mSensorFuel;

	/**
	 * No code here checks that the fuel level lies between the minimum and maximum.
	 */
	@SerializedName("MinFuel")
	private double mMinFuel;

	@SerializedName("MaxFuel")
	private double mMaxFuel;

	@SerializedName("FuelLevel")
	private double mFuelLevel;

	@SerializedName("Speed")
	private int mSpeed;

	@SerializedName("OpenEngine")
	private boolean mOpenEngine;

	@SerializedName("SOS")
	private boolean mSOS;

	@SerializedName("NoSignal")
	private boolean mNoSignal;

	@SerializedName("NoGPS")
	private boolean mNoGPS;

	/**
	 * Stored as a plain int; this class gives it no unit and does no conversion.
	 */
	@SerializedName("SecondNumber")
	private int mSecondNumber;

	@SerializedName("Address")
	private String mAddress;

	@SerializedName("KM")
	private double mKM;

	/**
	 * Stored as a plain int; this class gives it no unit and does no conversion.
	 */
	@SerializedName("DrivingTime")
	private int mDrivingTime;

	@SerializedName("OverCount")
	private int mOverCount;

	public int getCarID() {
		return mCarID;
	}

	public void setCarID(int mCarID) {
		this.mCarID = mCarID;
	}

	public String getCarPlate() {
		return mCarPlate;
	}

	public void setCarPlate(String mCarPlate) {
		this.mCarPlate = mCarPlate;
	}

	public String getCarNumber() {
		return mCarNumber;
	}

	public void setCarNumber(String mCarNumber) {
		this.mCarNumber = mCarNumber;
	}

	public boolean isHaveCamera() {
		return mHaveCamera;
	}

	public void setHaveCamera(boolean mHaveCamera) {
		this.mHaveCamera = mHaveCamera;
	}

	public boolean isExpiredService() {
		return mExpiredService;
	}

	public void setExpiredService(boolean mExpiredService) {
		this.mExpiredService = mExpiredService;
	}

	public int getMaxSpeed() {
		return mMaxSpeed;
	}

	public void setMaxSpeed(int mMaxSpeed) {
		this.mMaxSpeed = mMaxSpeed;
	}

	public boolean isSensorFuel() {
		return mSensorFuel;
	}

	public void setSensorFuel(boolean mSensorFuel) {
		this.mSensorFuel = mSensorFuel;
	}

	public double getMinFuel() {
		return mMinFuel;
	}

	public void setMinFuel(double mMinFuel) {
		this.mMinFuel = mMinFuel;
	}

	public double getMaxFuel() {
		return mMaxFuel;
	}

	public void setMaxFuel(double mMaxFuel) {
		this.mMaxFuel = mMaxFuel;
	}

	public double getFuelLevel() {
		return mFuelLevel;
	}

	public void setFuelLevel(double mFuelLevel) {
		this.mFuelLevel = mFuelLevel;
	}

	public int getSpeed() {
		return mSpeed;
	}

	public void setSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
	}

	public boolean isOpenEngine() {
		return mOpenEngine;
	}

	public void setOpenEngine(boolean mOpenEngine) {
		this.mOpenEngine = mOpenEngine;
	}

	public boolean isSOS() {
		return mSOS;
	}

	public void setSOS(boolean mSOS) {
		this.mSOS = mSOS;
	}

	public boolean isNoSignal() {
		return mNoSignal;
	}

	public void setNoSignal(boolean mNoSignal) {
		this.mNoSignal = mNoSignal;
	}

	public boolean isNoGPS() {
		return mNoGPS;
	}

	public void setNoGPS(boolean mNoGPS) {
		this.mNoGPS = mNoGPS;
	}

	public int getSecondNumber() {
		return mSecondNumber;
	}

	public void setSecondNumber(int mSecondNumber) {
		this.mSecondNumber = mSecondNumber;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public double getKM() {
		return mKM;
	}

	public void setKM(double mKM) {
		this.mKM = mKM;
	}

	public int getDrivingTime() {
		return mDrivingTime;
	}

	public void setDrivingTime(int mDrivingTime) {
		this.mDrivingTime = mDrivingTime;
	}

	public int getOverCount() {
		return mOverCount;
	}

	public void setOverCount(int mOverCount) {
		this.mOverCount = mOverCount;
	}
}
