/*
 * Keeps the process in the foreground with a low-importance notification whose title and text come
 * from saved preferences, and runs a WorkThread on a Timer once a minute. Each start refreshes the
 * notification, but only the first start of an instance creates the timer. onDestroy cancels both
 * the task and the timer.
 */
package com.pritenia.yingyanlirary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.pritenia.R;
import com.pritenia.yingyanlirary.utils.Constants;
import com.pritenia.yingyanlirary.utils.WorkThread;

import java.util.Timer;

/**
 * 前台服务，每 60 秒运行一次 WorkThread 检查采集与上报
 */
public class AliveServiceA extends Service {

    public static final String CHANNEL_ID = "alive_service";
    public Timer timer;
    public WorkThread workThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences(Constants.PREFERENCE_FILE_NAME, MODE_PRIVATE);
        String title = preferences.getString(Constants.NOTIFICATION_TITLE, "");
        Notification.Builder builder;
        // Notification channels exist only from Android O; creating one again with the same id
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "轨迹服务", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(title)
                .setContentText(preferences.getString(Constants.NOTIFICATION_CONTENT, ""))
                .setSmallIcon(R.mipmap.location_icon);
        // Id 1 ties the notification to this service, so a later start replaces it in place.
        startForeground(1, builder.build());
        if (timer == null) {
            workThread = new WorkThread();
            workThread.setWorkContext(this);
            timer = new Timer();
            // The first run comes after 60 000 ms and later runs follow at a fixed delay of 60 000
            // ms, all on the timer's own thread, not the main thread.
            timer.schedule(workThread, 60 * 1000, 60 * 1000);
        }
        // START_STICKY asks the system to restart the service after it is killed; the intent is
        // never read, so a restart with a null intent behaves the same.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (workThread != null) {
            workThread.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
