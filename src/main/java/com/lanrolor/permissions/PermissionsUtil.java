/*
 * Asks Android for runtime permissions behind an explanation dialog and reports the outcome to a
 * PermissionsCall as isJurisdiction or cancel. The camera, gallery and location helpers each pick
 * a permission list and a dialog type and pass them to requestPermissions, which checks grants,
 * shows a CommonDialog on the main thread and, on allow, raises the system prompt with request
 * code 100. One shared instance serves every caller, so the current activity, callback, dialog and
 * permission list live in its fields, and a new request made while the dialog is showing is
 * refused. Results reach this class through PermissionsResultUtil, which it registers with before
 * asking: code 100 settles the callback and code 104 re-runs the location flow after a visit to
 * location settings.
 */
package com.lanrolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Implements PermissionsResult so that PermissionsResultUtil can hand it the activity's callbacks;
 * each request call overwrites the fields below, so they describe only the latest request.
 */
public class PermissionsUtil implements PermissionsResult {
    //单例模式
    public static PermissionsUtil instance =new PermissionsUtil();
    //权限回调监听
    public PermissionsCall mCall;
    //权限弹窗显示
    public CommonDialog mRequestDialog;
    //需要获取的权限
    public String[] mPermissions;
    //activity 用于检测权限 申请权限
    public Activity mActivity;
    //弹窗类型
    public DialogEnum mDialogType=DialogEnum.REFUSE;

