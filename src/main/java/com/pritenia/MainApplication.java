package com.pritenia;

import android.app.Application;

import com.alct.mdp.MDPLocationCollectionManager;
import com.pritenia.util.LocationUtil;
import com.pritenia.util.PreferenceUtil;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.init(this);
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
