package zzmediatmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aliyun.iot.cloud.CloudCamera;
import com.aliyun.iot.cloud.IoTCloud;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;

import ipc.android.sdk.impl.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaStubSanityTest {
    List<String> log = new ArrayList<>();

    @Test
    public void all() {
        CloudCamera cam = IoTCloud.get().addCamera("PK1", "camv");
        VodPlayer v = new VodPlayer(RuntimeEnvironment.getApplication());
        v.setOnPlayerStateChangedListener(s -> log.add("vod" + s));
        v.setOnErrorListener(e -> log.add("err" + e.getCode() + e.getMessage()));
        v.setOnPreparedListener(() -> { log.add("prepared"); v.start(); });
        v.setDataSourceByCloudRecordTime(cam.iotId, 1, 3, 0);
        v.prepare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        cam.vipStatus = 1;
        v.prepare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println(log);

        System.setProperty("lan.cameras", "PK1@lancam,192.168.1.20,admin,123,IPC");
        System.setProperty("lan.cameras.pairing", "PK1@lancam");
        FunclibAgent a = FunclibAgent.getInstance();
        long u = a.Login("192.168.1.20", 8091, "admin", "123");
        System.out.println("ptz " + a.PTZControl(u, "<xml><cmd>left</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>") + " pan=" + LanCameras.find("PK1@lancam").handler().pan);
        System.out.println("cfg501 " + a.GetDevConfig(u, 501, null));
        System.out.println("cfg999 " + a.GetDevConfig(u, 999, null));
        System.out.println("wifi get " + a.GetDevConfig(u, 509, ""));
        String w = a.GetDevConfig(u, 509, "");
        System.out.println("sys1014 " + a.SystemControl(u, 1014, ""));
        System.out.println("set524 " + a.SetDevConfig(u, 524, "<?xml version=\"1.0\"?><REQUEST_PARAM Brightness=\"77\"/>") + " -> " + a.GetDevConfig(u, 501, null));
    }
}