    /**
     * 检测文件读写权限
     * @param call 回调监听
     */
    public void isStorage(StorageCall call){
        // From Android 11 (R), broad file access needs the all-files grant, which the runtime
        // prompt cannot give; below R, or once it is granted, the caller is told at once. The
        // dialog uses mActivity, which only requestPermissions or the location path sets, so one
        // of them must have run first.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&!Environment.isExternalStorageManager()){
            DialogEnum dialogEnum=DialogEnum.NEW_READ_FILE;
            final CommonDialog storageDialog=new CommonDialog(mActivity,dialogEnum);
            storageDialog.show(new CommonDialog.DialogListener(){

                @Override
                public void allow() {
                    storageDialog.dismiss();
                    // onActivityResult reacts only to code 104, so returning from this page with
                    // code 0 starts no re-check and call is not invoked.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivityForResult(intent,0);
                }

                @Override
                public void cancel() {
                    storageDialog.dismiss();
                }
            });
        }else if(call!=null){
            call.isStorage();
        }
    }

    /**
     * 检测定位权限是否获取  申请定位权限
     * @param activity 用于检测和申请权限
     * @param call 回调监听
     */
    public void requestLocationPermissions(Activity activity, PermissionsCall call){
        // Permissions are asked for only while at least one of the GPS and network providers is
        // on; with both off, the user is first sent to location settings.
        LocationManager locationManager=(LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network= locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if(gps||network){
            DialogEnum dialogEnum= DialogEnum.LOCATION;
            // READ_PHONE_STATE is asked for but skipped by both the grant check and the result
            // check, so refusing it alone still counts as success.
            String[] permissions=new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            requestPermissions(activity,dialogEnum,permissions,call);
        }else {
            // requestPermissions is not reached on this path, yet onActivityResult needs these to
            // retry with the same activity and callback.
            this.mCall=call;
            this.mActivity=activity;
            PermissionsResultUtil.instance.setPermissionsCall(this);
            DialogEnum dialogEnum= DialogEnum.GPS;
            final CommonDialog gpsDialog=new CommonDialog(mActivity,dialogEnum);
            gpsDialog.show(new CommonDialog.DialogListener(){

                @Override
                public void allow() {
                    gpsDialog.dismiss();
                    Intent  intent=new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 104 marks the return from location settings, where
                    // onActivityResult asks again; call is not invoked on either button.
                    activity.startActivityForResult(intent,104);
                }

                @Override
                public void cancel() {
                    gpsDialog.dismiss();
                }
            });
        }
    }

    /**
     * 相册
     * @param activity  用于检测和申请权限
     * @param call  回调监听
     */
    public void requestGalleryPermissions(Activity activity, PermissionsCall call){
        DialogEnum  dialogEnum= DialogEnum.Gallery;
        String[] permissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(activity,dialogEnum,permissions,call);
    }

    /**
     * 照相
     * @param activity  用于检测和申请权限
     * @param call  回调监听
     */
    public void requestCameraPermissions(Activity activity, PermissionsCall call) {
        DialogEnum  dialogEnum= DialogEnum.CAMERA;
        String[] permissions=new String[]{Manifest.permission.CAMERA};
        requestPermissions(activity,dialogEnum,permissions,call);
    }

    /**
     * 根据传入类型申请对应权限
     * @param activity  用于检测和申请权限
     * @param  dialogEnum   弹窗类型
     * @param  permissions   需要获得权限列表
     * @param  call   回调监听
     */
    public void requestPermissions(Activity activity, DialogEnum dialogEnum, String[] permissions, PermissionsCall call) {
        // Below Marshmallow (M) permissions are granted at install, so the caller is told success
        // without any check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Registered first so that a code 100 result forwarded by the activity reaches this
            // instance.
            PermissionsResultUtil.instance.setPermissionsCall(this);
            // An open dialog means an earlier request is still running; the new caller gets cancel
            // and the shared fields keep the earlier request's values.
            if(mRequestDialog!=null&&mRequestDialog.isShowing()){
                if(call!=null){
                    call.cancel();
                }
            }else {
                // Kept on the instance because the dialog listeners and onRequestPermissionsResult
                // read these fields later, not the parameters.
                this.mCall=call;
                this.mActivity=activity;
                this.mDialogType=dialogEnum;
                this.mPermissions=permissions;
                // Starts true, so a null or empty list counts as fully granted and goes straight
                // to isJurisdiction.
                boolean hasAllPermission = true;
                if (mPermissions != null && mPermissions.length > 0) {
                    // Stops at the first required permission not granted; for the location list
                    // with coarse granted and fine denied, it breaks at index 1.
                    for(int i = 0; i < mPermissions.length; ++i) {
                        // 电话状态权限不作为必需权限
                        if (!this.mPermissions[i].equals(Manifest.permission.READ_PHONE_STATE) && ContextCompat.checkSelfPermission(this.mActivity, this.mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            hasAllPermission = false;
                            break;
                        }
                    }
                }
                if(!hasAllPermission){

                    // DialogEnum.NONE skips the explanation dialog and raises the system prompt
                    // directly.
                    if(mDialogType!= DialogEnum.NONE){
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            // Posted to the main looper so the dialog is built on the UI thread;
                            // the finishing and showing checks are repeated because state can
                            // change before the post runs.
                            @Override
                            public void run() {
                                //如果未获得全部权限、申请权限
                                if (!mActivity.isFinishing()&&(mRequestDialog == null||!mRequestDialog.isShowing())) {
                                    // Kept in mRequestDialog so the showing check above can detect
                                    // a request in progress.
                                    mRequestDialog = new CommonDialog(mActivity, mDialogType);
                                    mRequestDialog.show(new CommonDialog.DialogListener() {
                                        @Override
                                        public void allow() {
                                            mRequestDialog.cancel();
                                            mRequestDialog.dismiss();
                                            // Scans the permissions array captured from this call
                                            // rather than the shared mPermissions field.
                                            boolean containsBLocation = false;
                                            for(int i = 0; i < permissions.length; ++i) {
                                                String mPermission = permissions[i];
                                                // Background location cannot be granted through the
                                                // normal prompt once it was asked for and rationale
                                                // is no longer shown, so the user is sent to the
                                                // app's permission page instead.
                                                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(mPermission)) {
                                                    containsBLocation = true;
                                                    break;
                                                }
                                            }

                                           if (containsBLocation && isAsked(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                                if (mActivity != null && !mActivity.isFinishing()) {
                                                    // Errors opening the page are swallowed, and mCall
                                                    // is not invoked on this path either way.
                                                    try {
                                                        (new PermissionPageUtils(mActivity)).jumpPermissionPage();
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            } else {
                                                // The outcome comes back through the activity's
                                                // onRequestPermissionsResult with request code 100,
                                                // which settles mCall.
                                                requestPermissions(mActivity, permissions, 100);
                                            }
                                        }

                                        @Override
                                        public void cancel() {
                                            mRequestDialog.cancel();
                                            mRequestDialog.dismiss();
                                            if (mCall != null) {
                                                // The explanation dialog's cancel reaches the
                                                // caller here; a denial in the system prompt
                                                // reaches it through onRequestPermissionsResult.
                                                mCall.cancel();
                                            }

                                        }
                                    });
                                    mRequestDialog.setDialogEnum(mDialogType);
                                }
                            }
                        });
                    }else{
                        // With no dialog the system prompt is raised right away, on the calling
                        // thread.
                        requestPermissions(this.mActivity,mPermissions,100);
                    }
                }else{
                    // Every required permission is already held, so success is reported without
                    // any dialog.
                    if(call!=null){
                        call.isJurisdiction();
                    }
                }

            }
        }else {
            if(call!=null){
                call.isJurisdiction();
            }
        }
    }


    /**
     * Skips the request for a null or finishing activity, because the system prompt needs a live
     * activity. Each permission asked for is recorded for isAsked.
     */
    public final void requestPermissions(Activity activity,String[] permissions,int requestCode){
        if(activity!=null&&!activity.isFinishing()){
            // The "permissionsAsked" preferences map each permission name to true; a missing entry
            // means it was never requested.
            SharedPreferences.Editor asked = activity.getSharedPreferences("permissionsAsked", Context.MODE_PRIVATE).edit();
            for (String permission : permissions) {
                asked.putBoolean(permission, true);
            }
            // apply() writes to disk in the background, but the in-memory value that isAsked reads
            // is updated at once.
            asked.apply();
            ActivityCompat.requestPermissions(activity,permissions,requestCode);
        }
    }

    /**
     * True once the system has been asked for this permission. shouldShowRequestPermissionRationale
     * is false both before the first request and after a permanent refusal; this tells them apart.
     */
    public static boolean isAsked(Context context, String permission) {
        // Defaults to false for a permission never passed to requestPermissions.
        return context.getSharedPreferences("permissionsAsked", Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    /**
     * 系统权限申请结果（请求码 100）：除电话状态外全部授予则成功，否则取消
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and a null mCall leaves nobody to tell.
        if (requestCode != 100 || mCall == null) {
            return;
        }
        // An empty result array, which Android delivers when the prompt is interrupted, leaves
        // granted false and ends in cancel.
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; ++i) {
            // Example: {COARSE, FINE, READ_PHONE_STATE} with results {granted, granted, denied}
            // keeps granted true, so isJurisdiction is called.
            if (!Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mCall.isJurisdiction();
        } else {
            mCall.cancel();
        }
    }

    /**
     * 从定位设置页返回（请求码 104）后重新申请定位权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 104) {
            // Uses the stored activity and callback; if both providers are still off, the GPS
            // dialog shows again, otherwise the permission request goes ahead.
            requestLocationPermissions(mActivity, mCall);
        }
    }

    //权限监听
    public interface PermissionsCall{
        /**
         * Called when every required permission is held or was just granted.
         */
        void isJurisdiction();
        /**
         * Called on refusal in the system prompt, on dismissing the explanation dialog, or when
         * another request's dialog is still open.
         */
        void cancel();
    }

    public interface StorageCall{
        /**
         * Called from isStorage only when no all-files grant is needed or it is already held.
         */
        void isStorage();
    }
}
