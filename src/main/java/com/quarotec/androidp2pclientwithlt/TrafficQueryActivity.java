package com.quarotec.androidp2pclientwithlt;

/**
 * The mobile-data (traffic) shop page (ARG_TITLE, ARG_URL).
 */
public class TrafficQueryActivity extends WebPageActivity {
}
