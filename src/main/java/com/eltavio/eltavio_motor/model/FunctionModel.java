package com.eltavio.eltavio_motor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * One row of Users/GetFunctions: a function the user may use.
 */
public class FunctionModel implements Serializable {

    @SerializedName("FunctionName")
    private String name;

    public String getName() {
        return name;
    }
}
