/*
 * Packs a result text and optional shipment records into JSON for the JavaScript side.
 */
package com.pritenia.bean;

import com.google.gson.Gson;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

/**
 * 部平台结果消息，以 JSON 交给 JS
 */
public class SDKMessage {

    public String message;
    public ShippingNoteInfo[] shippingNoteInfos;

    public static String toSDKMessage(String message, ShippingNoteInfo[] shippingNoteInfos) {
        SDKMessage sdkMessage = new SDKMessage();
        sdkMessage.message = message;
        sdkMessage.shippingNoteInfos = shippingNoteInfos;
        return new Gson().toJson(sdkMessage);
    }

    /**
     * Gson leaves out null fields, so this gives {"message":"success"}, the exact text
     * ChannelImplTest expects.
     */
    public static String toSDKSuccessMessage() {
        return toSDKMessage("success", null);
    }
}
