package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetSDK_PersonDetectAlarmTest {

    // A camera reply: six full days and Saturday 8:00-9:59 (bits 8 and 9), no Type attribute.
    static final String REPLY = "<VideoPD EnableDay=\"1\" EnableNight=\"0\" Threshold=\"50\" Sensitivity=\"3\""
            + " xPos=\"0\" yPos=\"0\" width=\"100\" height=\"100\" alarm_led=\"1\" cloud_storage=\"0\">"
            + "<TimeSpanCfg day0=\"16777215\" day1=\"16777215\" day2=\"16777215\" day3=\"16777215\""
            + " day4=\"16777215\" day5=\"16777215\" day6=\"768\"/>"
            + "<Polygon PointCnt=\"2\"><Point x=\"10\" y=\"20\"/><Point x=\"30\" y=\"40\"/></Polygon>"
            + "<AlarmAction drawrect=\"0\" rect_twinkle=\"1\" draw_human=\"1\" track_human=\"0\" alarm_led=\"1\" auto_zoom=\"0\">"
            + "<AudioPlayAction Enable=\"1\" Times=\"2\" FileName=\"warn.mp3\" Intervel=\"5\"/></AlarmAction>"
            + "</VideoPD>";

    @Test
    public void replyIsParsedAndWrittenBackForTheCamera() {
        NetSDK_PersonDetectAlarm cfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(REPLY);
        assertEquals(7, cfg.mWorkdays.size());
        NetSDK_PersonDetectAlarm.Workday saturday = cfg.mWorkdays.get(6);
        assertEquals("8:00:0", saturday.mTimespans.get(0).StartTime);
        assertEquals("9:59:0", saturday.mTimespans.get(0).EndTime);
        assertEquals("-1", cfg.Type);
        assertTrue(cfg.draw_human_enable);
        assertFalse(cfg.drawrect);

        cfg.Sensitivity = "5";
        cfg.addHead(false);
        String xml = cfg.toXMLString();
        assertFalse(xml.startsWith("<?xml"));
        assertFalse(xml.contains("Type="));

        NetSDK_PersonDetectAlarm back = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(xml);
        assertEquals("5", back.Sensitivity);
        assertEquals(7, back.mWorkdays.size());
        assertEquals("9:59:0", back.mWorkdays.get(6).mTimespans.get(0).EndTime);
        assertEquals("00:00:0", back.mWorkdays.get(0).mTimespans.get(0).StartTime);
        assertEquals("30", back.mPolygonPoints.get(1).x);
        assertEquals("warn.mp3", back.audioPlayAction.FileName);
        assertTrue(back.rect_twinkle_enable);
    }
}
