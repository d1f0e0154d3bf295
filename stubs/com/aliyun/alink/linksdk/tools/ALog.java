// Stand-in for the Aliyun link SDK's ALog: level-filtered logcat output, also handed to the set dispatcher.
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;

public class ALog {
    public static final byte LEVEL_DEBUG = 1;
    public static final byte LEVEL_INFO = 2;
    public static final byte LEVEL_WARN = 3;
    public static final byte LEVEL_ERROR = 4;

    private static byte level = LEVEL_INFO;
    private static ILogDispatcher dispatcher;

    public static void setLevel(byte l) {
        level = l;
    }

    public static void setLogDispatcher(ILogDispatcher d) {
        dispatcher = d;
    }

    public static void d(String tag, String msg) {
        write(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(LEVEL_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, String error) {
        write(LEVEL_ERROR, tag, msg + " " + error);
    }

    public static void e(String tag, String msg, Exception e) {
        write(LEVEL_ERROR, tag, msg + " " + Log.getStackTraceString(e));
    }

    private static void write(byte l, String tag, String msg) {
        if (l < level) return;
        Log.println(l == LEVEL_DEBUG ? Log.DEBUG : l == LEVEL_INFO ? Log.INFO : l == LEVEL_WARN ? Log.WARN : Log.ERROR, tag, msg);
        ILogDispatcher d = dispatcher;
        if (d != null) d.log(l, tag, msg);
    }
}
