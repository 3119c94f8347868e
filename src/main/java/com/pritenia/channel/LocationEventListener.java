package com.pritenia.channel;

/**
 * Callback for location status updates, pairing a success flag with a message.
 */
public interface LocationEventListener {

    /**
     * 发送事件
     *
     * @param status  状态
     * @param message 消息
     */
    void sendLocationEvent(boolean status, String message);
}
