/*
 * Periodic timer task that, on each run, posts the pending send task to the main thread once its
 * scheduled time has passed. It then reports normal or abnormal gathering over the network when
 * the last report is older than the allowed gap, and restarts tracking through YingYanUtil if the
 * Baidu trace service is not running. setWorkContext must be called before scheduling, because it
 * sets the context and both preference stores and gives RetrofitUtil its base URL. Gather and
 * report timestamps live in the main preference file, and reporting() writes the report time back
 * after a request completes. YingYanClient's static flags drive the on and offline toasts in
 * updateStatus.
 */
package com.pritenia.yingyanlirary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.YingYanUtil;
import com.pritenia.yingyanlirary.net.RetrofitUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.util.TimerTask;

/**
 * 定时检查采集与上报状态，必要时进行上报并重新启动鹰眼服务。
 */
public class WorkThread extends TimerTask implements RetrofitUtil.ReportingListener {
    /**
     * Preference store from the SEND_SDK_NAME file; only NEXT_TIME_KEY is read from it, to decide
     * when the send task is due.
     */
    public SharedPreferences sdk_sp;
    public Context context;
    /**
     * Bound to the main looper so posted UI work (send and toasts) runs on the main thread, while
     * run() itself executes on the Timer's thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Main preference store holding timestamps, thresholds, credentials and tracking parameters;
     * null until setWorkContext runs.
     */
    public SharedPreferences mPerferences;
    /**
     * Created lazily in run() the first time a restart is needed, then reused.
     */
    public YingYanUtil yingYanUtil;

    /**
     * 停止定时任务
     *
     * @return 父类 cancel 的结果
     */
    @Override
    public boolean cancel() {
        // 修改采集的状态
        YingYanClient.currentGatherState = false;
        // Clearing currentGatherState means a later start counts as a change in updateStatus, so
        // the started toast is shown again.
        return super.cancel();
    }

    /**
     * 是否是采集异常
     *
     * @param currentTime
     * @param gatherTime
     * @return
     */
    public boolean isGatherFail(long currentTime, long gatherTime) {
        // Example: with the default threshold of 2*60*1000 = 120000 ms, a gather 150000 ms ago
        // gives 150000 > 120000, so gathering counts as failed; exactly 120000 is still valid
        // because the comparison is strict.
        long diff = currentTime - gatherTime;
        return diff > mPerferences
                .getLong(Constants.VALID_GATHER_TIME, 2 * 60 * 1000);
    }

    @Override
    public void onError(String result) {
        LogUtil.e(Constants.TAG, "上报错误响应-->" + result);
    }

