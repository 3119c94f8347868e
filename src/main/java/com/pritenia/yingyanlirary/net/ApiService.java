/*
 * Declares the three backend endpoints as a Retrofit interface. RetrofitUtil builds the
 * implementation, passes a Bearer token through the Authorization parameter and enqueues each
 * returned Call. Two endpoints take a JSON body; saveGaoDePara sends its values as query
 * parameters.
 */
package com.pritenia.yingyanlirary.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL. Any
 * path segments in the base URL are dropped.
 */
public interface ApiService {
    // 部平台上传 ConsignmentDestinationUpload
    @Headers({"Content-Type:application/json;", "isapp:true"})
    @POST("/api/services/Bill/Consignment/ConsignmentDestinationUpload")
    Call<ResponseBody> consignmentDestinationUpload(@Header("Authorization") String auth, @Body RequestBody requestBody);

    //轨迹状态上报 ReportTrajectoryStatus
    @Headers({"Content-Type:application/json;", "isapp:true"})
    @POST("/api/services/Bill/Trajectory/ReportTrajectoryStatus")
    Call<ResponseBody> reportingException(@Header("Authorization") String auth, @Body RequestBody requestBody);

    //位置服务配置上报 SaveGaoDePara
    @GET("/api/services/Bill/Consignment/SaveGaoDePara")
    @Headers({"isapp:true"})
    Call<ResponseBody> saveGaoDePara(@Header("Authorization") String auth, @Query("consignmentId") String consignmentId, @Query("trackID") String trackID, @Query("tid") String tid);

}
