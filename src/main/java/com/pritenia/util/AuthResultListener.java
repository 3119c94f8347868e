/*
 * Receives the location SDK's auth result. Success logs and immediately calls SdkSendUtil.send
 * with the context given at construction; failure only logs the error code and message.
 */
package com.pritenia.util;

import android.content.Context;
import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.List;

public class AuthResultListener implements OnResultListener {
    public final Context context;

    public AuthResultListener(Context context){
        this.context=context;
    }

    @Override
    public void onSuccess(List<ShippingNoteInfo> shippingNoteInfo) {
        Log.e("YingYan","部平台-->auth成功!");
        // Sending is chained after auth, so through this listener a send happens only after a
        // successful auth.
        SdkSendUtil.send(context);
    }

    @Override
    public void onFailure(String errorCode, String message) {
        Log.e("YingYan","部平台-->auth失败:"+errorCode+message);
    }
}
