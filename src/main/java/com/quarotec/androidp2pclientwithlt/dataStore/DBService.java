/*
 * Keeps the app's local SQLite database. A shared instance opens the database through the nested
 * helper, which creates the device, device-capacity and alarm tables, and rebuilds only the alarm
 * table on a version change. Callers can pass raw SQL to the execute and query methods, or use the
 * typed helpers. Those helpers insert with replace semantics keyed on _gid and copy cursor rows
 * into maps keyed by column name. All methods share one open database handle, so close must be the
 * last call; after it the handle is null.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.P2PApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 本地SQLite操作类
 */
public class DBService {
    public static final String DATABASE_NAME = "data.db";
    /**
     * Raising this value makes the helper call onUpgrade on the next open, which drops and
     * recreates the alarm table.
     */
    public static  final  int DATABASE_VERSION = 2;
    private DBHelper helper = null;
    private SQLiteDatabase db = null;

    /**
     * Shared instance created lazily by getDefault; the public constructors do not assign it.
     */
    static DBService ins = null;

    /**
     * Builds the instance on the first call from the application object and returns that same
     * instance afterwards, so every caller shares one database handle.
     */
    public static DBService getDefault(){
        if (ins == null){
            ins = new DBService(P2PApplication.getInstance());
        }
        return ins;
    }

