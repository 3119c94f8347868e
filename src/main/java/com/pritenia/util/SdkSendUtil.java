/*
 * Drives the location SDK's two-step reporting. auth reads safety, enterprise and environment
 * codes from the preferences named by Constants.SEND_SDK_NAME and passes an AuthResultListener,
 * whose success callback calls send. send builds one ShippingNoteInfo from the "sendSdk"
 * preferences and reports it. On success, send stores the next allowed send time. Absent keys in
 * either step are passed as empty strings.
 */
package com.pritenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.utils.Constants;

import java.util.List;

public class SdkSendUtil  {

    /**
     * 用 startSdkService 保存的编码重新认证，认证成功后发送
     */
    public static void auth(final Context context){
        SharedPreferences sp=context.getSharedPreferences(Constants.SEND_SDK_NAME,Context.MODE_PRIVATE);
        LocationOpenApi.auth(context, "YOUR_APP_ID", sp.getString(Constants.SAFETY_CODE_KEY,""),
                sp.getString(Constants.ENTERPRISE_CODE_KEY,""), sp.getString(Constants.ENVIRONMENT_KEY,""),
                new AuthResultListener(context));
    }

    public static void send(final Context context){
        // Skips sending once YingYanClient's global stopService flag is set, or when the context
        // is an Activity that is finishing.
        if(YingYanClient.stopService||(context instanceof Activity&&((Activity) context).isFinishing())){
            return;
        }
        final SharedPreferences sp=context.getSharedPreferences("sendSdk",Context.MODE_PRIVATE);
        String shippingNoteNumber=sp.getString("shippingNoteNumber","");
        String serialNumber=sp.getString("serialNumber","");
        String vehicleNumber=sp.getString("vehicleNumber","");
        String driverName=sp.getString("driverName","");
        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
        shippingNoteInfo.setShippingNoteNumber(shippingNoteNumber);
        shippingNoteInfo.setSerialNumber(serialNumber);

        LocationOpenApi.send(context, vehicleNumber, driverName, "",
                new ShippingNoteInfo[]{shippingNoteInfo}, new OnSendResultListener() {
                    @Override
                    public void onSuccess(List<ShippingNoteInfo> shippingNoteInfo) {
                        Log.e("YingYan","部平台-->send成功!");
                        // Only the first returned note is read, and its interval alone sets the
                        // next send time.
                        ShippingNoteInfo info= shippingNoteInfo.get(0);
                        if(info!=null){
                            long nextTime=System.currentTimeMillis();
                            // Stores the current time in milliseconds plus the returned interval,
                            // e.g. 1,000,000 + 60,000 = 1,060,000; commit writes synchronously.
                            sp.edit().putLong("nextTime",nextTime+info.getInterval()).commit();
                            Log.e("YingYan","部平台-->send后下次send时间"+info.getInterval());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message, List<ShippingNoteInfo> shippingNoteInfo) {
                        // Failure only logs, so any previously stored nextTime stays unchanged.
                        Log.e("YingYan","部平台-->send失败:"+errorCode+message);
                    }
                });
    }


}
