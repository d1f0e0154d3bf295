package com.quarotec.androidp2pclientwithlt.deviceSettings;

import static com.quarotec.androidp2pclientwithlt.testsupport.SettingsSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void pageListsRowsOfAbilities() {
        Activity page = openSettings();
        List<String> rows = texts(page.findViewById(R.id.id_settings_group_content));
        System.out.println(rows);
        assertTrue(rows.contains(text(R.string.audio_settings)));
        assertTrue(rows.contains(text(R.string.temp_and_humility)));
    }
}
