/*
 * Holds one vehicle's detail record as Gson fills it from JSON. Each field is bound to a JSON key
 * by its SerializedName annotation, not by its Java name. Values are only stored and returned; no
 * method validates, converts or derives anything. Most fields have two accessor pairs, a plain one
 * such as getGroupName and an m-prefixed one such as getmGroupName, and both touch the same field,
 * so a write through either is seen by the other. Every field is a primitive or a String, so Java
 * serialization covers the whole record.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key missing from the JSON leaves its field at the Java default: 0 for int, 0.0 for double,
 * false for boolean and null for String. Callers therefore cannot tell an absent key from a real
 * zero or false. Gson reads and writes the fields directly, so renaming or removing an accessor
 * leaves the JSON mapping unchanged, while editing a SerializedName value changes which key fills
 * the field.
 */
public class MotorDetail implements Serializable {

    /**
     * Only the getmMotorID and setmMotorID pair reaches this field; there is no plain getMotorID.
     */
    @SerializedName("CarID")
    private int mMotorID;

    @SerializedName("GroupName")
    private String mGroupName;

    @SerializedName("CarFunctionID")
    private int mCarFunctionID;

    /**
     * Only getmMotorPlate and setmMotorPlate reach this field.
     */
    @SerializedName("CarPlate")
    private String mMotorPlate;

    /**
     * Only getmMotorTypeName and setmMotorTypeName reach this field.
     */
    @SerializedName("CarTypeName")
    private String mMotorTypeName;

    /**
     * Gson reads Vin into an int here, so the JSON value must be a whole number that fits a Java
     * int. MotorInfoService maps the same key to a String and accepts any text.
     */
    @SerializedName("Vin")
    private int mVin;

    @SerializedName("DriverName")
    private String mDriverName;

    @SerializedName("DriverLicenseNo")
    private String mDriverLicenseNo;

    /**
     * Kept as the raw String sent in the JSON. Only getmMotorLicenseNoDate and
     * setmMotorLicenseNoDate reach it.
     */
    @SerializedName("CarLicenseNoDate")
    private String mMotorLicenseNoDate;
    /**
     * Bound to Simtel with a lower-case t, while MotorInfoService reads SimTel. Gson matches keys
     * by exact spelling, so these are two different keys. Only getSimTel and setSimTel reach this
     * field; it has no m-prefixed pair.
     */
    @SerializedName("Simtel")
    private  String simTel;

    /**
     * Reads mNoSignal, which is declared further down; a Java method can use a field declared
     * anywhere in its class. ismNoSignal returns the same value.
     */
    public boolean isNoSignal() {
        return mNoSignal;
    }

