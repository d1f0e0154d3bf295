package com.quarotec.androidp2pclientwithlt;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTimeoutCheckerTest {

    private LoadingSpinView spinView;
    private Object timedOut;
    private DialogTimeoutChecker checker;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        spinView = new LoadingSpinView(activity, null);
        checker = DialogTimeoutChecker.createChecker(activity, spinView, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object arg) {
                timedOut = arg;
            }
        });
    }

    @Test
    public void firesOnceTheTimeIsUp() {
        checker.start(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertNull(timedOut);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertSame(spinView, timedOut);
    }

    @Test
    public void stopBeforeTheTimeoutKeepsItSilent() {
        checker.start(6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        checker.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(timedOut);
    }
}
