package com.quarotec.androidp2pclientwithlt.dataStore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    @Test
    public void storedDeviceIsReadBackAndASecondStoreReplacesIt() {
        DBService db = new DBService(RuntimeEnvironment.getApplication());
        db.insertIntoDevice("PRODUCT_KEY_1@cam1", "Hall", "admin", "123456", "1");
        db.insertIntoDevice("PRODUCT_KEY_1@cam1", "Garage", "admin", "654321", "1");

        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        db.queryDevice(list, "select * from lt_device_local where _gid=?", new String[]{"PRODUCT_KEY_1@cam1"});
        assertEquals(1, list.size());
        assertEquals("Garage", list.get(0).get("_name"));
        assertEquals("654321", list.get(0).get("_passwd"));
        assertEquals(1, list.get(0).get("_type"));
        db.close();
    }

    @Test
    public void alarmsOlderThanSevenDaysAreDroppedWhenTheDatabaseOpens() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBService db = new DBService(ctx);
        db.insertNewAlarm(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000), "PRODUCT_KEY_1@cam1", "old");
        db.insertNewAlarm(new Date(), "PRODUCT_KEY_1@cam1", "new");
        db.close();

        DBService reopened = new DBService(ctx);
        ArrayList<HashMap<String, Object>> alarms = new ArrayList<>();
        reopened.queryAlarmList(alarms, "select * from tb_alarm_list", null);
        assertEquals(1, alarms.size());
        assertEquals("new", alarms.get(0).get("_alarm_type"));
        reopened.close();
    }
}
