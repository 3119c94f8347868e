/*
 * Gives JavaScript one init call that sets up crash reporting and then the YingYan service on the
 * main thread. Crash reporting is configured through the application context. YingYan setup runs
 * only when a current activity exists and is not finishing.
 */
package com.pritenia.rnmethod;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.ChannelImpl;
import com.tencent.bugly.mdp.CrashModule;
import com.tencent.bugly.mdp.a_2;
import com.tencent.bugly.mdp.b;

public class SDKInitMethod extends ReactContextBaseJavaModule {
    public SDKInitMethod(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String  getName(){return  "SDKInitMethod";}

    /**
     * Posting to the main looper runs both setups on the main thread, in this order, after init
     * returns to JS.
     */
    @ReactMethod
    public void  init(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                initCrashReport();
                initYingYan();
            }
        });
    }

    /**
     * Configures the crash module and passes the application context to b.a. This is skipped when
     * there is no React application context.
     */
    public  void initCrashReport(){
        ReactApplicationContext context = getReactApplicationContext();
        if (context != null){
            a_2 crashModule = CrashModule.e;
            crashModule.id = 1004;
            b.a(crashModule);
            b.a(context,"YOUR_BUGLY_APP_ID",false);

        }
    }

    /**
     * Returns without doing anything when isSafeContext is false, so YingYan is never set up
     * without a live activity.
     */
    public void initYingYan(){
        if(isSafeContext())
        {
            ChannelImpl.instance.yingYanInit(getCurrentActivity());
        }
    }

    /**
     * True only when a current activity exists and is not already finishing.
     */
    public Boolean isSafeContext(){
        return getCurrentActivity()!=null&&!getCurrentActivity().isFinishing();
    }
}
