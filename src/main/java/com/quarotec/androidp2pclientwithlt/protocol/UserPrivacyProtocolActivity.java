package com.quarotec.androidp2pclientwithlt.protocol;

import com.quarotec.androidp2pclientwithlt.WebPageActivity;

/**
 * The privacy policy page (ARG_TITLE, ARG_URL).
 */
public class UserPrivacyProtocolActivity extends WebPageActivity {
}
