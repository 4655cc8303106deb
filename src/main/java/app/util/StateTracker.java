/*
 * Abstract transfer listener that tracks whether a run is in progress: onStart sets the flag,
 * onStop clears it and getStarted reads it. Both hooks are @CallSuper, because an override that
 * skips super would leave getStarted stale.
 */
package app.util;

import androidx.annotation.CallSuper;

public abstract class StateTracker {
    private boolean started = false;

    @CallSuper
    public void onStart(long bytesRead, long totalBytes, long taskIdentifier) {
        started = true;
    }

    @CallSuper
    public void onStop(long uploadedBytes, long totalBytes, long taskIdentifier, long fileSize, long totalFileSize,
                       boolean result) { started = false; }

    /**
     * Unlike onStart and onStop, overrides of this hook need not call super, since it touches no
     * state.
     */
    public void onUpdate(String eventName, long totalFileSize, long totalFileId, boolean archiveMode,
                         long fileMapOwnerId, long missionTotal, long missionCompleted, long missionIndex) {
    }

    public boolean getStarted() {
        return started;
    }
}
