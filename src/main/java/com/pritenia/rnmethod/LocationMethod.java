/*
 * Exposes location lookup to React Native: startLocation answers each JavaScript call through a
 * Promise, either from a fix cached in the "location" SharedPreferences or from a fresh fix. The
 * pending Promise sits in currentPromise and is handed out once by takePromise, so the cache path,
 * the permission callbacks and LocationListener each answer it at most once, and later answers get
 * null. When no fix is cached, requestPermissions checks the activity and the grants before
 * location() starts LocationUtil's client with the shared listener. The listener answers only
 * while the cache is still empty, caches successful fixes, and stops the client.
 */
package com.pritenia.rnmethod;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lanrolor.permissions.PermissionsUtil;
import com.pritenia.util.LocationUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * 主要用于所有关于定位的功能集合，包括定位，缓存定位信息
 */
public class LocationMethod extends ReactContextBaseJavaModule {

    /**
     * Created once in the constructor and passed to LocationUtil on every start, so fixes from any
     * start reach the same callback.
     */
    @NonNull
    public LocationListener listener;
    /**
     * The call still waiting for its answer, null once answered, so that no call is answered
     * twice. A new startLocation first answers a waiting call with zeros.
     */
    public Promise currentPromise;
    /**
     * Cache of the last successful fix, keyed by longitude, latitude and the seven address parts;
     * the longitude entry alone serves as the flag for whether a fix is cached.
     */
    public SharedPreferences sp;

