/*
 * Builds the app's eight native modules for a React context.
 */
package com.pritenia.rnmethod;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanrolor.permissions.PermissionsMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native modules with React Native.
 */
public class RNMethodPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes new module instances bound to the given context; the order of the adds
        // is the order of names AppStartTest expects from the host.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BaiduMethod(reactContext));
        modules.add(new CallLogMethod(reactContext));
        modules.add(new CurrentLocationMethod(reactContext));
        modules.add(new LocationMethod(reactContext));
        modules.add(new RNGlobalConstants(reactContext));
        modules.add(new ReportMethod(reactContext));
        modules.add(new SDKInitMethod(reactContext));
        // PermissionsMethod comes from the com.lanrolor.permissions package but is added the same
        // way as the others.
        modules.add(new PermissionsMethod(reactContext));
        return modules;
    }
}
