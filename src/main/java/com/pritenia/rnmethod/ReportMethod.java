/*
 * Exposes shipment reporting calls to React Native JavaScript and forwards each one to the shared
 * channel from ReportFactory, cast to ALCT_Channel. Every method copies fields from the JS
 * argument map into a new ReportParamImpl, attaches a listener, and returns at once. The result
 * arrives later through that listener, which settles the JS promise. Location and image records
 * are stamped with the device's current time through the shared dateFormat. Only register asks for
 * a permission and may initialise the application's ALCT setup before registering; it hands that
 * work to the main-thread handler.
 */
package com.pritenia.rnmethod;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.jiguang.r.e;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Location;
import com.alct.mdp.model.ShipmentStatusEnum;
import com.alct.mdp.response.GetInvoicesResponse;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.lanrolor.permissions.DialogEnum;
import com.lanrolor.permissions.PermissionsUtil;
import com.pritenia.MainApplication;
import com.pritenia.impl.ALCT_Channel;
import com.pritenia.impl.ReportFactory;
import com.pritenia.impl.ReportParamImpl;
import com.pritenia.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportMethod extends ReactContextBaseJavaModule {

    /**
     * Used only by register, to run initialisation and the register call on the main looper.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every method that stamps a time. It uses the device's default time zone and has no
     * offset or milliseconds, so an instant at 14:05:09.750 local time ends in "T14:05:09".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public ReportMethod(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "ReportMethod";
    }

    /**
     * Builds a pickup report for one shipment, including where the pickup happened. On success the
     * promise resolves to an empty map. On failure it rejects with the channel's own error code
     * and message, so JS can tell failures apart by code.
     */
    @ReactMethod
    public void pickup(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Location location = new Location();
        location.setBaiduLatitude(map.getDouble("latitude"));
        location.setBaiduLongitude(map.getDouble("longitude"));
        location.setLocation(map.getString("location"));
        // The time is taken on the device when the call arrives; JS supplies no timestamp.
        location.setTime(dateFormat.format(new Date()));
        param.location = location;
        // Only one of the two callbacks is expected per call; each one settles the same promise.
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("pickup-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("pickup-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).pickup(param);
    }

    /**
     * Same flow as pickup: a location stamped now plus the shipment code, but it is handed to the
     * channel's pod call.
     */
    @ReactMethod
    public void pod(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Location location = new Location();
        location.setBaiduLatitude(map.getDouble("latitude"));
        location.setBaiduLongitude(map.getDouble("longitude"));
        location.setLocation(map.getString("location"));
        location.setTime(dateFormat.format(new Date()));
        param.location = location;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("pod-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("pod-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).pod(param);
    }

    /**
     * Needs only the driver invoice code and builds no location. It resolves to an empty map or
     * rejects with the channel's code and message.
     */
    @ReactMethod
    public void confirmInvoice(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.driverInvoiceCode = map.getString("driverInvoiceCode");
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("confirmInvoice-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("confirmInvoice-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).confirmInvoice(param);
    }

    /**
     * Removes one named pickup image from a shipment. The shipment code and image name from JS are
     * passed through unchanged.
     */
    @ReactMethod
    public void deletePickupImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");
        param.imageName = map.getString("imageName");
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("deletePickupImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("deletePickupImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).deletePickupImage(param);
    }

    /**
     * Same as deletePickupImage, but for images attached through the pod step.
     */
    @ReactMethod
    public void deletePODImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");
        param.imageName = map.getString("imageName");
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("deletePODImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("deletePODImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).deletePODImage(param);
    }

    /**
     * Same as deletePickupImage, but for images attached to the unload step.
     */
    @ReactMethod
    public void deleteUnloadImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");
        param.imageName = map.getString("imageName");
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("deleteUnloadImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("deleteUnloadImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).deleteUnloadImage(param);
    }

    /**
     * Fetches one page of invoices. It uses the download listener because this call returns a
     * result object, not just success or failure.
     */
    @ReactMethod
    public void getInvoices(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        // Both paging values must be present as numbers in the JS map, because getInt reads them
        // as ints.
        param.pageSize = map.getInt("pageSize");
        param.currentPage = map.getInt("currentPage");
        param.downloadResultListener = new OnDownloadResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("getInvoices-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                // The channel is expected to deliver a GetInvoicesResponse here. Any other type
                // throws ClassCastException inside the callback, and the promise is never settled.
                GetInvoicesResponse resp = (GetInvoicesResponse) result;
                Log.e("getInvoices-->", "onSuccess");
                // Resolves with a JSON string made by fastjson, not a map, so the JS caller has to
                // parse it.
                promise.resolve(JSON.toJSONString(resp));
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).getInvoices(param);
    }

    /**
     * Reads the current status of one shipment and returns it to JS as a number.
     */
    @ReactMethod
    public void getShipmentStatus(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");
        param.downloadResultListener = new OnDownloadResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("getShipmentStatus-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                Log.e("getShipmentStatus-->", "onSuccess");
                ShipmentStatusEnum resp = (ShipmentStatusEnum) result;
                // This local map shadows the method's map parameter within onSuccess; it is the
                // result sent to JS, shaped like { status: n }.
                WritableMap map = new WritableNativeMap();
                // JS receives the enum's numeric value from getValue, not its name.
                map.putInt("status", resp.getValue());
                promise.resolve(map);
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).getShipmentStatus(param);
    }

    /**
     * Registers the driver with the channel. The permission prompt, any application initialisation
     * and the register call itself run in that order. Nothing is sent until the permission
     * callback reports that access is granted.
     */
    @ReactMethod
    public void register(ReadableMap map, Promise promise) {
        // Network-state access is the only permission requested before registering.
        String[] permissions = {Manifest.permission.ACCESS_NETWORK_STATE};
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.LJ, permissions, new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                // On denial the user sees a toast and the promise is rejected with cancel.
                Toast.makeText(getCurrentActivity(), "请授予权限后继续操作", Toast.LENGTH_LONG).show();
                promise.reject("cancel", "cancel");
            }

            @Override
            public void isJurisdiction() {
                // The handler is bound to the main looper, so initialisation and registration run
                // on the main thread whichever thread delivered the permission callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored flag defaults to false. Only when it is false does initALCT
                        // run, with the openApiUrl from the JS map; otherwise that key is ignored.
                        Boolean isInitALCD = PreferenceUtil.getBoolean("isInitALCD", false);
                        // Assumes an activity is in the foreground and that its application is
                        // MainApplication.
                        MainApplication application = (MainApplication) getCurrentActivity().getApplication();
                        if (!isInitALCD) {
                            application.initALCT(map.getString("openApiUrl"));
                        }
                        // The param is built only after the optional initialisation, so
                        // registration always follows any initALCT call made here.
                        ReportParamImpl param = new ReportParamImpl();
                        param.context = getCurrentActivity();
                        Identity identity = new Identity();
                        identity.setEnterpriseCode(map.getString("enterpriseCode"));
                        identity.setAppIdentity(map.getString("appIdentity"));
                        identity.setAppKey(map.getString("appKey"));
                        // The enterprise code, app identity and app key travel together in one
                        // Identity. The driver's own identity is a separate field.
                        param.identity = identity;
                        param.driverIdentity = map.getString("driverIdentity");
                        param.listener = new OnResultListener() {
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Log.e("register-->", "onFailure:" + errorCode + errorMessage);
                                promise.reject(errorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("register-->", "onSuccess");
                                promise.resolve(new WritableNativeMap());
                            }
                        };
                        ((ALCT_Channel) ReportFactory.getReportInstance()).register(param);
                    }
                });
            }
        });
    }

    /**
     * Builds a signing report: a location stamped now plus goods details, all read from the same
     * flat JS map.
     */
    @ReactMethod
    public void sign(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Location location = new Location();
        location.setBaiduLatitude(map.getDouble("latitude"));
        location.setBaiduLongitude(map.getDouble("longitude"));
        location.setLocation(map.getString("location"));
        location.setTime(dateFormat.format(new Date()));
        param.location = location;

        // The list always holds exactly one Goods, so a signing call carries a single line item.
        // Quantity, received, damaged and lost counts are read as ints.
        List<Goods> goodsList = new ArrayList<>();
        Goods goods = new Goods();
        goods.setItemNo(map.getInt("itemNo"));
        goods.setGoodsName(map.getString("goodsName"));
        goods.setQuantity(map.getInt("quantity"));
        goods.setReceivedQuantity(map.getInt("receivedQuantity"));
        goods.setDamageQuantity(map.getInt("damageQuantity"));
        goods.setLostQuantity(map.getInt("lostQuantity"));
        goods.setUnit(map.getString("unit"));
        goodsList.add(goods);
        param.goodsList = goodsList;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("sign-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("sign-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).sign(param);
    }

    /**
     * Same flow as pickup, but it is handed to the channel's unload call.
     */
    @ReactMethod
    public void unload(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Location location = new Location();
        location.setBaiduLatitude(map.getDouble("latitude"));
        location.setBaiduLongitude(map.getDouble("longitude"));
        location.setLocation(map.getString("location"));
        location.setTime(dateFormat.format(new Date()));
        param.location = location;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("unload-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("unload-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).unload(param);
    }

    /**
     * Uploads one pickup photo. The JS path and the current activity go through e.encode, and
     * whatever it returns becomes the image's file data. The name, coordinates and location text
     * come from the map.
     */
    @ReactMethod
    public void uploadPickupImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Image image = new Image();
        String filedata =  e.encode(map.getString("path"), getCurrentActivity());
        String fileName = map.getString("fileName");
        double latitude = map.getDouble("latitude");
        double longitude = map.getDouble("longitude");
        String location = map.getString("location");

        image.setFileName(fileName);
        image.setFileData(filedata);
        // The extension is fixed to jpeg whatever the file at path actually is.
        image.setFileExt("jpeg");
        image.setBaiduLatitude(latitude);
        image.setBaiduLongitude(longitude);
        image.setLocation(location);
        // Both the report time and the image-taken date are set to the moment of upload, not to
        // when the photo was captured. Each is formatted separately from a new Date.
        image.setTime(dateFormat.format(new Date()));
        image.setImageTakenDate(dateFormat.format(new Date()));
        param.image = image;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("uploadPickupImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("uploadPickupImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).uploadPickupImage(param);
    }

    /**
     * Identical image building to uploadPickupImage, but it is handed to the channel's
     * unload-image upload.
     */
    @ReactMethod
    public void uploadUnloadImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Image image = new Image();
        String filedata =  e.encode(map.getString("path"), getCurrentActivity());
        String fileName = map.getString("fileName");
        double latitude = map.getDouble("latitude");
        double longitude = map.getDouble("longitude");
        String location = map.getString("location");

        image.setFileName(fileName);
        image.setFileData(filedata);
        image.setFileExt("jpeg");
        image.setBaiduLatitude(latitude);
        image.setBaiduLongitude(longitude);
        image.setLocation(location);
        image.setTime(dateFormat.format(new Date()));
        image.setImageTakenDate(dateFormat.format(new Date()));
        param.image = image;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("uploadUnloadImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("uploadUnloadImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).uploadUnloadImage(param);
    }

    /**
     * Identical image building to uploadPickupImage, but it is handed to the channel's pod-image
     * upload.
     */
    @ReactMethod
    public void uploadPODImage(ReadableMap map, Promise promise) {
        ReportParamImpl param = new ReportParamImpl();
        param.context = getCurrentActivity();
        param.shipmentCode = map.getString("shipmentCode");

        Image image = new Image();
        String filedata =  e.encode(map.getString("path"), getCurrentActivity());
        String fileName = map.getString("fileName");
        double latitude = map.getDouble("latitude");
        double longitude = map.getDouble("longitude");
        String location = map.getString("location");

        image.setFileName(fileName);
        image.setFileData(filedata);
        image.setFileExt("jpeg");
        image.setBaiduLatitude(latitude);
        image.setBaiduLongitude(longitude);
        image.setLocation(location);
        image.setTime(dateFormat.format(new Date()));
        image.setImageTakenDate(dateFormat.format(new Date()));
        param.image = image;
        param.listener = new OnResultListener() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.e("uploadPODImage-->", "onFailure:" + errorCode + errorMessage);
                promise.reject(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.e("uploadPODImage-->", "onSuccess");
                promise.resolve(new WritableNativeMap());
            }
        };
        ((ALCT_Channel) ReportFactory.getReportInstance()).uploadPODImage(param);
    }

}
