/*
 * Keeps one location client for the whole app, created on the first start from the context that
 * MainApplication sets, with at most one listener registered at a time. Starting again swaps the
 * listener instead of adding another. Stopping leaves both the client and the listener in place
 * for the next start. builtParam turns a result into the map that JavaScript receives.
 */
package com.pritenia.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * 定位工具类，一个定位客户端，只保留当前的监听
 */
public class LocationUtil {

    public static LocationUtil instance = new LocationUtil();
    /**
     * Application context, given by MainApplication.
     */
    public Context context;
    public LocationClient locationClient;
    /**
     * The listener registered now, kept so the next start can unregister it.
     */
    public BDAbstractLocationListener listener;

    public static LocationUtil getInstance() {
        return instance;
    }

    public void startLocation(BDAbstractLocationListener listener) {
        // Created once and then reused, so context must be set before this first call.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
        }
        // For example, start(A) followed by start(B) unregisters A, registers B and starts the
        // client again, so only B hears fixes.
        if (this.listener != null) {
            locationClient.unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 以 LocationMethod 缓存的键返回定位结果
     */
    public void builtParam(Promise promise, double longitude, double latitude, String country, String province,
                           String city, String district, String street, String address, String adcode) {
        WritableMap map = new WritableNativeMap();
        map.putDouble("longitude", longitude);
        map.putDouble("latitude", latitude);
        map.putString("country", country);
        map.putString("province", province);
        map.putString("city", city);
        map.putString("district", district);
        map.putString("street", street);
        map.putString("address", address);
        map.putString("adcode", adcode);
        // null stands for a call already answered, which is not answered again.
        if (promise != null) {
            promise.resolve(map);
        }
    }
}
