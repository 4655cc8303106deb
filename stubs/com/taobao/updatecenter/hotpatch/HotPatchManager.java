// Stand-in for the update center SDK's hot-patch engine. No patch engine runs here: a patch handed
// in is recorded (with where it came from) and not applied.
package com.taobao.updatecenter.hotpatch;

import android.util.Log;

import com.taobao.updatecenter.query.PatchInfo;

public class HotPatchManager {
    private static final HotPatchManager sInstance = new HotPatchManager();

    private PatchInfo lastPatch;
    private String lastSource;

    public static HotPatchManager getInstance() {
        return sInstance;
    }

    public synchronized void dealPatchInfo(PatchInfo patchInfo, String source) {
        if (patchInfo == null) {
            return;
        }
        lastPatch = patchInfo;
        lastSource = source;
        Log.i("HotPatchManager", "patch from " + source + " not applied: " + patchInfo);
    }

    public synchronized PatchInfo getLastPatch() {
        return lastPatch;
    }

    public synchronized String getLastSource() {
        return lastSource;
    }
}
