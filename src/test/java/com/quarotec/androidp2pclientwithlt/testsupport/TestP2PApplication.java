package com.quarotec.androidp2pclientwithlt.testsupport;

import com.quarotec.androidp2pclientwithlt.P2PApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (robolectric.properties): EventBus's default instance outlives a test in the
 * same JVM, and a main-thread event still queued when a test ends leaves its poster waiting for good, so every
 * test's application begins with a new one.
 */
public class TestP2PApplication extends P2PApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
