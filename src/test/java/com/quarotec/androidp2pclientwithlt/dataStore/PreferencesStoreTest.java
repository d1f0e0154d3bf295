package com.quarotec.androidp2pclientwithlt.dataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesStoreTest {

    @Test
    public void appConfigIsFirstUsageUntilOneIsSavedThenKeepsItsValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(PreferencesStore.GetAppConfig(ctx).isFirstUsage);

        PreferencesStore.CAppConfig config = new PreferencesStore.CAppConfig();
        config.homePageIconMode = 1;
        config.weChatAppId = "wx0001";
        PreferencesStore.SetAppConfig(ctx, config);

        PreferencesStore.CAppConfig saved = PreferencesStore.GetAppConfig(ctx);
        assertFalse(saved.isFirstUsage);
        assertEquals(1, saved.homePageIconMode);
        assertEquals("wx0001", saved.weChatAppId);
    }
}
