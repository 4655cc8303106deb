// Stand-in for the Mtop SDK's xstate app state: f() tells whether the app is in the background
// (its process is not in the foreground), read from the system's view of this process.
package mtopsdk.xstate;

import android.app.ActivityManager;

public class b {

    public static boolean f() {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
