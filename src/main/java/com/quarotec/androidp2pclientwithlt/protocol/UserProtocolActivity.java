package com.quarotec.androidp2pclientwithlt.protocol;

import com.quarotec.androidp2pclientwithlt.WebPageActivity;

/**
 * The user agreement page (ARG_TITLE, ARG_URL).
 */
public class UserProtocolActivity extends WebPageActivity {
}
