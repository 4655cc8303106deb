// Stand-in for AndroidAnnotations' UI-thread executor under the scrambled name the generated
// classes use: a(id, task, delayMs) runs the task on the main thread after the delay.
package com.googlecode.androidannotations.a;

import android.os.Handler;
import android.os.Looper;

public class b {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void a(String id, Runnable task, long delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }
}