    /**
     * Storing the current time as REPORTING_TIME restarts the gap that run() compares against
     * validPrTime, so the next report waits another full interval.
     */
    @Override
    public void reporting() {
        LogUtil.e(Constants.TAG, "上报完成，更新上报时间-->");
        // 记录上报的
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putLong(Constants.REPORTING_TIME, System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void run() {
        try {
            // 获取当前时间和sp中的发送时间
            long currentTime = System.currentTimeMillis();
            // Default 0 means that with no stored time the send task is due on the first run.
            long nextTime = sdk_sp.getLong(Constants.NEXT_TIME_KEY, 0);
            LogUtil.e(Constants.TAG, "部平台SEND--> 当前时间-->" + currentTime + " 下次send时间-->" + nextTime + " 时间差-->" + (currentTime - nextTime));
            // mSendTask is static on YingYanClient; nothing is posted while no send task is set.
            if (currentTime >= nextTime && YingYanClient.mSendTask != null) {
                // 运行main线程中
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        YingYanClient.mSendTask.send();
                    }
                });

            }

            // 上报日志的时间 单位 ms
            String entityName = mPerferences.getString("entity_name", "川ERROR");
            // 0 means never recorded; the reporting block below is skipped until both gather and
            // report times exist.
            long gcTimeLong = mPerferences.getLong(Constants.GATHER_TIME, 0);
            long prTimeLong = mPerferences.getLong(Constants.REPORTING_TIME, 0);
            // Default allowed gap between reports is 4*60*1000 = 240000 ms.
            long validPrTime = mPerferences.getLong(Constants.VALID_REPORTING_TIME, 4 * 60 * 1000);
            LogUtil.e(Constants.TAG, "运行定时任务,采集记录时间-->" + gcTimeLong + " 当前时间-->" + currentTime + " 时间差-->" + (currentTime - gcTimeLong));
            LogUtil.e(Constants.TAG, "运行定时任务,上报记录时间-->" + prTimeLong + " 当前时间-->" + currentTime + " 时间差-->" + (currentTime - prTimeLong));
            // 再次的上报
            if (gcTimeLong != 0 && prTimeLong != 0) {
                // Example: last report at 1000000 ms and now 1300000 ms gives 300000 > 240000 with
                // the default, so a report is sent.
                if (currentTime - prTimeLong > validPrTime) {
                    // 获取token
                    String token = mPerferences.getString(Constants.TOKEN_KEY, "");
                    String billNumber = mPerferences.getString(Constants.BILL_CODE_KEY, "");
                    String carrierTel = mPerferences.getString(Constants.CARRIER_TEL_KEY, "");
                    // Coordinates are stored as raw long bits; the default -1 reinterpreted this
                    // way is a NaN, not -1.0.
                    double latitude = Double.longBitsToDouble(mPerferences.getLong(Constants.GATHER_LATITUDE, -1));
                    double longitude = Double.longBitsToDouble(mPerferences.getLong(Constants.GATHER_LONGITUDE, -1));
                    float speed = mPerferences.getFloat(Constants.GATHER_SPEED, -1);
                    LogUtil.e(Constants.TAG, "运行定时任务,采集速度-->" + speed);
                    // Without a token nothing is reported, but updateStatus below still runs.
                    if (!TextUtils.isEmpty(token)){
                        // A stale gather time marks gathering as stopped on YingYanClient, which
                        // updateStatus then turns into the offline toast; the report carries false
                        // for that state.
                        if (isGatherFail(currentTime, gcTimeLong)){
                            YingYanClient.isGatherStarted = false;
                            // 网络请求上报
                            RetrofitUtil.instance.reportingException(token, billNumber, carrierTel, false, speed, latitude, longitude, entityName, this);
                            LogUtil.e(Constants.TAG, "进行上报-->异常");
                        }else {
                            RetrofitUtil.instance.reportingException(token, billNumber, carrierTel, true, speed, latitude, longitude, entityName, this);
                            LogUtil.e(Constants.TAG, "进行上报-->正常");
                        }
                    }
                }
                // Runs whenever both timestamps exist, even if no report was sent on this run.
                updateStatus();
            }
            // 百度鹰眼服务仍在运行则无需重启
            if (CommonUtil.isServiceRunning(context, "com.baidu.trace.LBSTraceService")) {
                // Returning here skips only the restart; the send and report steps above have
                // already run.
                return;
            }

            // 重新执行定位任务
            // 采集状态
            boolean isGatherStop = YingYanClient.stopService;

            // 获取定位的所需信息
            int serviceId = mPerferences.getInt(Constants.SERVICE_ID, 0);
            // Zero, meaning unset, for either interval prevents the restart below.
            int gatherInterval = mPerferences.getInt("interval", 0);
            int packInterval = mPerferences.getInt("pack_interval", 0);
            String notificationContentTitle = mPerferences.getString(Constants.NOTIFICATION_TITLE, "");
            String notificationContentText = mPerferences.getString(Constants.NOTIFICATION_CONTENT, "");
            String baiDunotificationContentTitle = mPerferences.getString(Constants.BAI_DU_NOTIFICATION_TITLE, "");
            String baiDunotificationContentText = mPerferences.getString(Constants.BAI_DU_NOTIFICATION_CONTENT, "");

            String consignment = mPerferences.getString(Constants.CONSIGNMENTID, "");
            long trackId = mPerferences.getLong(Constants.TRACKID, 0);
            long terminalId = mPerferences.getLong(Constants.TERMINALID, 0);


            // The restart needs an entity name and both intervals; entityName above falls back to
            // a placeholder, so the raw value is re-read with an empty default for this check.
            if (!CommonUtil.isNotEmpty(mPerferences.getString("entity_name", ""))
                    || gatherInterval == 0
                    || packInterval == 0) {
                return;
            }
            if (yingYanUtil == null) {
                yingYanUtil = new YingYanUtil(context);
            }
            // 是否采集服务
            if (!isGatherStop) {
                // When YingYanClient.stopService is false, the stored gather-stopped flag is
                // cleared before restarting so it matches the service being started.
                SharedPreferences.Editor editor = mPerferences.edit();
                editor.putBoolean(Constants.IS_GATHER_STOPED, false);
                editor.commit();
                yingYanUtil.startService(serviceId, entityName, gatherInterval, packInterval,
                        true, notificationContentTitle, notificationContentText,
                        baiDunotificationContentTitle, baiDunotificationContentText,
                        consignment, trackId, terminalId);

            }

        } catch (Exception e) {
            // Exceptions are handed to FileDownloadHelper.postCatchedException instead of escaping
            // run(), since an uncaught exception in a TimerTask ends the Timer's thread and every
            // later run.
            FileDownloadHelper.postCatchedException(new Throwable("WorkThread:" + e));
        }
    }

    /**
     * Must be called before the task is scheduled, because run() uses the context and both
     * preference stores.
     */
    public void setWorkContext(Context context) {
        this.context = context;
        sdk_sp = this.context.getSharedPreferences(Constants.SEND_SDK_NAME, Context.MODE_PRIVATE);
        mPerferences = context.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // 请求网络的链接
        String baseUrl = mPerferences.getString(Constants.APP_API, "");
        // The base URL comes from APP_API; if it was never stored, an empty string is passed on.
        RetrofitUtil.instance.initRetrofit(baseUrl);
    }

    /**
     * 切换采集的状态
     */
    public void updateStatus() {
        // Captured before posting so the main-thread check uses the value from this moment, even
        // if isGatherStarted changes before the Runnable runs.
        final boolean isGatherStart = YingYanClient.isGatherStarted;
        LogUtil.e(Constants.TAG, "更新状态--> "
                + isGatherStart + YingYanClient.currentGatherState);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Toasts only on a change: a start not yet shown sets currentGatherState and says
                // the service is on, a stop while shown as on clears it and says offline, and
                // otherwise nothing happens.
                if (isGatherStart && !YingYanClient.currentGatherState) {
                    YingYanClient.currentGatherState = true;
                    Toast.makeText(context, "服务已开启", Toast.LENGTH_LONG).show();

                } else if (!isGatherStart && YingYanClient.currentGatherState) {
                    YingYanClient.currentGatherState = false;
                    Toast.makeText(context, "服务已离线", Toast.LENGTH_LONG).show();
                }
            }

        });

    }
}
