/*
 * Lists the two trace providers this package implements, BaiDu and GaoDe.
 */
package com.pritenia.yingyanlirary.trace;

/**
 * @Annotation: 确认是那个轨迹服务提供客户端
 **/

public enum TraceEnum {
    BaiDu,
    GaoDe

}
