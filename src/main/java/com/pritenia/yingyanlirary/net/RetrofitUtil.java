/*
 * Singleton that sends the trajectory-related requests. initRetrofit must run before any request
 * method, because getApiService builds the service from the retrofit field on first use and then
 * caches it. Each request method adds the "Bearer " prefix to the token, builds a JSON body or
 * query parameters and enqueues the call asynchronously. The result goes to an optional listener:
 * a success callback fires when any HTTP response arrives, and an error callback fires only when
 * the call itself fails.
 */
package com.pritenia.yingyanlirary.net;

import android.util.Log;

import com.google.gson.Gson;
import com.pritenia.yingyanlirary.model.AddDriverUploadRouteResultInputModel;

import java.util.List;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：轨迹相关网络工具类
 */
public class RetrofitUtil {
    /**
     * Created eagerly, so every caller shares the same retrofit and apiService fields.
     */
    public static RetrofitUtil instance = new RetrofitUtil();
    /**
     * Stays null until initRetrofit runs.
     */
    public Retrofit retrofit;
    /**
     * Cached after the first getApiService call; a later initRetrofit call replaces retrofit but
     * keeps this instance.
     */
    public ApiService apiService;

    public static RetrofitUtil getInstance() {
        return instance;
    }

    /**
     * 部平台上传运单目的地
     */
    public void consignmentDestinationUpload(String token, AddDriverUploadRouteResultInputModel consignmentDestinationUpdataModel, final RequestListener listener) {
        Log.e("YingYan", "上报参数-->" + new Gson().toJson(consignmentDestinationUpdataModel));
        // Serializes the model a second time for the body; the first toJson call above is used
        // only for the log line.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(consignmentDestinationUpdataModel));
        instance.getApiService().consignmentDestinationUpload("Bearer " + token, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("YingYan", "部平台上传结果响应错误-->" + t.getMessage());
                if (null != listener) {
                    listener.fail(t.getMessage());
                }
            }

            // Retrofit calls onResponse for any HTTP status, including 4xx and 5xx, so success()
            // means only that the server answered.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("YingYan", "部平台上传结果响应-->" + response.code() + response.toString());
                if (null != listener) {
                    listener.success();
                }
            }
        });
    }
    /**
     * 绑定参数
     */
    public void saveGaoDePara(String token, String consignmentId, String trackID, String tid, final RequestListener listener) {
        // Sends the values as query parameters, and Retrofit omits any parameter that is null.
        instance.getApiService().saveGaoDePara("Bearer " + token, consignmentId, trackID, tid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("YingYan", "上传猎鹰配置结果响应错误-->" + t.getMessage());
                if (null != listener) {
                    listener.fail(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("YingYan", "上传猎鹰配置结果响应-->" + response.code() + response.toString());
                if (null != listener) {
                    listener.success();
                }
            }
        });
    }


    /**
     * The first call creates the implementation from retrofit, and every later call returns the
     * same object.
     */
    public ApiService getApiService() {
        if (this.apiService == null) {
            this.apiService = this.retrofit.create(ApiService.class);
        }

        return this.apiService;
    }

    /**
     * Validates the URL and builds retrofit with a fresh OkHttpClient; it throws before assigning
     * anything if the URL is invalid.
     */
    public void initRetrofit(String baseUrl) {
        OkHttpClient callFactory = new OkHttpClient();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // HttpUrl.parse returns null for text it cannot parse as an http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrl);
        }
        Objects.requireNonNull(httpUrl, "baseUrl == null");
        List<String> pathSegments = httpUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        } else if (httpUrl == null) {
            throw new IllegalStateException("Base URL required.");
        } else {
            // Callbacks are delivered on the platform's default executor, which on Android is the
            // main thread. The builder adds the built-in converters itself.
            this.retrofit = new Retrofit.Builder().client(callFactory).baseUrl(httpUrl).build();
        }
    }

    /**
     * 上报请求
     */
    public void reportingException(String token, final String billCode, String carrierTel, boolean ok, double speed, double latitude, double longitude, String plateNumber, final ReportingListener listener) {
        // A default Gson instance throws on NaN doubles, so a missing coordinate is sent as -1
        // instead.
        if (Double.isNaN(longitude)) {
            longitude = -1;
        }
        if (Double.isNaN(latitude)) {
            latitude = -1;
        }
        ReportTrajectoryBean objectTrajectory = new ReportTrajectoryBean();
        objectTrajectory.setBillCode(billCode);
        objectTrajectory.setCarrierTel(carrierTel);
        objectTrajectory.setOk(ok);
        objectTrajectory.setSpeed(speed);
        objectTrajectory.setLatitude(latitude);
        objectTrajectory.setLongitude(longitude);
        objectTrajectory.setPlateNumber(plateNumber);
        Log.e("YingYan", "上报参数-->" + objectTrajectory);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(objectTrajectory));
        // This failure path does not log; only the listener gets the message, which may be null.
        instance.getApiService().reportingException("Bearer " + token, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != listener) {
                    listener.onError(t.getMessage());
                }
            }

            // reporting() runs for any HTTP status, so it does not mean the server accepted the
            // report.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("YingYan", "上报响应-->" + response.code() + response.toString());
                if (null != listener) {
                    listener.reporting();
                }
            }
        });
    }

    /**
     * fail receives the Throwable's message from a transport-level failure.
     */
    public interface RequestListener {
        void success();

        void fail(String msg);
    }

    /**
     * onError covers only failed calls; reporting fires for any HTTP response.
     */
    public interface ReportingListener {
        void onError(String msg);

        void reporting();
    }
}
