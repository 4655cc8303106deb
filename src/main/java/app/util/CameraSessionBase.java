/*
 * Abstract base for capture sessions. It passes a result builder and an optional listener to
 * CaptureRecorder, and gives subclasses one shared CameraLogger named after this class.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.camera2.CameraLogger;
import com.milavan.camera2.CaptureResult;

public abstract class CameraSessionBase extends CaptureRecorder {
    protected static final CameraLogger LOGGER = CameraLogger.create(CameraSessionBase.class.getSimpleName());

    public CameraSessionBase(@NonNull CaptureResult.Builder result, @Nullable CaptureRecorder.Listener listener) {
        super(result, listener);
    }
}
