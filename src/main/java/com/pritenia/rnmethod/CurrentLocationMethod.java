package com.pritenia.rnmethod;

import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lanrolor.permissions.PermissionsUtil;
import com.pritenia.util.LocationUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Bridge module that returns a one-shot location fix through the stored promise.
 */
public class CurrentLocationMethod extends ReactContextBaseJavaModule {
    /**
     * The call still waiting for its fix, null once answered, so that no call is answered twice.
     */
    public Promise currentPromise;
    public String currentPath = "";
    public LocationListener listener = new LocationListener();

    public CurrentLocationMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "CurrentLocationMethod";
    }

    @ReactMethod
    public void startLocation(String path, final Promise promise) {
        // Only the latest promise is kept, so an earlier call still waiting gets zeros, as a
        // denial does.
        LocationUtil.getInstance().builtParam(takePromise(), 0, 0, "", "", "", "", "", "", "");
        this.currentPromise = promise;
        this.currentPath = path;
        // With no usable activity, the promise gets zeros too.
        if (!isSafeContext()) {
            LocationUtil.getInstance().builtParam(takePromise(), 0, 0, "", "", "", "", "", "", "");
            return;
        }
        requestPermissions();
    }


    public boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    private void requestPermissions() {
        PermissionsUtil.instance.requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                location();
            }

            @Override
            public void cancel() {
                // On denial, the promise gets zeros and empty address fields instead of a
                // rejection.
                LocationUtil.getInstance().builtParam(takePromise(), 0, 0, "", "", "", "", "", "", "");
            }
        });
    }

    /**
     * The waiting call's promise, handed out once: null when the call has been answered.
     */
    private Promise takePromise() {
        Promise promise = currentPromise;
        currentPromise = null;
        return promise;
    }

    private void location() {
        LocationUtil.getInstance().startLocation(listener);

    }

    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();
            // Location types other than GPS, offline and network are logged as exceptions, but the
            // fix is still returned to the caller.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeNetWorkLocation) {
                FileDownloadHelper.postCatchedException1(new Throwable("locType:" + locType + "/经度:" + location.getLongitude() + "/纬度:" + location.getLatitude()));
            }
            // getAddress() is dereferenced without a null check.
            Address address = location.getAddress();
            LocationUtil.getInstance().builtParam(takePromise(), location.getLongitude(), location.getLatitude(),
                    address.country, address.province, address.city, address.district, address.street, address.address, address.adcode);
            // Location stops after the first fix, so each call delivers a single result.
            LocationUtil.getInstance().stopLocation();
            Log.e("LocationUtil",currentPath + "/定位类型：" + locType + "/经度" + location
                    .getLongitude() + "/纬度" + location.getLatitude() + "/" + address.country
                    + "/" + address.province + "/" + address.city + "/" + address.district + "/" + address.street + "/" + address.address + "/" + address.adcode);
        }
    }
}
