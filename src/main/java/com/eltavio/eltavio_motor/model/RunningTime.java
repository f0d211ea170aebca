/*
 * Holds one recorded trip of a vehicle as Gson reads it from JSON, with each field bound to a
 * fixed JSON key through @SerializedName. The object carries who drove and which vehicle, the
 * start and end points as latitude/longitude, times and addresses, plus a whole-number Time value
 * and a distance in Km. Callers only read and write it through the getter/setter pairs. No field
 * is checked or derived here: what the server sends is what the getters return.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

public class RunningTime {

	/**
	 * The JSON key, not the Java field name, decides what is read, so renaming a field is harmless
	 * but editing an annotation changes which key is matched.
	 */
	@SerializedName("ReportDate")
	private String ReportDate;

	public String getReportDate() {
		return ReportDate;
	}

	public void setReportDate(String reportDate) {
		ReportDate = reportDate;
	}

	/**
	 * The JSON key "CarID" fills motorID, and "CarPlate" below fills motorPlate, so the JSON and
	 * Java names differ on purpose for these two.
	 */
	@SerializedName("CarID")
	private String motorID;

	@SerializedName("CarPlate")
	private String motorPlate;

	@SerializedName("DriverName")
	private String DriverName;

	@SerializedName("DriverLicenseNo")
	private String DriverLicenseNo;

	/**
	 * When a key is absent from the JSON, Gson leaves the field at its Java default, so missing
	 * coordinates read back as 0.0 rather than failing.
	 */
	@SerializedName("StartLat")
	private double StartLat;

	@SerializedName("StartLng")
	private double StartLng;

	/**
	 * Start and end times are kept as raw strings exactly as received; no parsing or time zone
	 * handling happens here.
	 */
	@SerializedName("StartTime")
	private String StartTime;

	@SerializedName("StartAddress")
	private String StartAddress;

	@SerializedName("EndLat")
	private double EndLat;

	@SerializedName("EndLng")
	private double EndLng;

	@SerializedName("EndTime")
	private String EndTime;

	/**
	 * Declared int, so the JSON value for "Time" must be a whole number for Gson to fill it.
	 */
	@SerializedName("Time")
	private int Time;

	@SerializedName("Km")
	private double Km;

	@SerializedName("EndAddress")
	private String EndAddress;

	public String getMotorID() {
		return motorID;
	}

	public void setMotorID(String motorID) {
		this.motorID = motorID;
	}

	public String getMotorPlate() {
		return motorPlate;
	}

	public void setMotorPlate(String motorPlate) {
		this.motorPlate = motorPlate;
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

	public double getStartLat() {
		return StartLat;
	}

	public void setStartLat(double startLat) {
		StartLat = startLat;
	}

	public double getStartLng() {
		return StartLng;
	}

	public void setStartLng(double startLng) {
		StartLng = startLng;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public double getEndLat() {
		return EndLat;
	}

	public void setEndLat(double endLat) {
		EndLat = endLat;
	}

	public double getEndLng() {
		return EndLng;
	}

	public void setEndLng(double endLng) {
		EndLng = endLng;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public double getKm() {
		return Km;
	}

	public void setKm(double km) {
		Km = km;
	}
}