    public DBService(Context ctx) {
        helper = new DBHelper(ctx);
        // Asking for the writable database is what makes the helper run onCreate or onUpgrade, so
        // the tables exist before the first query.
        db = helper.getWritableDatabase();
        Log.i("db", "DBService init...");

        //删除  旧告警消息
        try {
            // The cutoff is now minus 7*24*3600*1000 = 604,800,000 ms (seven days), which still
            // fits in an int; a failure here is only printed, so construction continues.
            executeSQL(AlarmStoreDB.deleteHistoryAlarmsSQL(new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens an existing database file by path without the helper, so no tables are created or
     * upgraded, old alarms are not removed, and helper stays null.
     */
    public DBService(String file) {
        db = SQLiteDatabase.openDatabase(file, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * 执行sql语句
     */
    public void executeSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * 执行带参的sql语句
     */
    public void executeSQL(String sql, Object[] list) {
        db.execSQL(sql, list);
    }

    /**
     * 查询语句
     */
    public Cursor query(String sql, String args[]) {
        // Returns an open cursor that the caller must close.
        return db.rawQuery(sql, args);
    }

    /**
     * 关闭SQLiteDatabase
     */
    public void close() {
        if (db != null) {
            db.close();
            // Setting the fields to null makes a second close, such as the one from finalize, do
            // nothing; any other method called afterwards would fail on the null handle.
            db = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * 释放SQLiteDatabase
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public void clear(String name) {
        // The name is placed into the statement verbatim, so it must be a plain table name; the
        // rows are removed but the table is kept.
        executeSQL("delete from " + name);
    }

    public class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * 当数据库表没有创建时候调用
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                String strTable;
                // _gid is the primary key here and in lt_device_capacity, so the replace
                // statements below overwrite an existing device's row instead of adding another.
                strTable  = "CREATE TABLE IF NOT EXISTS [lt_device_local] ([_gid] VARCHAR2(32) PRIMARY KEY, [_name] VARCHAR2(32), [_username] VARCHAR2(32),[_passwd] VARCHAR2(32), [_type] VARCHAR2(8))";
                db.execSQL(strTable);

                strTable  = "CREATE TABLE IF NOT EXISTS [lt_device_capacity] ([_gid] VARCHAR2(32) PRIMARY KEY, [_capacity] VARCHAR2(256))";
                db.execSQL(strTable);

                // The alarm table has no key, so the same alarm can be stored more than once;
                // _alarm_time holds whole seconds.
                strTable  = "CREATE TABLE IF NOT EXISTS tb_alarm_list ( _alarm_time integer, _gid VARCHAR(32), _alarm_type VARCHAR(64))";
                db.execSQL(strTable);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dropTable(SQLiteDatabase db, String tbName) {
            String sql = "drop table if exists " + tbName;
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the alarm table is rebuilt, so alarm rows are lost while device and capacity
            // rows are kept.
            if (oldVersion < newVersion) {
                try {
                    dropTable(db, "tb_alarm_list");
                    String strTable = "CREATE TABLE IF NOT EXISTS tb_alarm_list ( _alarm_time integer, _gid VARCHAR(32), _alarm_type VARCHAR(64))";
                    db.execSQL(strTable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void queryDevice(HashMap<String, Object> map, Cursor cur) {
        // Each getColumnIndexOrThrow throws IllegalArgumentException if the query did not select
        // that column, so device queries must return all five columns.
        String _name = cur.getString(cur.getColumnIndexOrThrow("_name"));
        map.put("_name", _name);

        String _gid = cur.getString(cur.getColumnIndexOrThrow("_gid"));
        map.put("_gid", _gid);

        String _username = cur.getString(cur.getColumnIndexOrThrow("_username"));
        map.put("_username", _username);

        String _passwd = cur.getString(cur.getColumnIndexOrThrow("_passwd"));
        map.put("_passwd", _passwd);

        // _type is read with getInt, so the map holds an Integer for it while the other values are
        // strings.
        int _type = cur.getInt(cur.getColumnIndexOrThrow("_type"));
        map.put("_type", _type);

    }

    public HashMap<String, Object> queryDevice(String sql, String[] param) {
        Cursor cur = query(sql, param);
        HashMap<String, Object> map = null;
        // Only the first row is read; null is returned when the query matches nothing.
        if (cur.moveToNext()) {
            map = new HashMap<String, Object>();
            queryDevice(map, cur);
        }
        cur.close();
        return map;
    }

    public void queryDevice(ArrayList<HashMap<String, Object>> list,
                            String sql, String[] param) {
        Cursor cur = query(sql, param);
        // The list is emptied first, so it ends up empty when no row matches; unlike the capacity
        // and alarm readers, this method lets exceptions propagate.
        list.clear();
        while (cur.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            queryDevice(map, cur);
            list.add(map);
        }
        cur.close();
    }

    public void deleteDeviceOfGid(String _gid) {
        try {
            String where = " _gid=?";
            String[] whereArgs = { _gid };
            // Removes only the device row; any lt_device_capacity row for the same _gid stays.
            db.delete("lt_device_local", where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int insertIntoDevice(String _gid, String _name, String _username,
                                String _passwd, String _type) {
        try {
            // replace into deletes any row with the same _gid before inserting, so this also
            // updates an existing device; the method returns 0 whether or not the statement
            // succeeded.
            String strTable = "replace into lt_device_local (_gid, _name, _username, _passwd, _type) values (?, ?, ?, ?, ?)";
            db.execSQL(strTable, new Object[] { _gid, _name, _username, _passwd,
                    _type });
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }

    public int insertCapacity(String _gid, String _capacity) {
        try {
            // Same replace behaviour keyed on _gid: one capacity string per device, with the
            // newest one kept.
            String strTable = "replace into lt_device_capacity (_gid, _capacity) values (?, ?)";
            db.execSQL(strTable, new Object[] { _gid, _capacity });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void queryCapacity(HashMap<String, Object> map, Cursor cur) {
        String _gid = cur.getString(cur.getColumnIndexOrThrow("_gid"));
        map.put("_gid", _gid);

        String _capacity = cur.getString(cur.getColumnIndexOrThrow("_capacity"));
        map.put("_capacity", _capacity);
    }

    public void queryCapacity(ArrayList<HashMap<String, Object>> list,
                              String sql, String[] param) {
        try {
            // On an error the exception is printed and the list keeps whatever rows were added
            // before it.
            Cursor cur = query(sql, param);
            list.clear();
            while (cur.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                queryCapacity(map, cur);
                list.add(map);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int insertNewAlarm(Date dtAlarm, String gid, String alarmType) {
        try {
            // Milliseconds are cut to whole seconds; for example, 90,500 ms is stored as 90.
            int d = (int) (dtAlarm.getTime() / 1000);
            String strSql = "insert into tb_alarm_list (_alarm_time, _gid, _alarm_type) values (?, ?, ?)";
            db.execSQL(strSql, new Object[] { d, gid, alarmType });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void queryAlarmList(HashMap<String, Object> map, Cursor cur) {
        // The stored seconds value comes back as a string, so callers must parse it to compare
        // times.
        String _alarm_time = cur.getString(cur.getColumnIndexOrThrow("_alarm_time"));
        map.put("_alarm_time", _alarm_time);

        String _gid = cur.getString(cur.getColumnIndexOrThrow("_gid"));
        map.put("_gid", _gid);

        String _alarm_type = cur.getString(cur.getColumnIndexOrThrow("_alarm_type"));
        map.put("_alarm_type", _alarm_type);
    }

    public void queryAlarmList(ArrayList<HashMap<String, Object>> list,
                               String sql, String[] param) {
        try {
            Cursor cur = query(sql, param);
            list.clear();
            while (cur.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                queryAlarmList(map, cur);
                list.add(map);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
