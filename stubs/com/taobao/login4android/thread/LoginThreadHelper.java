// Stand-in for the login SDK's thread helper (com.taobao.login4android.thread.LoginThreadHelper):
// runs a task on the main thread, at once when already there.
package com.taobao.login4android.thread;

import android.os.Handler;
import android.os.Looper;

public class LoginThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
