/*
 * Declares the fleet web service's endpoints as a Retrofit interface. Each method maps to one GET
 * request, its @Query arguments become URL query parameters, and it returns an unexecuted Call
 * whose body is decoded into the model type. Retrofit resolves each relative path against the base
 * URL of the Retrofit instance that creates the proxy. CustomHttpRequest builds that instance with
 * a Gson converter and enqueues every call.
 */
package com.eltavio.eltavio_motor.ui.util;

import com.eltavio.eltavio_motor.model.CarModel;
import com.eltavio.eltavio_motor.model.CheckPoint;
import com.eltavio.eltavio_motor.model.FunctionModel;
import com.eltavio.eltavio_motor.model.MotorDetail;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.model.MotorInfoService;
import com.eltavio.eltavio_motor.model.MotorStop;
import com.eltavio.eltavio_motor.model.ReviewJourney;
import com.eltavio.eltavio_motor.model.RunningTime;
import com.eltavio.eltavio_motor.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiPoint {
    /**
     * Credentials travel as the UserName and Password query parameters, so they are part of the
     * request URL; changePasswordUser and updateDeviceInfo send passwords the same way.
     */
    @GET("Users/Login?")
    Call<UserModel> login(@Query("UserName") String userName, @Query("Password") String password);

    @GET("Users/GetFunctions?")
    Call<List<FunctionModel>> getFunction(@Query("Type") String type,
                                          @Query("UserID") int userID);

    /**
     * Takes the same three filters as getListMotor but targets a different path and decodes each
     * element into CarModel instead of MotorInfo.
     */
    @GET("cars/listcarinfo01?")
    Call<List<CarModel>> getCarList(@Query("UserID") int userID,
                                    @Query("GroupID") String groupID,
                                    @Query("UserType") String userType);

    @GET("cars/carinfodetail?")
    Call<MotorDetail> getMotorDetail(@Query("CarID") int motorID);

    @GET("cars/listcarinfo?")
    Call<ArrayList<MotorInfo>> getListMotor(@Query("UserID") int userID,
                                            @Query("GroupID") String groupID,
                                            @Query("UserType") String userType);

    /**
     * Query names here are lower-case, and the order is group, user type, user id, unlike the
     * car-list endpoints, so callers must pass arguments in this order.
     */
    @GET("reports/GetCarInfoService?")
    Call<ArrayList<MotorInfoService>> getListMotorService(@Query("groupid") String groupID,
                                                          @Query("usertype") String userType,
                                                          @Query("userid") int userID);

    /**
     * Cars carries all requested vehicles in one string, and Time is sent as a plain integer; the
     * date strings pass through unformatted.
     */
    @GET("reports/GetCarStop?")
    Call<ArrayList<MotorStop>> getListMotorStop(@Query("StartDate") String startDate,
                                          @Query("EndDate") String endDate,
                                          @Query("Cars") String listMotor,
                                          @Query("Time") int time);

    @GET("reports/GetCarRunningTimeReport?")
    Call<ArrayList<RunningTime>> getListMotorRunningTime(@Query("StartDate") String startDate,
                                                @Query("EndDate") String endDate,
                                                @Query("Cars") String listMotor);

    @GET("reports/GetCarStopPointReport?")
    Call<ArrayList<CheckPoint>> getListMotorStopPoint(@Query("StartDate") String startDate,
                                                @Query("EndDate") String endDate,
                                                @Query("Cars") String listMotor);

    @GET("cars/listcarsignalbyplate?")
    Call<ArrayList<ReviewJourney>> getListReviewJourney(@Query("CarPlate") String motorPlate,
                                                @Query("FromDate") String fromDate,
                                                @Query("ToDate") String toDate);

    /**
     * A Call<String> body is decoded by the creating Retrofit instance's converter, which is Gson
     * in CustomHttpRequest.
     */
    @GET("cars/getdevicepassword?")
    Call<String> getDevicePassword(@Query("CarID") int motorID);

    @GET("Users/ChangePassword?")
    Call<String> changePasswordUser(@Query("UserName") String userName,
                                    @Query("Password") String newPassword);

    /**
     * Sends the device password, a numeric command type and value, a new password and the acting
     * user id in one request; the query name Value keeps its capital V.
     */
    @GET("cars/updatedeviceinfo?")
    Call<String> updateDeviceInfo(@Query("CarID") int motorID,
                                  @Query("Password") String password,
                                  @Query("CommandType") int commandType,
                                  @Query("Value") int Value,
                                  @Query("NewPassword") String newPassword,
                                  @Query("UserID") int userID);

}
