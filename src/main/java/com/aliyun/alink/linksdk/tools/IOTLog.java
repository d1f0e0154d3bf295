package com.aliyun.alink.linksdk.tools;

import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;
import com.aliyun.alink.linksdk.tools.log.ILogUpload;

/**
 * Static facade that forwards every call to ALog, so callers depend only on this class and not on
 * the logger behind it.
 */
public class IOTLog {

    public static void d(String tag, String content) {
        ALog.d(tag, content);
    }

    public static void i(String tag, String content) {
        ALog.i(tag, content);
    }

    public static void w(String tag, String content) {
        ALog.w(tag, content);
    }

    public static void e(String tag, String content) {
        ALog.e(tag, content);
    }

    public static void e(String tag, String content, String excptionStr) {
        ALog.e(tag, content, excptionStr);
    }

    public static void e(String tag, String content, Exception e) {
        ALog.e(tag, content, e);
    }

    /**
     * Sets level 1 on the aep ALog and on this package's ALog; a null dispatcher keeps the current
     * one.
     */
    public static void init(ILogDispatcher dispatchLogger, ILogUpload uploadLogger) {
        com.aliyun.iot.aep.sdk.log.ALog.setLevel((byte) 1);
        if(dispatchLogger != null) {
            ALog.setLogDispatcher(dispatchLogger);
        }
        ALog.setLevel((byte) 1);
    }

    public static void setLogDispatcher(ILogDispatcher dispatchLogger) {
        ALog.setLogDispatcher(dispatchLogger);
    }

    /**
     * Has no body, so the given upload logger is discarded.
     */
    public static void setLogUpload(ILogUpload uploadLogger) {
    }
}
