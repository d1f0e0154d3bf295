// Stand-in for the Aliyun device-center SDK's obfuscated log class: writes its lines to logcat.
package com.aliyun.alink.business.devicecenter;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
