/*
 * Wraps the fleet API as a process-wide singleton that sends each request asynchronously and
 * reports the outcome to one registered listener. Callers first obtain the instance through
 * getInstance, which builds the shared OkHttp client. Next they call init or initAuthToken to
 * build the Retrofit instance on that client, set a listener, and then invoke a request method.
 * Every request method creates the API proxy, enqueues the call, and reports either the decoded
 * body or the failure message. The listener, proxy and Retrofit instance are single shared fields,
 * so later changes to them affect calls that are still in flight.
 */
package com.eltavio.eltavio_motor.ui.util;

import android.content.Context;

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
import com.eltavio.eltavio_motor.util.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomHttpRequest {
    /**
     * Rebuilt from the caller's context on each motor-list request; the cache variant's callback
     * writes through it.
     */
    private Helper helper;

    /**
     * Only one listener is held, so setting another also redirects callbacks of requests already
     * enqueued. Null silences them, because every callback checks for null first.
     */
    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        mOnLoadDataListener = onLoadDataListener;
    }

    /**
     * Success receives the body as a plain Object, so a listener must cast it to the type that the
     * called method requests, e.g. List<CarModel> after getCarList. Failure receives the
     * throwable's message, which may be null.
     */
    public interface OnLoadDataListener {
        void onLoadDataSuccess(Object object);

        void onLoadDataFailure(String message);
    }

    /**
     * Read once at class load. Retrofit rejects a base URL whose path does not end in '/', so an
     * override must keep the trailing slash, and every relative endpoint path resolves under it.
     */
    private static final String BASE_URL = System.getProperty("fleet.api.url", "http://fleet-api.example:91/Api/");
    private ApiPoint mApi;

    private static CustomHttpRequest sInstance;
    /**
     * Static, and replaced by every getInstance call. init and initAuthToken read it only at the
     * moment they build, so they must run after getInstance.
     */
    private static OkHttpClient mClient;
    /**
     * Null until init or initAuthToken runs; a request method called earlier throws
     * NullPointerException when it creates the proxy.
     */
    private Retrofit mRetrofit;
    private OnLoadDataListener mOnLoadDataListener;


    /**
     * Builds a new client and overwrites mClient on every call, even when the instance already
     * exists. Retrofit instances built earlier keep the client they were given.
     */
    public static CustomHttpRequest getInstance() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request URLs carry passwords as query parameters, so nothing is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connect and read timeouts are five minutes each. Application interceptors run in the
        // order they are added, so the status check sits inside the logging interceptor.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // An error status fails the call (onFailure), so no listener takes it for an empty answer
                        Response response = chain.proceed(chain.request());
                        // isSuccessful covers codes 200 to 299. A 404 with message "Not Found"
                        // becomes IOException("HTTP 404 Not Found"), which Retrofit hands to
                        // onFailure, so the listener receives that text.
                        if (!response.isSuccessful()) {
                            // Closing releases the connection held by the unread body. The code
                            // and message come from the status line, so they stay readable
                            // afterwards.
                            response.close();
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        return response;
                    }
                }).build();
        // The check is repeated inside the lock so that two threads racing on first use cannot
        // both construct an instance.
        if (sInstance == null) {
            synchronized (CustomHttpRequest.class) {
                if (sInstance == null) {
                    sInstance = new CustomHttpRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must follow getInstance, because it captures mClient as it is now, and must precede any
     * request method.
     */
    public void init() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();
    }

    /**
     * Use this instead of init when requests need the Authorization header. The auth value is sent
     * verbatim, with no scheme prefix added.
     */
    public void initAuthToken(final String auth) {
        // newBuilder copies the client's timeouts and both interceptors, so the status check still
        // applies to authorized requests.
        OkHttpClient.Builder builder = mClient.newBuilder();
        // This instance only serves as the template that the final statement copies with the
        // authorized client, keeping the same base URL and converter.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();
        // With a null auth nothing is added, and the final client behaves like mClient.
        if (auth != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any existing header of that name, and method and body are
                    // copied unchanged, so only the two headers differ from the original request.
                    Request original = chain.request();
                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Authorization", auth)
                            .method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }
        // The header interceptor is added last, so it runs after the status check on the way out,
        // just before the request reaches the network.
        mRetrofit = mRetrofit.newBuilder().client(builder.build()).build();
    }

    public void login(String userName, String password) {
        // The proxy is recreated from the current mRetrofit each time, so a later init or
        // initAuthToken takes effect on the next request.
        mApi = mRetrofit.create(ApiPoint.class);
        Call<UserModel> call = mApi.login(userName, password);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so listeners may update views directly.
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, retrofit2.Response<UserModel> response) {
                if (mOnLoadDataListener != null) {
                    // Reached only for 2xx statuses, because the interceptor turns all others into
                    // failures. body() can still be null, for example on a 204 reply.
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    // Network errors, timeouts and the interceptor's HTTP status exceptions all
                    // arrive here as message text only.
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * type and userID are forwarded unchanged as the Type and UserID query parameters.
     */
    public void getFunction(String type, int userID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<List<FunctionModel>> call = mApi.getFunction(type, userID);
        call.enqueue(new Callback<List<FunctionModel>>() {
            @Override
            public void onResponse(Call<List<FunctionModel>> call, retrofit2.Response<List<FunctionModel>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<FunctionModel>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Decodes into CarModel elements. getListMotorInfo queries a different path with the same
     * filters.
     */
    public void getCarList(int userID, String groupID, String userType) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<List<CarModel>> call = mApi.getCarList(userID, groupID, userType);
        call.enqueue(new Callback<List<CarModel>>() {
            @Override
            public void onResponse(Call<List<CarModel>> call, retrofit2.Response<List<CarModel>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CarModel>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Delivers a single MotorDetail object rather than a list.
     */
    public void getMotorDetail(int motorID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<MotorDetail> call = mApi.getMotorDetail(motorID);
        call.enqueue(new Callback<MotorDetail>() {
            @Override
            public void onResponse(Call<MotorDetail> call, retrofit2.Response<MotorDetail> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<MotorDetail> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Same request as getListMotorInfoWithCache, but no cache file is written; the listener
     * receives the ArrayList<MotorInfo> body.
     */
    public void getListMotorInfo(int userID, String groupID, String userType, Context context) {
        helper = new Helper(context);
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<MotorInfo>> call = mApi.getListMotor(userID, groupID, userType);
        call.enqueue(new Callback<ArrayList<MotorInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<MotorInfo>> call, retrofit2.Response<ArrayList<MotorInfo>> response) {
                ArrayList<MotorInfo> motorInfoArrayList = new ArrayList<>();
                String listMotorID = "";
                String listMotorPlate = "";
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                    motorInfoArrayList = response.body();
                    if (motorInfoArrayList != null) {
                        for (int i = 0; i < motorInfoArrayList.size(); i++) {
                            listMotorID += motorInfoArrayList.get(i).getMotorID() + ";";
                            listMotorPlate += motorInfoArrayList.get(i).getMotorPlate() + ";";
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MotorInfo>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * After notifying the listener, it joins every motor's id and plate into strings ending in
     * ';'. For ids 12 and 15 with plates A and B, it stores "12;15;" and "A;B;".
     */
    public void getListMotorInfoWithCache(int userID, String groupID, String userType, Context context) {
        helper = new Helper(context);
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<MotorInfo>> call = mApi.getListMotor(userID, groupID, userType);
        call.enqueue(new Callback<ArrayList<MotorInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<MotorInfo>> call, retrofit2.Response<ArrayList<MotorInfo>> response) {
                ArrayList<MotorInfo> motorInfoArrayList = new ArrayList<>();
                String listMotorID = "";
                String listMotorPlate = "";
                if (mOnLoadDataListener != null) {
                    // The listener runs before the cache is written, so a listener that reads
                    // these cache files at once still sees the previous contents.
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                    motorInfoArrayList = response.body();
                    // An empty list still writes two empty strings, while a null body writes
                    // nothing. No listener also means nothing is cached.
                    if (motorInfoArrayList != null) {
                        for (int i = 0; i < motorInfoArrayList.size(); i++) {
                            listMotorID += motorInfoArrayList.get(i).getMotorID() + ";";
                            listMotorPlate += motorInfoArrayList.get(i).getMotorPlate() + ";";
                        }
                        // Both names and strings go to Helper.createCache; the ids and plates line
                        // up by position in the two strings.
                        helper.createCache("listmotorid.cache", listMotorID);
                        helper.createCache("listmotorplate.cache", listMotorPlate);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MotorInfo>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Arguments keep the endpoint's order of group, user type and user id, which differs from the
     * motor-list methods.
     */
    public void getListMotorInfoService(String groupID, String userType, int userID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<MotorInfoService>> call = mApi.getListMotorService(groupID, userType, userID);
        call.enqueue(new Callback<ArrayList<MotorInfoService>>() {
            @Override
            public void onResponse(Call<ArrayList<MotorInfoService>> call, retrofit2.Response<ArrayList<MotorInfoService>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MotorInfoService>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * listMotorID is sent unchanged as the Cars parameter, and time as Time.
     */
    public void getListMotorStop(String fromDate, String toDate, String listMotorID, int time) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<MotorStop>> call = mApi.getListMotorStop(fromDate, toDate, listMotorID, time);
        call.enqueue(new Callback<ArrayList<MotorStop>>() {
            @Override
            public void onResponse(Call<ArrayList<MotorStop>> call, retrofit2.Response<ArrayList<MotorStop>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MotorStop>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    public void getListMotorRunningTime(String fromDate, String toDate, String listMotorID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<RunningTime>> call = mApi.getListMotorRunningTime(fromDate, toDate, listMotorID);
        call.enqueue(new Callback<ArrayList<RunningTime>>() {
            @Override
            public void onResponse(Call<ArrayList<RunningTime>> call, retrofit2.Response<ArrayList<RunningTime>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RunningTime>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Calls the stop-point report endpoint and delivers its CheckPoint list.
     */
    public void getListMotorCheckPoint(String fromDate, String toDate, String listMotorID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<CheckPoint>> call = mApi.getListMotorStopPoint(fromDate, toDate, listMotorID);
        call.enqueue(new Callback<ArrayList<CheckPoint>>() {
            @Override
            public void onResponse(Call<ArrayList<CheckPoint>> call, retrofit2.Response<ArrayList<CheckPoint>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CheckPoint>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * The journey is selected by plate string and date range, not by numeric id.
     */
    public void getListReviewJourney(String motorPlate, String fromDate, String toDate) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<ArrayList<ReviewJourney>> call = mApi.getListReviewJourney(motorPlate, fromDate, toDate);
        call.enqueue(new Callback<ArrayList<ReviewJourney>>() {
            @Override
            public void onResponse(Call<ArrayList<ReviewJourney>> call, retrofit2.Response<ArrayList<ReviewJourney>> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ReviewJourney>> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Delivers the decoded String body, or null when the reply has no body.
     */
    public void getDevicePassword(int motorID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<String> call = mApi.getDevicePassword(motorID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * newPass is sent as the Password parameter. Success reports the server's string without
     * checking its content, so the listener must interpret it.
     */
    public void changePasswordUser(String userName, String newPass) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<String> call = mApi.changePasswordUser(userName, newPass);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * commandCode is sent as CommandType. Both the current password and newPass travel as query
     * parameters, like the other fields.
     */
    public void updateDeviceInfo(int motorID, String password, int commandCode,
                                 int value, String newPass, int userID) {
        mApi = mRetrofit.create(ApiPoint.class);
        Call<String> call = mApi.updateDeviceInfo(motorID, password, commandCode, value, newPass, userID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadDataSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mOnLoadDataListener != null) {
                    // Failures are reported the same way as in every other request method, so a
                    // listener cannot tell which request failed unless it tracks what it last
                    // called.
                    mOnLoadDataListener.onLoadDataFailure(t.getMessage());
                }
            }
        });
    }
}
