/*
 * Holds one checkpoint record read from JSON by Gson: vehicle id and plate, driver name and
 * licence, address, coordinates, a time count, a stop point id and name, and go and stop times
 * kept as text. Gson fills the fields through the annotation keys, and the accessors only read or
 * assign fields.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

public class CheckPoint {
	/**
	 * The JSON keys CarID and CarPlate fill fields named motorID and motorPlate, and the getters
	 * follow the field names, not the keys.
	 */
	@SerializedName("CarID")
	private int motorID;

	@SerializedName("CarPlate")
	private String motorPlate;

	@SerializedName("DriverLicenseNo")
	private String DriverLicenseNo;
	
	@SerializedName("DriverName")
	private String DriverName;

	@SerializedName("Address")
	private String Address;

	/**
	 * Lng is declared before Lat, but Gson matches by key, so field order has no effect on
	 * parsing.
	 */
	@SerializedName("Lng")
	private double Lng;

	@SerializedName("Lat")
	private double Lat;

	/**
	 * Time is an int count, while GoTime and StopTime below stay as unparsed strings.
	 */
	@SerializedName("Time")
	private int Time;

	@SerializedName("StopPointID")
	private int StopPointID;

	@SerializedName("StopPointName")
	private String StopPointName;

	@SerializedName("GoTime")
	private String GoTime;
	
	@SerializedName("StopTime")
	private String StopTime;

	public int getMotorID() {
		return motorID;
	}

	public void setMotorID(int motorID) {
		this.motorID = motorID;
	}

	public String getMotorPlate() {
		return motorPlate;
	}

	public void setMotorPlate(String motorPlate) {
		this.motorPlate = motorPlate;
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

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public int getStopPointID() {
		return StopPointID;
	}

	public void setStopPointID(int stopPointID) {
		StopPointID = stopPointID;
	}

	public String getStopPointName() {
		return StopPointName;
	}

	public void setStopPointName(String stopPointName) {
		StopPointName = stopPointName;
	}

	public String getGoTime() {
		return GoTime;
	}

	public void setGoTime(String goTime) {
		GoTime = goTime;
	}

	public String getStopTime() {
		return StopTime;
	}

	public void setStopTime(String stopTime) {
		StopTime = stopTime;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
}
