/*
 * Builds a JSON trace record and hands it to a.b under a tag prefixed with "PerformanceTag-". The
 * shorter trace overloads fill in the id from aa.a().c() and pass through to the five-argument
 * form; the record's mod field is always "awss", whatever mod is passed.
 */
package com.aliyun.alink.business.devicecenter.api.log;

import com.aliyun.alink.business.devicecenter.a;
import com.aliyun.alink.business.devicecenter.aa;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceLog {

    public static void trace(String tag, String event) {
        PerformanceLog.trace(tag, event, null);
    }

    public static void trace(String tag, String event, JSONObject params) {
        PerformanceLog.trace(tag, aa.a().c(), "awss", event, params);
    }

    public static void trace(String tag, String id, String mod, String event, JSONObject params) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("mod", "awss");
            jsonObject.put("event", event);
            if (params != null) {
                jsonObject.put("params", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a.b("PerformanceTag-" + tag, jsonObject.toString());
    }

    /**
     * Pairs arguments as key, value, key, value; an odd trailing key is dropped, e.g.
     * ("a","1","b") gives {"a":"1"}. Fewer than two arguments give null, a pair that put rejects
     * is skipped, and any other exception yields an empty object.
     */
    public static JSONObject getJsonObject(String... params) {
        try {
            if (params == null || params.length < 2) {
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            int count = params.length / 2;
            for (int i = 0; i < count * 2; i += 2) {
                String key = params[i];
                String value = params[i + 1];
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
