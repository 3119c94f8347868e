/*
 * Reports a shipment's start or stop to a location-reporting platform through LocationOpenApi, and
 * hooks periodic sending and re-authentication into YingYanClient via SdkSendUtil. startSdkService
 * turns its string arguments into a one-element ShippingNoteInfo array, checks the enterprise and
 * safety codes, saves the shipment and codes to preferences, then authenticates. On success,
 * isUpload chooses upload, which calls LocationOpenApi.start, or stop. Auth, start and stop each
 * retry themselves on failure using static counters, and the LocationEventListener hears success
 * or a final failure. A successful start stores the next send time under "nextTime", and a
 * successful stop pushes it to Long.MAX_VALUE.
 */
package com.pritenia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.r.e;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.pritenia.bean.SDKMessage;
import com.pritenia.channel.ChannelInterface;
import com.pritenia.channel.LocationEventListener;
import com.pritenia.util.SdkSendUtil;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.utils.Constants;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.util.List;

public class ChannelImpl implements ChannelInterface {
    /**
     * The retry counters below are static, so every shipment in the process shares them along with
     * this single instance.
     */
    public static ChannelImpl instance= new ChannelImpl();

    /**
     * Counters trace: failures at counts 0, 1, 2 and 3 each retry, so the fifth failure in a row
     * (count 4) resets to zero and reports to the listener.
     */
    public static int  sdkServiceCount=0;//auth失败后重试
    public static int  uploadCount=0;//uploadCount失败后重试
    public static int  stopCount=0;//stopCount失败后重试

    public static ChannelImpl getInstance(){
        return instance;
    }

    public void applicationInit(Application context) {
        LocationOpenApi.init(context);
    }

    public void yingYanInit(final Context context) {
        // When YingYanClient asks for authentication or a send, SdkSendUtil carries it out with
        // the context given here.
        YingYanClient.initClient(context.getApplicationContext(), "baidu", new YingYanClient.SdkSendTask() {
            @Override
            public void auth() {
               SdkSendUtil.auth(context);
            }

            @Override
            public void send() {
                SdkSendUtil.send(context);
            }
        });

    }


