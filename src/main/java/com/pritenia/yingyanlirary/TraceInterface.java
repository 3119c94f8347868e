/*
 * Contract for each tracking backend. YingYanUtil treats true from checkClient or checkTrace as
 * not ready and aborts before using the backend.
 */
package com.pritenia.yingyanlirary;

import android.content.Context;

public interface TraceInterface {

    boolean checkClient();

    boolean checkTrace();

    void initClient(final Context context);

     void initTrace(int serviceId,String entityName,int interval,int packInterval);

     void init();

     void startGather();

     void stopGather();

     void startService();

     void stopService();
}
