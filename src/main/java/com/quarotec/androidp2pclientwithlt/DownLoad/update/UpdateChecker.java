package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update service whether a newer build of the app exists. The service address is the
 * system property "update.check.url" (default on this machine); it answers
 * {"code":0,"message":"","data":{"buildVersion":..,"buildVersionNo":..,"downloadURL":..,"buildUpdateDescription":..}}.
 * Answers come back on the main thread.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static final String CHECK_URL_PROPERTY = "update.check.url";
    public static final String DEFAULT_CHECK_URL = "http://127.0.0.1:8080/apiv2/app/check";

    private final String mApiKey;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void result(UpdateInfo updateInfo);

        void error(String msg);
    }

    public static class UpdateInfo {
        public String buildVersion;
        public String buildVersionNo;
        public String downloadURL;
        public String buildUpdateDescription;
    }

    public UpdateChecker(String apiKey) {
        mApiKey = apiKey;
    }

    /**
     * buildVersion, buildBuildVersion and channelKey are sent only when not null.
     */
    public void check(final String appKey, final String buildVersion, final String buildBuildVersion,
                      final String channelKey, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    form.append("_api_key=").append(URLEncoder.encode(mApiKey, "UTF-8"));
                    form.append("&appKey=").append(URLEncoder.encode(appKey, "UTF-8"));
                    if (buildVersion != null) {
                        form.append("&buildVersion=").append(URLEncoder.encode(buildVersion, "UTF-8"));
                    }
                    if (buildBuildVersion != null) {
                        form.append("&buildBuildVersion=").append(URLEncoder.encode(buildBuildVersion, "UTF-8"));
                    }
                    if (channelKey != null) {
                        form.append("&channelKey=").append(URLEncoder.encode(channelKey, "UTF-8"));
                    }
                    String body = post(System.getProperty(CHECK_URL_PROPERTY, DEFAULT_CHECK_URL), form.toString());
                    JSONObject reply = JSON.parseObject(body);
                    if (reply.getIntValue("code") != 0) {
                        deliverError(callback, reply.getString("message"));
                        return;
                    }
                    final UpdateInfo info = reply.getObject("data", UpdateInfo.class);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.result(info);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "check fail", e);
                    deliverError(callback, String.valueOf(e));
                }
            }
        }).start();
    }

    private void deliverError(final Callback callback, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(msg);
            }
        });
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
