/*
 * Exposes tracking control to React Native as the module named BaiduMethod. startService saves the
 * session's token, bill code and carrier phone in the private "entitySetting" preferences, offers
 * a dialog to enable notifications if they are off, then asks for location permission and, once it
 * is granted, starts tracking through YingYanUtil. stopService clears those preferences, stops
 * YingYanUtil and stops AliveServiceA. These two calls keep isFirstRun and the static
 * YingYanClient.stopService flag in step, so a start after a stop writes fresh gather and
 * reporting times.
 */
package com.pritenia.rnmethod;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lanrolor.permissions.CommonDialog;
import com.lanrolor.permissions.DialogEnum;
import com.lanrolor.permissions.PermissionPageUtils;
import com.lanrolor.permissions.PermissionsUtil;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.YingYanUtil;
import com.pritenia.yingyanlirary.service.AliveServiceA;

public class BaiduMethod extends ReactContextBaseJavaModule {
    public YingYanUtil yingYanUtil;
    public SharedPreferences preferences;
    public CommonDialog mRequestDialog;
    /**
     * True on construction and again after each stopService, so only the first startService of a
     * session writes the start timestamps.
     */
    public boolean isFirstRun = true;
    /**
     * Turned off once the user cancels the notification dialog and never turned back on here, so
     * the dialog is not offered again while this module lives.
     */
    public boolean showNotificationDialog = true;

