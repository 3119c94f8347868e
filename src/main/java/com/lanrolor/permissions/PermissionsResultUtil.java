package com.lanrolor.permissions;

/**
 * Eagerly created shared instance; the setter below stores nothing, so registering a result
 * handler here has no effect.
 */
public class PermissionsResultUtil  {
    //单例模式
    public static PermissionsResultUtil instance=new PermissionsResultUtil();

    
    public void setPermissionsCall(PermissionsResult permissionResult){

    }

}
