/*
 * Instance facade for starting and stopping tracking through the backend YingYanClient selected,
 * and for keeping AliveServiceA running. startService checks the client, fills a missing entity
 * name from "entitySetting", initializes and checks the trace, saves notification and id settings,
 * then starts the backend service and the alive service. stopService stops the alive service
 * first, then the backend, and records is_service_stop as true.
 */
package com.pritenia.yingyanlirary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pritenia.yingyanlirary.service.AliveServiceA;
import com.pritenia.yingyanlirary.utils.CommonUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class YingYanUtil {

  public Context context;

  public SharedPreferences myPreference;

  public YingYanUtil(final Context context) {
    this.context = context;
    myPreference=context.getSharedPreferences("entitySetting",Context.MODE_PRIVATE);
  }

  /**
   * Starts AliveServiceA unless keep-alive is requested and the service is already running;
   * passing false always starts it. From Android O on, startForegroundService is used instead of
   * startService.
   */
  public void startAliveService(boolean isKeepAliveService) {
    boolean isRunning = CommonUtil.isServiceRunning(context, AliveServiceA.class.getName());
    if(!isKeepAliveService||!isRunning){
      Intent intent = new Intent(this.context, AliveServiceA.class);
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        this.context.startForegroundService(intent);
      } else {
      this.context.startService(intent);
  }
          }
}

  public void startGather() {
    YingYanClient.getTraceData().startGather();
  }

  public void startService(int serviceId, String entityName, final int interval, final int packInterval,final boolean isKeepAliveService,
                           String notificationTitle, String notificationContent, String bai_du_notification_title, String bai_du_notification_content,String consignmentId
          ,long trackId,long terminalId) {
    // True means the client is not ready; the error is reported and nothing else runs.
    if (YingYanClient.getTraceData().checkClient()) {
      FileDownloadHelper.postCatchedException(new Throwable("鹰眼mClient为空。"+entityName));
      return;
    }
    Log.d("YingYan","rn调用了开启服务的方法");
      // The stored name defaults to "", which initTrace still accepts since it rejects only null.
      if (entityName == null || entityName.equals("")) {
        entityName = myPreference.getString("entity_name","");
      }
           // A non-positive interval makes initTrace return early, and checkTrace then decides
           // whether to abort.
           YingYanClient.initTrace(serviceId, entityName,interval, packInterval);
      if (YingYanClient.getTraceData().checkTrace()) {
        FileDownloadHelper.postCatchedException(new Throwable("鹰眼mTrace为空。"+entityName));
        return;
      }
      SharedPreferences.Editor editor = myPreference.edit();
      editor.putBoolean("is_service_stop", false);
      editor.putString("bai_du_notification_title",bai_du_notification_title);
      editor.putString("bai_du_notification_content",bai_du_notification_content);
      editor.putString("notification_title",notificationTitle);
      editor.putString("notification_content",notificationContent);
      editor.putInt("service_id",serviceId);
      editor.putString("consignmentId", consignmentId);
      // A zero id leaves any previously stored value in place rather than overwriting it.
      if(trackId != 0){
        editor.putLong("trackId", trackId);
      }
      if(terminalId != 0){
        editor.putLong("terminalId", terminalId);
      }
      editor.commit();
      YingYanClient.getTraceData().startService();
      // On an exception, the error is reported and the start is retried once; a second exception
      // propagates to the caller.
      try {
        startAliveService(isKeepAliveService);
      }catch (Exception e){
        FileDownloadHelper.postCatchedException(new Throwable("鹰眼startService:"+e.getMessage()));
        startAliveService(isKeepAliveService);
      }
  }

  public void stopGather() {
    YingYanClient.getTraceData().stopGather();
  }

  public void stopService() {

    try {
      Intent intent = new Intent(this.context,AliveServiceA.class);
      this.context.stopService(intent);
    }catch (Exception e){
      e.printStackTrace();
    }
    // If the client is not ready, the backend stop and the flag write are skipped, though the
    // alive service was already stopped.
    if(YingYanClient.getTraceData().checkClient())return;
    YingYanClient.getTraceData().stopService();
    SharedPreferences.Editor editor = myPreference.edit();
    editor.putBoolean("is_service_stop", true);
    editor.commit();
  }

}