    public LocationMethod(ReactApplicationContext reactContext) {
        super(reactContext);
        listener = new LocationListener();
        sp = reactContext.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    @Override
    @NonNull
    public String getName() {
        return "LocationMethod";
    }

    /**
     * Only the coarse and fine location permissions decide the result: READ_PHONE_STATE is in the
     * array but the loop skips it, so both location grants are needed for true. It calls
     * getCurrentActivity, so callers check isSafeContext first, as requestPermissions does.
     */
    private boolean isHaveLocationPermissions() {
        String[] permissons = new String[3];
        permissons[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissons[1] = Manifest.permission.ACCESS_FINE_LOCATION;
        permissons[2] = Manifest.permission.READ_PHONE_STATE;
        for (int i = 0; i < permissons.length; i++) {
            if (permissons[i].equals("android.permission.READ_PHONE_STATE")) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(getCurrentActivity(), permissons[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查当前上下文是否可用
     */
    public Boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    /**
     * 开始定位，有缓存时直接返回缓存，否则申请权限后定位，结果通过promise返回
     */
    @ReactMethod
    @SuppressLint("CheckResult")
    public void startLocation(Boolean force, Promise promise) {
        // Stored so the cache path, the permission callbacks and the listener can all resolve the
        // same call; a call still waiting gets zeros, as a denial does.
        LocationUtil.getInstance().builtParam(takePromise(), 0.0, 0.0, "", "", "", "", "", "", "");
        this.currentPromise = promise;
        if (!isLocationNull()) {
            Log.e("startLocation", "已经有定位数据，直接回调。");
            invokeCache();
        } else {
            requestPermissions(force);
        }
    }

    private void invokeCache() {
        // saveLocation stored the coordinates as text, so a longitude of 116.4 kept as "116.4"
        // parses back to 116.4; this path runs only when isLocationNull found a longitude.
        LocationUtil.getInstance().builtParam(takePromise(),
                Double.parseDouble(sp.getString("longitude", "")),
                Double.parseDouble(sp.getString("latitude", "")),
                sp.getString("country", ""),
                sp.getString("province", ""),
                sp.getString("city", ""),
                sp.getString("district", ""),
                sp.getString("street", ""),
                sp.getString("address", ""),
                sp.getString("adcode", ""));
        // After answering from the cache, a new fix is started unless the client is already
        // running, so the cache is refreshed for later calls. force is false, so no permission
        // prompt appears, and the call is already answered, so zeros from it go nowhere.
        LocationClient locationClient = LocationUtil.getInstance().locationClient;
        if (!(locationClient != null && locationClient.isStarted())) {
            requestPermissions(false);
        }
    }

    /**
     * Writes the fix and all its address parts through one editor; apply updates the in-memory
     * preferences at once and writes to disk in the background, so a later isLocationNull sees the
     * new longitude.
     */
    private void saveLocation(BDLocation bdLocation, Address address) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("longitude", bdLocation.getLongitude() + "");
        editor.putString("latitude", bdLocation.getLatitude() + "");
        editor.putString("country", address.country);
        editor.putString("province", address.province);
        editor.putString("city", address.city);
        editor.putString("district", address.district);
        editor.putString("street", address.street);
        editor.putString("address", address.address);
        editor.putString("adcode", address.adcode);
        editor.apply();
    }

    /**
     * 检查定位权限
     * 首先检测是否有定位权限
     * 成功回调location定位
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(Boolean force) {
        // With no usable activity the waiting call gets zeros.
        if (!isSafeContext()) {
            LocationUtil.getInstance().builtParam(takePromise(), 0.0, 0.0, "", "", "", "", "", "", "");
            return;
        }
        // Without both location grants and without force, the call gets zeros and PermissionsUtil
        // is never asked. Otherwise PermissionsUtil is asked: its isJurisdiction callback starts
        // the fix, and its cancel callback answers with zeros.
        if (!isHaveLocationPermissions() && !force) {
            LocationUtil.getInstance().builtParam(takePromise(), 0.0, 0.0, "", "", "", "", "", "", "");
        } else {
            PermissionsUtil.instance.requestLocationPermissions(getCurrentActivity(),
                    new PermissionsUtil.PermissionsCall() {
                        @Override
                        public void isJurisdiction() {
                            location();
                        }

                        @Override
                        public void cancel() {
                            LocationUtil.getInstance().builtParam(takePromise(),
                                    0.0, 0.0, "", "", "", "", "", "", "");
                        }
                    }
            );
        }
    }

    /**
     * The waiting call's promise, handed out once: null when the call has been answered.
     */
    private Promise takePromise() {
        Promise promise = currentPromise;
        currentPromise = null;
        return promise;
    }

    /**
     * 判断当前是否带有定位信息
     */
    private boolean isLocationNull() {
        // An empty or absent longitude counts as no cached fix; the other fields are not checked.
        return TextUtils.isEmpty(sp.getString("longitude", ""));
    }

    /**
     * 开始定位
     */
    private void location() {
        // The result arrives later in LocationListener.onReceiveLocation, not in this call.
        LocationUtil.getInstance().startLocation(listener);
    }

    /**
     * 定位回调，收到结果后停止定位
     */
    private class LocationListener extends BDAbstractLocationListener {
        @SuppressLint("CheckResult")
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Address address = bdLocation.getAddress();
            // The call is answered from the fresh fix only while nothing is cached, because
            // otherwise invokeCache has already answered it. The check runs before saveLocation,
            // so the first fix both answers the waiting call and, if its type counts as success,
            // fills the cache. A fix of any other type is still passed to the caller here.
            if (isLocationNull()) {
                LocationUtil.getInstance().builtParam(takePromise(),
                        bdLocation.getLongitude(),
                        bdLocation.getLatitude(),
                        address.country,
                        address.province,
                        address.city,
                        address.district,
                        address.street,
                        address.address,
                        address.adcode);
            }
            int locType = bdLocation.getLocType();

            // 只缓存定位成功的结果，其余类型上报异常
            if (locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeOffLineLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                LocationMethod.this.saveLocation(bdLocation, address);
            } else {
                FileDownloadHelper.postCatchedException1(new Throwable("locType:" + locType + "/经度:" + bdLocation.getLongitude() + "/纬度:" + bdLocation.getLatitude()));
            }
            // The client is stopped after every result, success or not, which lets the isStarted
            // check in invokeCache start a refresh on a later call.
            LocationUtil.getInstance().locationClient.stop();
            Log.e("LocationUtil", "定位类型：" + locType + "/经度" + bdLocation.getLongitude()
                    + "/纬度" + bdLocation.getLatitude() + "/" + address.country + "/"
                    + address.province + "/" + address.city + "/" + address.district + "/"
                    + address.street + "/" + address.address + "/" + address.adcode + "");
        }
    }
}