    @Override
    public void startSdkService(final Activity activity,String shippingNoteNumber, String startSerialNumber, String startAddressCode, String endAddressCode, String sendCount,String alreadySendCount,String enterpriseCode, final String safetyCode, final String environment, final boolean isUpload,
                                String startName,String startLon,String startLat,String endName,String endLon,String endLat,final String vehicleNumber,final String driverName,final LocationEventListener listener) {
        // A final one-element array, because the start and stop calls take an array and the
        // anonymous listeners must capture it.
        final ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[1];
        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
        shippingNoteInfo.setShippingNoteNumber(shippingNoteNumber);
        shippingNoteInfo.setSerialNumber(startSerialNumber);
        //起始省市区地址编码
        shippingNoteInfo.setStartCountrySubdivisionCode(startAddressCode);
        //目的省市区地址编码
        shippingNoteInfo.setEndCountrySubdivisionCode(endAddressCode);
        // These parse calls throw on null or non-numeric text before the try block, so such an
        // exception reaches the caller and the listener is not called.
        shippingNoteInfo.setSendCount(Integer.parseInt(sendCount));
        shippingNoteInfo.setAlreadySendCount(Integer.parseInt(alreadySendCount));
        shippingNoteInfo.setStartLocationText(startName);
        shippingNoteInfo.setStartLongitude(Double.parseDouble(startLon));
        shippingNoteInfo.setStartLatitude(Double.parseDouble(startLat));
        shippingNoteInfo.setEndLocationText(endName);
        shippingNoteInfo.setEndLongitude(Double.parseDouble(endLon));
        shippingNoteInfo.setEndLatitude(Double.parseDouble(endLat));
        shippingNoteInfo.setVehicleNumber(vehicleNumber);
        shippingNoteInfos[0] = shippingNoteInfo;

        // Missing enterprise or safety code ends the call, and the listener hears the failure.
        if (enterpriseCode==null||enterpriseCode.length()<=0||safetyCode==null||safetyCode.length()<=0) {
            listener.sendLocationEvent(false, SDKMessage.toSDKMessage("auth参数错误", shippingNoteInfos));
            return;
        }

        try {
            // A false result from e.checkReportParams ends the call with the same parameter error
            // as the empty-code check.
            if(!e.checkReportParams(safetyCode,enterpriseCode,environment)){
               Log.e("YingYan", "部平台-->auth参数错误");
               listener.sendLocationEvent(false, SDKMessage.toSDKMessage("auth参数错误", shippingNoteInfos));
               return;
            }
            // 定时发送和重新认证使用这些值
            activity.getSharedPreferences(Constants.SEND_SDK_NAME, Context.MODE_PRIVATE).edit()
                    .putString(Constants.SHIPPING_NOTE_NUMBER_KEY, shippingNoteNumber)
                    .putString(Constants.SERIAL_NUMBER_KEY, startSerialNumber)
                    .putString(Constants.VEHICLE_NUMBER_KEY, vehicleNumber)
                    .putString(Constants.DRIVER_NAME_KEY, driverName)
                    .putString(Constants.ENVIRONMENT_KEY, environment)
                    .putString(Constants.ENTERPRISE_CODE_KEY, enterpriseCode)
                    .putString(Constants.SAFETY_CODE_KEY, safetyCode)
                    .commit();
            // Auth answers asynchronously through the listener; only exceptions thrown while
            // making the call reach the catch below.
            LocationOpenApi.auth(activity, "YOUR_APP_ID", safetyCode, enterpriseCode, environment,  new OnResultListener() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if(sdkServiceCount>3){
                        sdkServiceCount=0;
                        listener.sendLocationEvent(false,SDKMessage.toSDKMessage(errorCode+ "," +errorMsg, shippingNoteInfos));
                    }else {
                        sdkServiceCount += 1;
                        // A retry re-runs the whole method with the same arguments, which rebuilds
                        // the note array and saves the preferences again; the listener hears
                        // nothing until the retries run out.
                        startSdkService(activity,shippingNoteNumber, startSerialNumber, startAddressCode, endAddressCode, sendCount,alreadySendCount, enterpriseCode, safetyCode, environment,isUpload,
                                startName,startLon,startLat,endName,endLon,endLat,vehicleNumber,driverName,listener);
                    }
                    Log.e("YingYan", "部平台-->auth失败" + errorCode + errorMsg+"YOUR_APP_ID");
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    sdkServiceCount=0;
                    // Both branches pass the note array built above, not the list that auth
                    // returns.
                    if(isUpload){
                        upload(shippingNoteInfos,activity,vehicleNumber,driverName, listener);
                    }else {
                        stop(shippingNoteInfos,activity,vehicleNumber,driverName, listener);
                    }
                }
            });
        } catch (Exception e) {
            // Covers synchronous failures only, such as the parameter check, the preference write
            // or the auth call throwing.
            Log.e("YingYan", "部平台-->auth报错" + e.getMessage());
            listener.sendLocationEvent(false,SDKMessage.toSDKMessage(e.getMessage(), shippingNoteInfos));
            e.printStackTrace();
            FileDownloadHelper.postCatchedException1(new Throwable( "部平台SDK初始化失败:",e));
        }
    }

    @Override
    public void stop(final ShippingNoteInfo[] shippingNoteInfos, final Activity activity,final String vehicleNumber,final String driverName,final LocationEventListener listener) {
        try {
            // stop follows the same pattern as auth, retrying itself through stopCount with
            // unchanged arguments.
            LocationOpenApi.stop(activity, vehicleNumber, driverName, "", shippingNoteInfos, new OnResultListener() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if(stopCount>3){
                        stopCount=0;
                        listener.sendLocationEvent(false,SDKMessage.toSDKMessage(errorCode+ "," +errorMsg, shippingNoteInfos));
                    }else {
                        stopCount += 1;
                        stop(shippingNoteInfos,activity,vehicleNumber,driverName, listener);
                    }
                    Log.e("YingYan", "部平台-->stop失败" + errorCode + errorMsg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    stopCount=0;
                    // The listener is told of success before nextTime is written.
                    listener.sendLocationEvent(true,SDKMessage.toSDKSuccessMessage());
                    SharedPreferences sp = activity.getSharedPreferences("sendSdk", Context.MODE_PRIVATE);
                    // Long.MAX_VALUE as nextTime pushes the next scheduled send out of reach once
                    // the shipment has stopped.
                    // commit() writes synchronously, so the value is on disk before this callback
                    // returns.
                    sp.edit().putLong("nextTime", Long.MAX_VALUE).commit();

                    Log.e("YingYan", "部平台-->stop成功!");
                }
            });
        } catch (Exception e) {
            Log.e("YingYan", "部平台-->stop失败" + e.getMessage());
            listener.sendLocationEvent(false,SDKMessage.toSDKMessage(e.getMessage(), shippingNoteInfos));
            e.printStackTrace();
            FileDownloadHelper.postCatchedException1(new Throwable("部平台SDK结束失败:",e));
        }
    }

    public void upload(final ShippingNoteInfo[]shippingNoteInfos, final Activity activity, final String vehicleNumber, final String driverName, final LocationEventListener listener){
        try {
            // Starts reporting for the shipment; on success the listener is told and the first
            // send time is stored.
            LocationOpenApi.start(activity, vehicleNumber, driverName, "", shippingNoteInfos, new OnResultListener() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // uploadCount follows the same 0 to 3 retry, then report-and-reset rule as the
                    // other counters.
                    if(uploadCount>3){
                        uploadCount=0;
                        listener.sendLocationEvent(false,SDKMessage.toSDKMessage(errorCode+ "," +errorMsg, shippingNoteInfos));
                    }else {
                        uploadCount += 1;
                        upload(shippingNoteInfos,activity,vehicleNumber,driverName, listener);
                    }
                    Log.e("YingYan", "部平台-->start失败" + errorCode + errorMsg);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> list) {
                    uploadCount=0;
                    listener.sendLocationEvent(true,SDKMessage.toSDKSuccessMessage());
                    Log.e("YingYan", "部平台-->start成功!");

                    //First send Interval
                    ShippingNoteInfo shippingNoteInfo = list.get(0);
                    // Only the first returned note's interval sets the schedule.
                    if (shippingNoteInfo != null) {
                        //服务器端返回的轨迹上传间隔保存在 getInterval（）
                        //需要在交运成功的回调中设置下一次发送时间
                        long saveTime = System.currentTimeMillis() + shippingNoteInfo.getInterval();//下一次发送时间
                        // Example: at 1,000,000 ms with an interval of 60,000, nextTime becomes
                        // 1,060,000.
                        SharedPreferences sp = activity.getSharedPreferences("sendSdk", Context.MODE_PRIVATE);
                        sp.edit().putLong("nextTime", saveTime).commit();
                        Log.e("YingYan", "部平台-->首次start后记录send时间"+shippingNoteInfo.getInterval());
                    }

                }
            });
        } catch (Exception e) {
            // Reached only when LocationOpenApi.start throws; asynchronous failures go to
            // onFailure.
            Log.e("YingYan", "部平台-->start上传失败!" + e.getMessage());
            listener.sendLocationEvent(false,SDKMessage.toSDKMessage(e.getMessage(), shippingNoteInfos));
            e.printStackTrace();
            FileDownloadHelper.postCatchedException1(new Throwable("部平台SDK上传失败:",e));
        }
    }

}
