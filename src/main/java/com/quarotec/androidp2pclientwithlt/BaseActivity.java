package com.quarotec.androidp2pclientwithlt;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity
{
    /**
     * Set by a screen while a gesture of its own must not be taken as a swipe back.
     */
    protected boolean disableSlidingBack = false;

    /**
     * Keeps the screen on while this activity is shown (live view, playback).
     */
    protected void setKeepScreenOn()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
