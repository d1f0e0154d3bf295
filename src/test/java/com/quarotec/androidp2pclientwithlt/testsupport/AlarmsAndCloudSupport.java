package com.quarotec.androidp2pclientwithlt.testsupport;

import static com.quarotec.androidp2pclientwithlt.testsupport.CloudTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Opens the home page of the signed-in account and taps a button on the first row of its device list.
 */
public class AlarmsAndCloudSupport {

    /** Taps the row's button (e.g. R.id.btn_alarm), waits for done, closes the home page and returns what it started. */
    public static Intent tapOnDeviceRow(int buttonId, BooleanSupplier done) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.lv_deviceList);
        idleUntil(() -> list.getChildCount() > 0);
        View button = list.getChildAt(0).findViewById(buttonId);
        button.performClick();
        idleUntil(done);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy();
        return started;
    }
}
