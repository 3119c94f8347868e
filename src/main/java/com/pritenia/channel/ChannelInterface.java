/*
 * Declares the two calls that begin and end a shipment's reporting. Both report back through a
 * LocationEventListener instead of a return value, and ChannelImplTest receives a status flag and
 * a JSON message there.
 */
package com.pritenia.channel;

import android.app.Activity;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

/**
 * 部平台运单的开始与结束
 */
public interface ChannelInterface {

    void startSdkService(Activity activity, String shippingNoteNumber, String startSerialNumber, String startAddressCode, String endAddressCode, String sendCount, String alreadySendCount, String enterpriseCode, String safetyCode, String environment, boolean isUpload,
                         String startName, String startLon, String startLat, String endName, String endLon, String endLat, String vehicleNumber, String driverName, LocationEventListener listener);

    /**
     * Ends the shipments passed in as records, not by the number strings that the start call
     * takes.
     */
    void stop(ShippingNoteInfo[] shippingNoteInfos, Activity activity, String vehicleNumber, String driverName, LocationEventListener listener);
}
