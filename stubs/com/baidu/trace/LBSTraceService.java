// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: the trace service the
// stand-in LBSTraceClient starts and stops; it does no work and cannot be bound.
package com.baidu.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LBSTraceService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