    public void setNoSignal(boolean noSignal) {
        mNoSignal = noSignal;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public int getCarFunctionID() {
        return mCarFunctionID;
    }

    public void setCarFunctionID(int carFunctionID) {
        mCarFunctionID = carFunctionID;
    }

    public int getVin() {
        return mVin;
    }

    public void setVin(int vin) {
        mVin = vin;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public String getDriverLicenseNo() {
        return mDriverLicenseNo;
    }

    public void setDriverLicenseNo(String driverLicenseNo) {
        mDriverLicenseNo = driverLicenseNo;
    }

    public String getSimTel() {
        return simTel;
    }

    public void setSimTel(String simTel) {
        this.simTel = simTel;
    }

    @SerializedName("Phone")
    private String mPhone;

    @SerializedName("Speed")
    private int mSpeed;

    /**
     * Stored exactly as received, with no range check and no pairing with mLng. A missing key
     * yields 0.0, which looks the same as a genuine zero coordinate.
     */
    @SerializedName("Lat")
    private double mLat;

    @SerializedName("Lng")
    private double mLng;

    /**
     * D_Lat and D_Lng are a separate pair with their own JSON keys. Nothing here derives them from
     * mLat and mLng or the other way round.
     */
    @SerializedName("D_Lat")
    private double mD_Lat;

    @SerializedName("D_Lng")
    private double mD_Lng;

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        mLng = lng;
    }

    public double getD_Lat() {
        return mD_Lat;
    }

    public void setD_Lat(double d_Lat) {
        mD_Lat = d_Lat;
    }

    public double getD_Lng() {
        return mD_Lng;
    }

    public void setD_Lng(double d_Lng) {
        mD_Lng = d_Lng;
    }

    /**
     * Kept as an unparsed String, so its format is whatever the JSON carries.
     */
    @SerializedName("LastTime")
    private String mLastTime;
    public String getLastTime() {
        return mLastTime;
    }

    public void setLastTime(String lastTime) {
        mLastTime = lastTime;
    }

    @SerializedName("NoGPS")
    private boolean mNoGPS;

    @SerializedName("SOS")
    private boolean mSOS;

    @SerializedName("NoSignal")
    private boolean mNoSignal;

    public boolean isSOS() {
        return mSOS;
    }

    public void setSOS(boolean SOS) {
        mSOS = SOS;
    }

    public boolean isNoGPS() {
        return mNoGPS;
    }

    public void setNoGPS(boolean noGPS) {
        mNoGPS = noGPS;
    }

    /**
     * KM and FuelLevel are doubles and accept fractional values such as 12.5. The int fields, such
     * as MechanicKm or Speed, cannot hold a fraction, and Gson reports an error when it meets one.
     */
    @SerializedName("KM")
    private double mKM;

    public double getKM() {
        return mKM;
    }

    public void setKM(double KM) {
        mKM = KM;
    }

    @SerializedName("FuelLevel")
    private double mFuelLevel;

    public double getFuelLevel() {
        return mFuelLevel;
    }

    public void setFuelLevel(double fuelLevel) {
        mFuelLevel = fuelLevel;
    }

    @SerializedName("SecondNumber")
    private int mSecondNumber;

    public int getSecondNumber() {
        return mSecondNumber;
    }

    public void setSecondNumber(int secondNumber) {
        mSecondNumber = secondNumber;
    }

    @SerializedName("MechanicSpeed")
    private int mMechanicSpeed;

    public int getMechanicSpeed() {
        return mMechanicSpeed;
    }

    public void setMechanicSpeed(int mechanicSpeed) {
        mMechanicSpeed = mechanicSpeed;
    }

    @SerializedName("MechanicKm")
    private int mMechanicKm;

    public int getMechanicKm() {
        return mMechanicKm;
    }

    public void setMechanicKm(int mechanicKm) {
        mMechanicKm = mechanicKm;
    }

    @SerializedName("Address")
    private String mAddress;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    @SerializedName("OpenEngine")
    private boolean mOpenEngine;

    public boolean isOpenEngine() {
        return mOpenEngine;
    }

    public void setOpenEngine(boolean openEngine) {
        mOpenEngine = openEngine;
    }

    @SerializedName("OldSignal")
    private boolean mOldSignal;

    public boolean isOldSignal() {
        return mOldSignal;
    }

    public void setOldSignal(boolean oldSignal) {
        mOldSignal = oldSignal;
    }

    @SerializedName("StopCount")
    private int mStopCount;

    public int getStopCount() {
        return mStopCount;
    }

    public void setStopCount(int stopCount) {
        mStopCount = stopCount;
    }

    @SerializedName("StopTime")
    private int mStopTime;

    public int getStopTime() {
        return mStopTime;
    }

    public void setStopTime(int stopTime) {
        mStopTime = stopTime;
    }

    /**
     * This field has no m prefix and only the getRunningTime and setRunningTime pair; there is no
     * getmRunningTime.
     */
    @SerializedName("RunningTime")
    private int RunningTime;

    public int getRunningTime() {
        return RunningTime;
    }

    public void setRunningTime(int runningTime) {
        RunningTime = runningTime;
    }

    @SerializedName("DrivingTime")
    private int mDrivingTime;

    public int getDrivingTime() {
        return mDrivingTime;
    }

    public void setDrivingTime(int drivingTime) {
        mDrivingTime = drivingTime;
    }

    @SerializedName("Temp")
    private int mTemp;

    public int getTemp() {
        return mTemp;
    }

    public void setTemp(int temp) {
        mTemp = temp;
    }

    /**
     * The m-prefixed accessors from here down repeat the plain ones above for the shared fields.
     * They are the only accessors for mMotorID, mMotorPlate, mMotorTypeName and
     * mMotorLicenseNoDate.
     */
    public int getmMotorID() {
        return mMotorID;
    }

    public void setmMotorID(int mMotorID) {
        this.mMotorID = mMotorID;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public int getmCarFunctionID() {
        return mCarFunctionID;
    }

    public void setmCarFunctionID(int mCarFunctionID) {
        this.mCarFunctionID = mCarFunctionID;
    }

    public String getmMotorPlate() {
        return mMotorPlate;
    }

    public void setmMotorPlate(String mMotorPlate) {
        this.mMotorPlate = mMotorPlate;
    }

    public String getmMotorTypeName() {
        return mMotorTypeName;
    }

    public void setmMotorTypeName(String mMotorTypeName) {
        this.mMotorTypeName = mMotorTypeName;
    }

    public int getmVin() {
        return mVin;
    }

    public void setmVin(int mVin) {
        this.mVin = mVin;
    }

    public String getmDriverName() {
        return mDriverName;
    }

    public void setmDriverName(String mDriverName) {
        this.mDriverName = mDriverName;
    }

    public String getmDriverLicenseNo() {
        return mDriverLicenseNo;
    }

    public void setmDriverLicenseNo(String mDriverLicenseNo) {
        this.mDriverLicenseNo = mDriverLicenseNo;
    }

    public String getmMotorLicenseNoDate() {
        return mMotorLicenseNoDate;
    }

    public void setmMotorLicenseNoDate(String mMotorLicenseNoDate) {
        this.mMotorLicenseNoDate = mMotorLicenseNoDate;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public int getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLng() {
        return mLng;
    }

    public void setmLng(double mLng) {
        this.mLng = mLng;
    }

    public double getmD_Lat() {
        return mD_Lat;
    }

    public void setmD_Lat(double mD_Lat) {
        this.mD_Lat = mD_Lat;
    }

    public double getmD_Lng() {
        return mD_Lng;
    }

    public void setmD_Lng(double mD_Lng) {
        this.mD_Lng = mD_Lng;
    }

    public String getmLastTime() {
        return mLastTime;
    }

    public void setmLastTime(String mLastTime) {
        this.mLastTime = mLastTime;
    }

    /**
     * Boolean pairs use the is prefix. ismSOS, ismNoSignal, ismNoGPS, ismOpenEngine and
     * ismOldSignal read the same flags as isSOS, isNoSignal, isNoGPS, isOpenEngine and
     * isOldSignal.
     */
    public boolean ismSOS() {
        return mSOS;
    }

    public void setmSOS(boolean mSOS) {
        this.mSOS = mSOS;
    }

    public boolean ismNoSignal() {
        return mNoSignal;
    }

    public void setmNoSignal(boolean mNoSignal) {
        this.mNoSignal = mNoSignal;
    }

    public boolean ismNoGPS() {
        return mNoGPS;
    }

    public void setmNoGPS(boolean mNoGPS) {
        this.mNoGPS = mNoGPS;
    }

    public double getmKM() {
        return mKM;
    }

    public void setmKM(double mKM) {
        this.mKM = mKM;
    }

    public double getmFuelLevel() {
        return mFuelLevel;
    }

    public void setmFuelLevel(double mFuelLevel) {
        this.mFuelLevel = mFuelLevel;
    }

    public int getmSecondNumber() {
        return mSecondNumber;
    }

    public void setmSecondNumber(int mSecondNumber) {
        this.mSecondNumber = mSecondNumber;
    }

    public int getmMechanicSpeed() {
        return mMechanicSpeed;
    }

    public void setmMechanicSpeed(int mMechanicSpeed) {
        this.mMechanicSpeed = mMechanicSpeed;
    }

    public int getmMechanicKm() {
        return mMechanicKm;
    }

    public void setmMechanicKm(int mMechanicKm) {
        this.mMechanicKm = mMechanicKm;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public boolean ismOpenEngine() {
        return mOpenEngine;
    }

    public void setmOpenEngine(boolean mOpenEngine) {
        this.mOpenEngine = mOpenEngine;
    }

    public int getmStopCount() {
        return mStopCount;
    }

    public void setmStopCount(int mStopCount) {
        this.mStopCount = mStopCount;
    }

    public boolean ismOldSignal() {
        return mOldSignal;
    }

    public void setmOldSignal(boolean mOldSignal) {
        this.mOldSignal = mOldSignal;
    }

    /**
     * mStopTime is an int here, while MotorStop reads the same StopTime key into a String.
     */
    public int getmStopTime() {
        return mStopTime;
    }

    public void setmStopTime(int mStopTime) {
        this.mStopTime = mStopTime;
    }

    public int getmDrivingTime() {
        return mDrivingTime;
    }

    public void setmDrivingTime(int mDrivingTime) {
        this.mDrivingTime = mDrivingTime;
    }

    public int getmTemp() {
        return mTemp;
    }

    /**
     * Writes mTemp, the same field setTemp writes, so whichever setter runs last determines the
     * value.
     */
    public void setmTemp(int mTemp) {
        this.mTemp = mTemp;
    }
}