    public BaiduMethod(ReactApplicationContext reactContext) {
        super(reactContext);
        yingYanUtil = new YingYanUtil(reactContext.getApplicationContext());
        preferences = reactContext.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public String getName() {
        return "BaiduMethod";
    }

    /**
     * 开启鹰眼
     *
     * @param serviceId    后台注册service_id
     * @param name         实体名称
     * @param interval     定位周期
     * @param packInterval app位置上报周期
     * @param notiTitle    前台服务通知title
     * @param notiContent  前台服务通知content
     */
    @ReactMethod
    public void startService(int serviceId,
                             String name,
                             int interval,
                             int packInterval,
                             String notiTitle,
                             String notiContent,
                             String baiduTitle,
                             String baiduContent,
                             String token,
                             String billCode,
                             String carrierTel,
                             String consignmentId,
                             int trackId, int terminalId) {
        final SharedPreferences.Editor editor = preferences.edit();
        if (isFirstRun) {
            editor.putLong("gatherTime", System.currentTimeMillis());
            // The reporting time is placed 1000 * 60 * 4 = 240000 ms, four minutes, before now; a
            // start at time T stores gatherTime T and reportingTime T - 240000.
            editor.putLong("reportingTime", System.currentTimeMillis() - 1000 * 60 * 4);
            YingYanClient.stopService = false;
            isFirstRun = false;
        }
        editor.putString("token", token);
        editor.putString("billCode", billCode);
        editor.putString("carrierTel", carrierTel);
        // commit() writes synchronously, and it runs before the activity check, so the token and
        // codes are stored even when tracking is not started below.
        editor.commit();
        // With no activity, or one that is finishing, the method ends here: no dialog, no
        // permission request and no tracking.
        if (!isSafeContext()) return;

        // A dialog already on screen is reused; otherwise a new one is built for the current
        // activity.
        if (mRequestDialog == null || !mRequestDialog.isShowing()) {
            mRequestDialog = new CommonDialog(getCurrentActivity(), DialogEnum.NOTIFICATION);
        }
        NotificationManagerCompat notification = NotificationManagerCompat.from(getCurrentActivity());
        boolean isEnabled = notification.areNotificationsEnabled();//获取开启通知权限
        if (!isEnabled && showNotificationDialog) {
            mRequestDialog.show(new CommonDialog.DialogListener() {
                @Override
                public void allow() {
                    mRequestDialog.cancel();
                    mRequestDialog.dismiss();
                    openNotification();
                }

                @Override
                public void cancel() {
                    mRequestDialog.cancel();
                    mRequestDialog.dismiss();
                    showNotificationDialog = false;
                }
            });
        }
        // The location request is made right away and does not wait for the notification dialog's
        // answer.
        PermissionsUtil.instance.requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getCurrentActivity() != null) {//Android10后台获取定位权限
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    // When background location was asked for before and the system will not show a
                    // rationale, tracking starts with foreground permission only and no further
                    // prompt.
                    if (!shouldShowRequestPermissionRationale && PermissionsUtil.isAsked(getCurrentActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {//已经永久拒绝后台定位不再提示
                        yingYanUtil.startService(serviceId, name, interval, packInterval, false, notiTitle, notiContent, baiduTitle, baiduContent, consignmentId, trackId, terminalId);
                        return;
                    }
                    // Otherwise background location is requested; both answers start tracking, so
                    // the outcome only decides whether background permission is held.
                    PermissionsUtil.instance.requestPermissions(getCurrentActivity(),DialogEnum.BACKGROUND_LOCATION, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new PermissionsUtil.PermissionsCall() {
                        @Override
                        public void isJurisdiction() {
                            yingYanUtil.startService(serviceId, name, interval, packInterval, false, notiTitle, notiContent, baiduTitle, baiduContent, consignmentId, trackId, terminalId);
                        }

                        // Refused background location still tracks with foreground permission.
                        @Override
                        public void cancel() {
                            yingYanUtil.startService(serviceId, name, interval, packInterval, false, notiTitle, notiContent, baiduTitle, baiduContent, consignmentId, trackId, terminalId);
                        }
                    });
                } else {
                    // Below Android 10 background location is not requested separately, so
                    // tracking starts as soon as location permission is granted.
                    yingYanUtil.startService(serviceId, name, interval, packInterval, false, notiTitle, notiContent, baiduTitle, baiduContent, consignmentId, trackId, terminalId);
                }
            }

            // Refused location permission ends the call without starting tracking; the preferences
            // written above are kept.
            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 结束上传轨迹
     */
    @ReactMethod
    public void stopService() {
        // Resetting isFirstRun lets the next startService write fresh timestamps.
        isFirstRun = true;
        YingYanClient.stopService = true;
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("gatherTime", 0);
        editor.putLong("reportingTime", 0);
        // Only the token is blanked; billCode and carrierTel keep their last values.
        editor.putString("token", "");
        editor.commit();
        // YingYanUtil is stopped before the activity check, so tracking stops even with no
        // activity; only stopping AliveServiceA needs one.
        yingYanUtil.stopService();
        if (!isSafeContext()) return;
        //强制停顿鹰眼监听轨迹的事件
        getCurrentActivity().stopService(new Intent(getCurrentActivity(), AliveServiceA.class));
    }

    /**
     * Stops only gathering through YingYanUtil; unlike stopService, it leaves the preferences and
     * both flags as they are.
     */
    @ReactMethod
    public void stopGaterService() {
        yingYanUtil.stopGather();
    }

    /**
     * True only while an activity is attached and not finishing; startService and stopService
     * check it before using the activity.
     */
    public Boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    /**
     * Builds a settings intent that suits the running Android version and opens it, or falls back
     * to PermissionPageUtils when no activity can handle it.
     */
    private void openNotification() {
        Intent intent = new Intent();
        int systemCurrentVersion = Build.VERSION.SDK_INT;
        //8.0
        if (systemCurrentVersion >= Build.VERSION_CODES.O) {
            // From Android 8.0 the intent opens the app's notification settings, naming the
            // package and the tracking service's channel.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getCurrentActivity().getPackageName());
            // The channel of the tracking service's notification.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, AliveServiceA.CHANNEL_ID);

        } else if (systemCurrentVersion >= Build.VERSION_CODES.LOLLIPOP) { //5.0
            // From 5.0 up to 8.0 the package name and uid go in the "app_package" and "app_uid"
            // extras.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.putExtra("app_package", getCurrentActivity().getPackageName());
            intent.putExtra("app_uid", getCurrentActivity().getApplicationInfo().uid);
        } else if (systemCurrentVersion == Build.VERSION_CODES.KITKAT) { //4.4
            // On 4.4 exactly, the app is given as a package: URI on the app-details screen; older
            // versions take the last branch.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
        }

        // Starting an intent that no activity can take would fail, so matching activities are
        // counted first.
        boolean bIntentAvailable = getCurrentActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

        if (!getCurrentActivity().isFinishing() && bIntentAvailable) {
            getCurrentActivity().startActivity(intent);
        } else {
            new PermissionPageUtils(getCurrentActivity()).jumpPermissionPage();
        }
    }
}
