// Stand-in for the camera maker's online text-to-speech library: there is no speech service here; it only
// keeps the context the app starts it with.
package com.quarotec.txt2voicesynthesizer;

import android.content.Context;

public class OnlineText2Voice {
    private static final OnlineText2Voice INSTANCE = new OnlineText2Voice();
    Context context;

    public static OnlineText2Voice getInstance() {
        return INSTANCE;
    }

    public void initEngine(Context context) {
        this.context = context;
    }
}
