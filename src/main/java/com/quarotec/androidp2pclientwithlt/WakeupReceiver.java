/*
 * A receiver that re-arms an exact wake-up alarm for itself each time it runs. When the static
 * locks already exist, it also holds a CPU wake lock, a Wi-Fi lock and a multicast lock for about
 * 30 seconds, then broadcasts a COMMAND intent. A delivery that finds the wake or Wi-Fi lock still
 * null only creates the locks, so they are first acquired on a later alarm. State lives in static
 * fields because each broadcast gets a new receiver instance. The locker object guards isLockHeld
 * and the lock calls shared by onReceive and the delayed release task.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

public class WakeupReceiver extends BroadcastReceiver {
    /**
     * Given in seconds: 600 puts the next alarm 600 * 1000 = 600000 ms after this one.
     */
    public static int mWakeUpInterval = 600; //interval in second.
    static ContentResolver mCR;
    static PowerManager.WakeLock mWakeLocker;
    static WifiManager.WifiLock mWifiLock;
    static WifiManager.MulticastLock mMultiLock;
    /**
     * True from acquire until release. It lets a new alarm release leftover locks before acquiring
     * again, and lets the delayed task skip a release that has already happened.
     */
    static boolean isLockHeld = false;
    static boolean isRepeatClockStart = false;
    static int oldPolicy;
    static final Object locker = new Object();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("WakeupReceiver","onclock time, wake up phone..");
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, WakeupReceiver.class);
            alarmIntent.setAction("ELITOR_CLOCK");
            // The same component, action and request code 0 yield a matching PendingIntent, so
            // AlarmManager replaces the pending alarm instead of adding another.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,0);
            // elapsedRealtime keeps counting during deep sleep, which matches the
            // ELAPSED_REALTIME_WAKEUP type used below.
            long nextClock = SystemClock.elapsedRealtime() + mWakeUpInterval*1000;
            // On API 23 and later, setExactAndAllowWhileIdle lets the alarm fire in Doze. Exact
            // alarms fire once, so re-arming here on every delivery is what keeps the cycle going.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextClock, pIntent);
            else
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextClock, pIntent);

        }catch (Exception e){
            e.printStackTrace();
        }
        if (mWakeLocker != null && mWifiLock != null) {
            Log.i("WakeupReceiver", "acquire wake locker.");
            synchronized (locker){
                // These locks are reference-counted by default, so releasing any still held from
                // the previous alarm stops the acquire counts from stacking up.
                if(isLockHeld) {
                    if (mWakeLocker.isHeld()) mWakeLocker.release();
                    if (mWifiLock.isHeld()) mWifiLock.release();
                    if (mMultiLock.isHeld()) mMultiLock.release();
                    isLockHeld = false;
                }
                // The 60-second timeout backs up the 30-second release task below, so the CPU lock
                // ends even if that task never runs.
                mWakeLocker.acquire(60*1000);
                mWifiLock.acquire();
                mMultiLock.acquire();
                isLockHeld = true;
                // Only logs the Wi-Fi state; no reconnect is attempted here.
                if (!XWifiManager.isWifiConnected(context)) {
                    Log.i("WakeupReceiver", "wifi not connected");
                    Log.i("WakeupReceiver","reconnect.");
                } else
                    Log.i("WakeupReceiver","wifi is connected");
            }
            {
                // new Handler() binds to the calling thread's Looper. onReceive runs on the main
                // thread, so the release task runs there 30 seconds later.
                Handler releaseLockerHandler = new Handler();
                Runnable releaseTask = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (locker) {
                            if (isLockHeld) {
                                mWakeLocker.release();
                                mWifiLock.release();
                                mMultiLock.release();
                                isLockHeld = false;
                            }
                        }
                        Log.i("WakeupReceiver", "release wake locker.");
                    }
                };
                releaseLockerHandler.postDelayed(releaseTask, 30 * 1000);
            }
            // Sent after the locks are taken, so whatever handles COMMAND runs while the device is
            // kept awake.
            context.sendBroadcast(new Intent("com.quarotec.p2pclientwithlt.intent.action.COMMAND"));
        } else {
            // A partial wake lock keeps the CPU running while the screen may stay off.
            int mFlags = PowerManager.PARTIAL_WAKE_LOCK;
            try {
                mWakeLocker = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(mFlags, "MyWakeLock");
                // Gets WifiManager through the application context rather than the receiver's
                // context.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MyWifiWakeLock");
                mMultiLock = wifiManager.createMulticastLock("MyWifiMultiWakeLock");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
