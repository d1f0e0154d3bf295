// Stand-in for a camera on the Aliyun IoT cloud: its thing-model properties (starting values from
// stubs/camera_thing_model.json), events, online state, bind token, alarms with pictures, cloud-storage purchase and
// the handler its service calls go to. Changes are pushed to the panel subscribers on one push thread, as the real
// cloud pushes them over its own connection.
package com.aliyun.iot.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudCamera {
    public interface Listener {
        void onNotify(String iotId, String topic, String data);
    }

    public static class Alarm {
        public long time;
        public int alarmType;
        public String title;
        public String eventId;
        public String picUrl;
    }

    private static final ExecutorService PUSH = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "iot-push");
        thread.setDaemon(true);
        return thread;
    });

    public final String iotId;
    public final String productKey;
    public final String deviceName;
    public String productModel;
    public String nodeType = "DEVICE";
    public boolean subDevice = false;
    /** Cloud storage: 0 not bought (the default), 1 in service, 2 expired; only a try's own call changes it. */
    public int vipStatus = 0;
    public long expireDate = 0;
    public boolean cloudSwitch = false;
    /** Receives the camera's service calls; later work may replace it with a subclass. */
    public CameraServiceHandler handler = new CameraXmlHandler();

    boolean online = false;
    String bindToken;
    long bindTokenTime;
    final JSONObject properties = new JSONObject(true);
    final JSONArray events;
    final List<Alarm> alarms = new CopyOnWriteArrayList<>();
    final List<Listener> listeners = new CopyOnWriteArrayList<>();

    CloudCamera(String iotId, String productKey, String deviceName) {
        this.iotId = iotId;
        this.productKey = productKey;
        this.deviceName = deviceName;
        JSONObject model = loadModel();
        productModel = model.getString("productModel");
        events = model.getJSONArray("events");
        long now = System.currentTimeMillis();
        for (String name : model.getJSONObject("properties").keySet()) {
            properties.put(name, value(model.getJSONObject("properties").get(name), now));
        }
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
        JSONObject data = new JSONObject();
        data.put("iotId", iotId);
        data.put("status", value(online ? 1 : 3, System.currentTimeMillis()));
        notifyAll("/thing/status", data);
    }

    public Object getProperty(String name) {
        JSONObject p = properties.getJSONObject(name);
        return p == null ? null : p.get("value");
    }

    /** The camera reports new values, as after a change on the camera or a set from the app. */
    public void reportProperties(JSONObject items) {
        long now = System.currentTimeMillis();
        JSONObject changed = new JSONObject(true);
        for (String name : items.keySet()) {
            changed.put(name, value(items.get(name), now));
        }
        properties.putAll(changed);
        JSONObject data = new JSONObject();
        data.put("iotId", iotId);
        data.put("items", changed);
        notifyAll("/thing/properties", data);
    }

    public void reportProperty(String name, Object value) {
        JSONObject items = new JSONObject();
        items.put(name, value);
        reportProperties(items);
    }

    public void postEvent(String identifier, Object value) {
        JSONObject data = new JSONObject();
        data.put("iotId", iotId);
        data.put("identifier", identifier);
        data.put("value", value);
        notifyAll("/thing/events", data);
    }

    /** Stores an alarm (picUrl may be null) and reports it as the AlarmEvent event; returns its event id. */
    public String raiseAlarm(int alarmType, String title, String picUrl) {
        return raiseAlarm(System.currentTimeMillis(), alarmType, title, picUrl);
    }

    /** The same, for an alarm the camera raised at the given time (ms). */
    public String raiseAlarm(long time, int alarmType, String title, String picUrl) {
        Alarm alarm = new Alarm();
        alarm.time = time;
        alarm.alarmType = alarmType;
        alarm.title = title;
        alarm.picUrl = picUrl;
        alarm.eventId = iotId + "-" + alarm.time + "-" + alarms.size();
        alarms.add(alarm);
        JSONObject value = new JSONObject();
        value.put("AlarmType", alarmType);
        value.put("EventId", alarm.eventId);
        postEvent("AlarmEvent", value);
        return alarm.eventId;
    }

    List<Alarm> alarmsBetween(long begin, long end) {
        List<Alarm> found = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm.time >= begin && alarm.time <= end) {
                found.add(0, alarm);
            }
        }
        return found;
    }

    private void notifyAll(String topic, JSONObject data) {
        String text = data.toJSONString();
        for (Listener listener : listeners) {
            PUSH.execute(() -> listener.onNotify(iotId, topic, text));
        }
    }

    static JSONObject value(Object value, long time) {
        JSONObject v = new JSONObject();
        v.put("value", value);
        v.put("time", time);
        return v;
    }

    /**
     * Reads the file named by the system property iot.cloud.thingModel (default stubs/camera_thing_model.json) from the
     * working directory, or else from the project root that Robolectric's test_config.properties names.
     */
    private static JSONObject loadModel() {
        String path = System.getProperty("iot.cloud.thingModel", "stubs/camera_thing_model.json");
        try {
            File file = new File(path);
            if (!file.isFile()) {
                Properties config = new Properties();
                try (InputStream in = CloudCamera.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
                    config.load(in);
                }
                File manifest = new File(config.getProperty("android_merged_manifest"));
                file = new File(manifest.getParentFile().getParentFile().getParentFile(), path);
            }
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("camera thing model not found: " + path, e);
        }
    }
}
