/*
 * Holds one user account as Gson reads it from JSON keys such as "UserID" and "UserName", with
 * plain getters and setters. It implements Serializable so LoginActivity can pass the whole object
 * to MainActivity as an Intent extra after a login.
 */
package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable, every field here travels inside the Intent extra, so any field added must
 * itself be serializable.
 */
public class UserModel implements Serializable {
	
	/**
	 * LoginActivity treats 0 here as a failed login; a response without "UserID" also leaves it at
	 * 0.
	 */
	@SerializedName("UserID")
	private int mID;

	@SerializedName("UserType")
	private String mUserType;

	@SerializedName("Password")
	private String mPassword;

	@SerializedName("GroupName")
	private String mGroupName;

	@SerializedName("FullName")
	private String mFullName;

	@SerializedName("Email")
	private String mEmail;

	@SerializedName("UserName")
	private String mUserName;

	/**
	 * GroupID is kept as a String even though UserID is an int, matching how each is read from the
	 * JSON.
	 */
	@SerializedName("GroupID")
	private String mGroupID;

	public int getID() {
		return mID;
	}

	public void setID(int mID) {
		this.mID = mID;
	}

	public String getUserType() {
		return mUserType;
	}

	public void setUserType(String mUserType) {
		this.mUserType = mUserType;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public String getFullName() {
		return mFullName;
	}

	public void setFullName(String mFullName) {
		this.mFullName = mFullName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getGroupID() {
		return mGroupID;
	}

	public void setGroupID(String mGroupID) {
		this.mGroupID = mGroupID;
	}
}
