package com.quarotec.androidp2pclientwithlt.dataStore;

import java.util.Date;

/**
 * SQL for the alarm table tb_alarm_list (times stored as Unix seconds, see DBService.insertNewAlarm).
 */
public class AlarmStoreDB {

    /**
     * Deletes alarms older than the given time. The only value is a number computed here from the
     * Date, so it can be written into the statement that DBService.executeSQL(String) runs.
     */
    public static String deleteHistoryAlarmsSQL(Date before) {
        long seconds = before.getTime() / 1000;
        return "delete from tb_alarm_list where _alarm_time < " + seconds;
    }
}
