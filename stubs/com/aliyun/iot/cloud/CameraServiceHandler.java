// Stand-in for a camera's side of Aliyun thing-model service calls: PTZActionControl moves a pan/tilt/zoom position and
// keeps presets; other services (e.g. the camera's XML message exchange, MSG_EXCHANGE) are refused until a subclass
// set on CloudCamera.handler answers them.
package com.aliyun.iot.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CameraServiceHandler {
    public static final int CODE_SERVICE_UNSUPPORTED = 9200;

    public int pan = 0;
    public int tilt = 0;
    public int zoom = 0;
    public final Map<Integer, int[]> presets = new HashMap<>();

    public IoTCloud.Reply invoke(CloudCamera camera, String identifier, JSONObject args) {
        if ("PTZActionControl".equals(identifier)) {
            return ptz(args.getIntValue("ActionType"), args.getIntValue("Step"));
        }
        return new IoTCloud.Reply(CODE_SERVICE_UNSUPPORTED, "service not supported: " + identifier, null);
    }

    protected IoTCloud.Reply ptz(int action, int step) {
        switch (action) {
            case 0: pan -= step; break;
            case 1: pan += step; break;
            case 2: tilt += step; break;
            case 3: tilt -= step; break;
            case 8: zoom += step; break;
            case 9: zoom -= step; break;
            case 101: presets.put(step, new int[]{pan, tilt, zoom}); break;
            case 102: {
                int[] preset = presets.get(step);
                if (preset == null) {
                    return new IoTCloud.Reply(400, "no preset " + step, null);
                }
                pan = preset[0];
                tilt = preset[1];
                zoom = preset[2];
            } break;
            case 107: presets.remove(step); break;
            default: break;
        }
        return new IoTCloud.Reply(200, "success", new JSONObject());
    }
}
