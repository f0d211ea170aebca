/*
 * Holds one point of a vehicle's recorded journey (speed, position, status, time, sensor value and
 * address) as Gson fills it from JSON. It also implements Android's Parcelable so instances can be
 * flattened into a Parcel and rebuilt. writeToParcel writes the nine fields in a fixed order. The
 * protected Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * Android uses to call that constructor or to allocate arrays.
 */
package com.eltavio.eltavio_motor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReviewJourney implements Parcelable {
    @SerializedName("CarID")
    private int motorID;

    @SerializedName("Speed")
    private int Speed;

    @SerializedName("Lat")
    private double Lat;

    @SerializedName("Lng")
    private double Lng;

    @SerializedName("SecondNumber")
    private int SecondNumber;

    @SerializedName("Status")
    private int Status;

    @SerializedName("RealTime")
    private String RealTime;

    @SerializedName("Sensor")
    private int Sensor;

    @SerializedName("Address")
    private String Address;

    public int getMotorID() {
        return motorID;
    }

    public void setMotorID(int motorID) {
        this.motorID = motorID;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRealTime() {
        return RealTime;
    }

    public void setRealTime(String realTime) {
        RealTime = realTime;
    }

    public int getSensor() {
        return Sensor;
    }

    public void setSensor(int sensor) {
        Sensor = sensor;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the format of the data. For example, motorID 7, Speed 45, Lat and Lng
        // are written as int, int, double, double, and the constructor must read int, int, double,
        // double to get 7 and 45 back. Swapping or skipping one read shifts every later field onto
        // the wrong bytes.
        parcel.writeInt(motorID);
        parcel.writeInt(Speed);
        parcel.writeDouble(Lat);
        parcel.writeDouble(Lng);
        parcel.writeInt(SecondNumber);
        parcel.writeInt(Status);
        // writeString accepts null and readString returns it as null, so a missing RealTime or
        // Address survives the round trip.
        parcel.writeString(RealTime);
        parcel.writeInt(Sensor);
        parcel.writeString(Address);
    }
    /**
     * Reads back in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods.
     */
    protected ReviewJourney(Parcel in){
        motorID=in.readInt();
        Speed=in.readInt();
        Lat=in.readDouble();
        Lng=in.readDouble();
        SecondNumber=in.readInt();
        Status=in.readInt();
        RealTime=in.readString();
        Sensor=in.readInt();
        Address=in.readString();
    }
    /**
     * Android finds this public static field by the name CREATOR when rebuilding a ReviewJourney
     * from a Parcel, so it must keep that name and type. newArray returns an array of the given
     * size whose slots are all null.
     */
    public static final Parcelable.Creator<ReviewJourney> CREATOR = new Parcelable.Creator<ReviewJourney>() {
        @Override
        public ReviewJourney createFromParcel(Parcel in) {
            return new ReviewJourney(in);
        }

        @Override
        public ReviewJourney[] newArray(int size) {
            return new ReviewJourney[size];
        }
    };
}
