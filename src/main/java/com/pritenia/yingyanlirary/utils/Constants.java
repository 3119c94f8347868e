/*
 * Names the two preference files and the keys under which location tracking stores its timestamps,
 * thresholds, last fix, credentials, waybill details and Baidu trace settings. WorkThread opens
 * PREFERENCE_FILE_NAME for most of these and SEND_SDK_NAME for the next send time, then looks
 * values up by the keys here. A few keys it reads, such as entity_name, interval and
 * pack_interval, are written as literals instead of appearing in this class.
 */
package com.pritenia.yingyanlirary.utils;

/**
 * Holds only static final String constants, read as Constants.X; a key used to write a preference
 * must match the key used to read it, otherwise the read silently falls back to its default value.
 */
public final class Constants {

    // 首选项文件名称
    public final static String PREFERENCE_FILE_NAME = "entitySetting";

    /**
     * Used as the log tag for every message WorkThread writes through LogUtil.e, so filtering
     * Logcat by this value shows the timer task's output.
     */
    public final static String TAG = "YingYan";
    /**
     * 最近一次采集的时间
     */
    public final static String GATHER_TIME = "gatherTime";
    /**
     * 最近一次上报的时间
     */
    public final static String REPORTING_TIME = "reportingTime";

    /**
     * 有效的采集间隔
     */
    public final static String VALID_GATHER_TIME="validGatherTime";

    /**
     * 有效的上报间隔
     */
    public final static String VALID_REPORTING_TIME="validReportingTime";

    /**
     * 采集速度
     */
    public final static String GATHER_SPEED = "gatherSpeed";


    /**
     * 采集纬度
     */
    public final static String GATHER_LATITUDE = "gatherLatitude";

    /**
     * 采集经度
     */
    public final static String GATHER_LONGITUDE = "gatherLongitude";

    /**
     * 定时发送的首选项文件名称
     */
    public final static String SEND_SDK_NAME = "sendSdk";

    public final static String PLAY_MUSIC_FOR_ALIVE = "com.pritenia.play.for.alive";

    /**
     * 是否采集停止
     */
    public final static String IS_GATHER_STOPED = "is_gather_stop";

    /**
     * 是否服务停止
     */
    public final static String IS_SERVICE_STOPED = "is_service_stop";

    /**
     * token 值
     */
    public final static String TOKEN_KEY = "token";

    /**
     * 运单号
     */
    public final static String BILL_CODE_KEY = "billCode";

    /**
     * 承运商 手机号码
     */
    public final static String CARRIER_TEL_KEY = "carrierTel";

    /**
     * 司机名称
     */
    public final static String DRIVER_NAME_KEY = "driverName";

    /**
     * 运单号
     */
    public final static String SHIPPING_NOTE_NUMBER_KEY = "shippingNoteNumber";

    /**
     * 车牌号
     */
    public final static String VEHICLE_NUMBER_KEY = "vehicleNumber";

    /**
     * 设备id
     */
    public final static String SERIAL_NUMBER_KEY = "serialNumber";

    /**
     * 环境
     */
    public final static String ENVIRONMENT_KEY = "environment";

    /**
     * 公司编码
     */
    public final static String ENTERPRISE_CODE_KEY = "enterpriseCode";

    /**
     * 安全码
     */
    public final static String SAFETY_CODE_KEY = "safetyCode";

    /**
     * 下一次发送的时间
     */
    public final static String NEXT_TIME_KEY = "nextTime";

    /**
     * 定位接口的url
     */
    public final static String APP_API = "appApi";

    /**
     * 百度服务 id
     */
    public final static String SERVICE_ID = "service_id";

    /**
     * 百度服务 通知的title
     */
    public final static String NOTIFICATION_TITLE = "notification_title";

    /**
     * 百度服务 通知的内容
     */
    public final static String NOTIFICATION_CONTENT = "notification_content";

    /**
     * 百度服务 通知的title
     */
    public final static String BAI_DU_NOTIFICATION_TITLE = "bai_du_notification_title";

    /**
     * 百度服务 通知的内容
     */
    public final static String BAI_DU_NOTIFICATION_CONTENT = "bai_du_notification_content";

    /**
     * 现有的group_id
     */
    public final static String CONSIGNMENTID = "consignmentId";

    /**
     * 现有的轨迹编号
     */
    public final static String TRACKID = "trackId";

    /**
     * 现有的终端号
     */
    public final static String TERMINALID = "terminalId";
}
