// Stand-in for React Native's ReactNativeHost, written for this project: the application's list of
// packages that the host takes the native modules from. React Native's instance is not rebuilt.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    /**
     * The application is ignored here, whereas React Native's host keeps it for getApplication.
     */
    protected ReactNativeHost(Application application) {
    }

    public abstract List<ReactPackage> getPackages();
}
