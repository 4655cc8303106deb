// Stand-in for LiteCommon's time counter (obfuscated name, as the one-app welcome screen calls it):
// a() starts counting, a(tag) logs the milliseconds since the start after the tag.
package com.litesuits.common.assist;

import android.util.Log;

public class c {

    private long start = System.currentTimeMillis();

    /** Starts counting from now and returns the start time. */
    public long a() {
        start = System.currentTimeMillis();
        return start;
    }

    /** Logs the tag and the milliseconds since the start, and returns them. */
    public long a(String tag) {
        long duration = System.currentTimeMillis() - start;
        Log.i("TimeCounter", tag + duration + " ms");
        return duration;
    }
}
