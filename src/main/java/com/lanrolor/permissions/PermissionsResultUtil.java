package com.lanrolor.permissions;

/**
 * Eagerly created shared instance; keeps the result handler registered last, which the activity's
 * results are handed to.
 */
public class PermissionsResultUtil  {
    //单例模式
    public static PermissionsResultUtil instance=new PermissionsResultUtil();

    public PermissionsResult mPermissionsResult;

    public void setPermissionsCall(PermissionsResult permissionResult){
        this.mPermissionsResult=permissionResult;
    }

}
