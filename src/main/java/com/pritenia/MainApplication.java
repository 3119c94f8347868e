/*
 * Sets up the React Native host with one package and prepares the shared helpers when the process
 * starts.
 */
package com.pritenia;

import android.app.Application;

import com.alct.mdp.MDPLocationCollectionManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.pritenia.rnmethod.RNMethodPackage;
import com.pritenia.util.LocationUtil;
import com.pritenia.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Its only package is RNMethodPackage, so every native module comes from that package.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new RNMethodPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.init(this);
        // Must happen before any LocationUtil.startLocation, because that method builds its
        // location client from this context on first use.
        LocationUtil.getInstance().context = this;
        ChannelImpl.getInstance().applicationInit(this);
    }

    /**
     * 初始化 ALCT SDK
     */
    public void initALCT(String openApiUrl) {
        MDPLocationCollectionManager.initialize(this, openApiUrl);
    }
}
