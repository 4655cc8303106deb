/*
 * Runs a list of Interpolator steps one after another as a single step. Capture callbacks, start
 * and abort go only to the step at index. When that step reports state Integer.MAX_VALUE, index
 * moves to the next step, which starts at once. After the last step finishes, this object sets its
 * own state to Integer.MAX_VALUE.
 */
package app.util;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(21)
class SequentialCaptureRequest extends Interpolator {
    private final List<Interpolator> captures;
    /**
     * Stays -1 only for an empty list; once every step is done it stays on the last one, so late
     * events still reach that step.
     */
    private int index = -1;

    SequentialCaptureRequest(@NonNull List<Interpolator> captures) {
        this.captures = captures;
        nextCapture();
    }

    private void nextCapture() {
        boolean initializing = index == -1;
        // Also true at construction for an empty list (-1 == 0 - 1), which marks the whole
        // sequence finished at once.
        if (index == captures.size() - 1) {
            setState(Integer.MAX_VALUE);
        } else {
            Interpolator capture = captures.get(++index);
            capture.addCallback(new ItemCallback() {
                @Override
                public void onItemEvent(@NonNull CaptureAction action,
                                        int state) {
                    // Integer.MAX_VALUE marks a finished step
                    if (state == Integer.MAX_VALUE) {
                        // Removed first so that a finished step cannot advance the sequence twice.
                        action.removeCallback(this);
                        nextCapture();
                    }
                }
            });
            // The first step is not started here; onStart passes the holder to it when this
            // request starts.
            if (!initializing) {
                captures.get(index).onStart(getHolder());
            }
        }
    }

    @Override
    public void onCaptureCompleted(@NonNull CaptureHolder session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        // index is -1 only for an empty list, so these guards keep events away from a step that
        // does not exist.
        if (index >= 0) {
            captures.get(index).onCaptureCompleted(session, request, result);
        }
    }


    @Override
    public void onCaptureStarted(@NonNull CaptureHolder session,
                                 @NonNull CaptureRequest request) {
        super.onCaptureStarted(session, request);
        if (index >= 0) {
            captures.get(index).onCaptureStarted(session, request);
        }
    }

    @Override
    public void onCaptureProgressed(@NonNull CaptureHolder session,
                                    @NonNull CaptureRequest request,
                                    @NonNull CaptureResult partial) {
        super.onCaptureProgressed(session, request, partial);
        if (index >= 0) {
            captures.get(index).onCaptureProgressed(session, request, partial);
        }
    }

    @Override
    protected void onAbort(@NonNull CaptureHolder h) {
        super.onAbort(h);
        if (index >= 0) {
            captures.get(index).onAbort(h);
        }
    }

    @Override
    protected void onStart(@NonNull CaptureHolder h) {
        super.onStart(h);
        if (index >= 0) {
            captures.get(index).onStart(h);
        }
    }
}
