/*
 * Seven static methods each take a CameraX RequestProcessor.Callback plus the arguments of one
 * capture event: buffer lost, completed, failed, progressed, sequence aborted, sequence completed
 * or started. Every body is empty, so a call never invokes the callback, never reads its other
 * arguments and has no effect; it just returns.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.RequestProcessor;

public final class CaptureCallbackNotifier {
    public static void onCaptureBufferLost(RequestProcessor.Callback callback, @NonNull RequestProcessor.Request request, long j, long j2) {
    }

    public static void onCaptureCompleted(RequestProcessor.Callback callback, @NonNull RequestProcessor.Request request, @NonNull CameraCaptureResult cameraCaptureResult) {
    }

    public static void onCaptureFailed(RequestProcessor.Callback callback, @NonNull RequestProcessor.Request request, @NonNull CameraCaptureFailure cameraCaptureFailure) {
    }

    public static void onCaptureProgressed(RequestProcessor.Callback callback, @NonNull RequestProcessor.Request request, @NonNull CameraCaptureResult cameraCaptureResult) {
    }

    public static void onCaptureSequenceAborted(RequestProcessor.Callback callback, int i) {
    }

    public static void onCaptureSequenceCompleted(RequestProcessor.Callback callback, int i, long j) {
    }

    public static void onCaptureStarted(RequestProcessor.Callback callback, @NonNull RequestProcessor.Request request, long j, int i) {
    }
}
