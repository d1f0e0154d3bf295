// Stand-in for the camera maker's LAN: the cameras on it, named by System property "lan.cameras", shared by SearchIPCEngine, FunclibAgent and AudioSendersMng.
package ipc.android.sdk.impl;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.cloud.CameraXmlHandler;
import com.aliyun.iot.cloud.IoTCloud;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "lan.cameras": entries "id,ip,user,password[,type[,serial]]" separated by ';' (type "IPC" by default, "NVS-NVR" for a recorder).
 * "lan.cameras.pairing": ids of cameras in Wi-Fi setup mode; they take the Wi-Fi settings the phone sends (sound wave, QR code, or a set over the hotspot)
 * and then come online in the cloud stand-in.
 * Each camera answers config and control codes, and moves for PTZ, with the cloud stand-in's camera model (CameraXmlHandler).
 */
public class LanCameras {

    public static class Camera {
        public final String id, ip, user, password, type, serial;
        public String netCfgCode = "";
        public String wifiSsid = "", wifiPassword = "";
        private CameraXmlHandler handler;
        public long talkBytes;
        public boolean keyFrameRequested;

        Camera(String[] f) {
            id = f[0].trim();
            ip = f[1].trim();
            user = f[2].trim();
            password = f[3].trim();
            type = f.length > 4 ? f[4].trim() : "IPC";
            serial = f.length > 5 ? f[5].trim() : id;
        }

        /** The camera's reply to a code (a config read, a set or a control command): its XML, "" when it has no data, null when it does not know the code. */
        public synchronized String exchange(int code, String xml) {
            String body = xml == null ? "" : xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
            String request = "<?xml version=\"1.0\" encoding=\"GB2312\"?><XML_TOPSEE><MESSAGE_HEADER Msg_code=\"" + code
                    + "\" Msg_flag=\"0\" Msg_channel=\"0\"/><MESSAGE_BODY>" + body + "</MESSAGE_BODY></XML_TOPSEE>";
            JSONObject args = new JSONObject();
            args.put("msg", Base64.getEncoder().encodeToString(request.getBytes(CameraXmlHandler.GB2312)));
            IoTCloud.Reply r = handler().invoke(null, "MSG_EXCHANGE", args);
            if (r.code != 200) return null;
            String reply = new String(Base64.getDecoder().decode(((JSONObject) r.data).getString("msg")), CameraXmlHandler.GB2312);
            if (reply.contains("Msg_flag=\"-1\"")) return null;
            int b = reply.indexOf("<MESSAGE_BODY>"), e = reply.lastIndexOf("</MESSAGE_BODY>");
            Matcher ssid = Pattern.compile("(?i)\\bssid=\"([^\"]*)\"").matcher(body);
            if (ssid.find() && isPairing()) {
                Matcher pwd = Pattern.compile("(?i)\\b(?:password|passwd|key)=\"([^\"]*)\"").matcher(body);
                takeWifi(ssid.group(1), pwd.find() ? pwd.group(1) : "", "");
            }
            return b < 0 || e < b ? "" : reply.substring(b + "<MESSAGE_BODY>".length(), e);
        }

        /** A LAN PTZ command "&lt;xml&gt;&lt;cmd&gt;left&lt;/cmd&gt;&lt;panspeed&gt;10&lt;/panspeed&gt;...", run as the cloud camera's PTZ action. */
        public synchronized boolean ptz(String xml) {
            String cmd = tag(xml, "cmd");
            String[] cmds = {"left", "right", "up", "down", "zoomtele", "zoomwide", "stop", "setpreset", "callpreset"};
            int[] actions = {0, 1, 2, 3, 8, 9, 100, 101, 102};
            for (int i = 0; i < cmds.length; i++) {
                if (!cmds[i].equalsIgnoreCase(cmd)) continue;
                String step = tag(xml, i >= 7 ? "preset" : i < 2 ? "panspeed" : "tiltspeed");
                JSONObject args = new JSONObject();
                args.put("ActionType", actions[i]);
                args.put("Step", step == null ? 1 : Integer.parseInt(step.trim()));
                return handler().invoke(null, "PTZActionControl", args).code == 200;
            }
            return cmd != null;
        }

        /** The camera's configuration and PTZ position. */
        public synchronized CameraXmlHandler handler() {
            if (handler == null) handler = new CameraXmlHandler();
            return handler;
        }

        boolean isPairing() {
            for (String p : System.getProperty("lan.cameras.pairing", "").split("[,;]")) {
                if (p.trim().equals(id)) return true;
            }
            return false;
        }

        /** Joins the Wi-Fi and so comes online in the cloud (with a fresh bind token) when its id is "productKey@deviceName". */
        void takeWifi(String ssid, String pwd, String code) {
            wifiSsid = ssid;
            wifiPassword = pwd == null ? "" : pwd;
            netCfgCode = code;
            String[] pkDn = id.split("@");
            if (pkDn.length == 2) IoTCloud.get().addCamera(pkDn[0], pkDn[1]);
        }
    }

    private static String sParsed;
    private static final List<Camera> sCameras = new ArrayList<>();

    /** The cameras now on the LAN; their state lasts while the setting stays the same. */
    public static synchronized List<Camera> all() {
        String setting = System.getProperty("lan.cameras", "");
        if (!setting.equals(sParsed)) {
            sParsed = setting;
            sCameras.clear();
            for (String entry : setting.split(";")) {
                String[] f = entry.split(",");
                if (f.length >= 4) sCameras.add(new Camera(f));
            }
        }
        return new ArrayList<>(sCameras);
    }

    /** A camera by its IP address or P2P id. */
    public static Camera find(String host) {
        for (Camera c : all()) {
            if (c.ip.equals(host) || c.id.equals(host)) return c;
        }
        return null;
    }

    /** What the phone sends as a sound wave or QR code, "S:ssid;P:password;C:code;", heard by the cameras in setup mode. */
    public static void receiveWifiConfig(String payload) {
        Map<String, String> f = new HashMap<>();
        for (String part : payload.replace("\0", "").split(";")) {
            int i = part.indexOf(':');
            if (i > 0) f.put(part.substring(0, i), part.substring(i + 1));
        }
        if (!f.containsKey("S")) return;
        for (Camera c : all()) {
            if (c.isPairing()) c.takeWifi(f.get("S"), f.get("P"), f.containsKey("C") ? f.get("C") : "");
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1) : null;
    }
}
