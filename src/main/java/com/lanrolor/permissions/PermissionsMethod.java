/*
 * Exposes promise-based permission requests to React Native JavaScript for camera, gallery,
 * location, storage, phone and an arbitrary list. Every method passes the current Activity and a
 * PermissionsCall to PermissionsUtil.instance. Some name the permissions and DialogEnum
 * themselves; others leave them to a dedicated PermissionsUtil method. The callback is mapped so
 * that cancel() rejects with code and message "cancel" and isJurisdiction() resolves with null.
 * The two storage methods wait for PermissionsUtil.isStorage before resolving, and five of the
 * eight methods first reject with "cancel" when isSafeContext finds no live Activity.
 */
package com.lanrolor.permissions;

import android.Manifest;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

/**
 * 权限模块
 */
public class PermissionsMethod extends ReactContextBaseJavaModule {
    public PermissionsMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * True only when an Activity is attached and not finishing; methods that pass this check hand
     * that Activity to PermissionsUtil.
     */
    public boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules, so renaming it breaks
        // every caller.
        return "PermissionsMethod";
    }

    /**
     * Used as both code and message for every rejection, so JavaScript can recognise a refused or
     * cancelled request by the error code "cancel".
     */
    public static final String ERROR_CANCEL = "cancel";

    /**
     * 判断这些是否都有相机权限验证
     */
    @ReactMethod
    public void requestCameraPermissions(final Promise promise) {
        // Without a usable Activity the promise is rejected with cancel.
        if (!isSafeContext()) {
            promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            return;
        }
        // The camera permissions and their dialog are chosen inside PermissionsUtil, and the
        // promise settles through whichever callback it invokes.
        PermissionsUtil.instance.requestCameraPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                promise.resolve(null);
            }
        });
    }

    /**
     * 判断这些是否都有文件权限验证
     */
    @ReactMethod
    public void requestFilePermissions(final Promise promise) {
        if (!isSafeContext()) {
            promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            return;
        }
        // Only READ_EXTERNAL_STORAGE is requested here, with the READ_FILE dialog.
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.READ_FILE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                // Resolution is deferred to the callback given to isStorage, so the promise stays
                // pending until that callback runs.
                PermissionsUtil.instance.isStorage(() -> promise.resolve(null));
            }
        });
    }

    /**
     * 判断这些是否都有相册权限验证
     */
    @ReactMethod
    public void requestGalleryPermissions(final Promise promise) {
        if (!isSafeContext()) {
            promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            return;
        }
        PermissionsUtil.instance.requestGalleryPermissions(getCurrentActivity(),new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                promise.resolve(null);
            }
        });
    }

    /**
     * 判断这些是否都有存储、定位和电话状态权限验证
     */
    @ReactMethod
    public void requestLJPermissions(final Promise promise) {
        // Storage read and write, coarse and fine location, and phone state are requested together
        // behind the LJ dialog.
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.LJ,new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE},
                new PermissionsUtil.PermissionsCall() {
                    @Override
                    public void cancel() {
                        promise.reject(ERROR_CANCEL,ERROR_CANCEL);
                    }

                    @Override
                    public void isJurisdiction() {
                        promise.resolve(null);
                    }
                });
    }

    /**
     * 判断这些是否都有定位权限验证
     */
    @ReactMethod
    public void requestLocationPermissions(final Promise promise) {
        if (!isSafeContext()) {
            promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            return;
        }
        PermissionsUtil.instance.requestLocationPermissions(getCurrentActivity(),new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                promise.resolve(null);
            }
        });
    }

    /**
     * 判断这些是否都有权限验证
     */
    @ReactMethod
    public void requestPermissions(ReadableArray permissionArray, final Promise promise) {
        // Permission names come straight from JavaScript, as the array type the bridge can pass.
        String[] permission = new String[permissionArray.size()];
        // Each element is read with getString, so the JavaScript array must hold permission name
        // strings such as "android.permission.CAMERA". An empty array yields an empty request
        // whose outcome PermissionsUtil decides.
        for (int i = 0; i < permission.length; i++) {
            permission[i] = permissionArray.getString(i);
        }
        // The conversion runs before this check, so the array is read even when the promise is
        // then rejected.
        if (!isSafeContext()) {
            promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            return;
        }
        // NONE supplies the dialog because the permissions are not known in advance.
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.NONE,permission,new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                promise.resolve(null);
            }
        });
    }

    /**
     * 判断这些是否都有电话权限验证
     */
    @ReactMethod
    public void requestPhonePermissions(final Promise promise){
        // Outgoing calls, phone state and call log are requested together, reusing the LJ dialog
        // text.
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.LJ,new String[]{
                        Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,},
                new PermissionsUtil.PermissionsCall() {
                    @Override
                    public void cancel() {
                        promise.reject(ERROR_CANCEL,ERROR_CANCEL);
                    }

                    @Override
                    public void isJurisdiction() {
                        promise.resolve(null);
                    }
                });
    }

    /**
     * 判断这些是否都有文件权限验证
     */
    @ReactMethod
    public void requestSaveFilePermissions(final Promise promise) {
        // Both read and write storage are requested; as in requestFilePermissions, the promise
        // resolves only after isStorage calls back.
        PermissionsUtil.instance.requestPermissions(getCurrentActivity(), DialogEnum.READ_FILE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtil.PermissionsCall() {
            @Override
            public void cancel() {
                promise.reject(ERROR_CANCEL,ERROR_CANCEL);
            }

            @Override
            public void isJurisdiction() {
                PermissionsUtil.instance.isStorage(() -> promise.resolve(null));
            }
        });
    }
}
