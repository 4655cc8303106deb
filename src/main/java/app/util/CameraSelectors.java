package app.util;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.LensFacingCameraFilter;
import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * Utilities for creating {@link CameraSelector} that have an exact match to the {@link
 * CameraInfo} specified.
 */
public final class CameraSelectors {

    /**
     * Returns the given CameraInfoInternal itself.
     */
    @NonNull
    public static CameraInfoInternal unwrap(
            @NonNull CameraInfoInternal cameraInfo) {
        return cameraInfo;
    }

    /**
     * Always returns false.
     */
    public static boolean isFrontFacing(@NonNull CameraInfoInternal cameraInfo) {
        return false;
    }

    /**
     * Finds a camera object based on the camera Id in the given CameraInfoInternal and
     * available cameras list.
     */
    @NonNull
    public static List<CameraInfo> findCameraById(
            @NonNull CameraInfoInternal cameraInfoToFind,
            @NonNull List<CameraInfo> availableCameras) {
        String currentCameraInfoId = cameraInfoToFind.getCameraId();

        // Throws IllegalArgumentException if a camera checked is not a CameraInfoInternal, and
        // IllegalStateException if no id matches.
        for (CameraInfo cameraInfo : availableCameras) {
            Preconditions.checkArgument(cameraInfo instanceof CameraInfoInternal);
            String cameraInfoId = ((CameraInfoInternal) cameraInfo).getCameraId();
            if (cameraInfoId.equals(currentCameraInfoId)) {
                // Returns only the first camera with the same id, as a one-element list.
                return Collections.singletonList(cameraInfo);
            }
        }
        throw new IllegalStateException("Unable to find camera with id "
                + currentCameraInfoId + " from list of available cameras.");
    }

    /**
     * Always returns false.
     */
    public static boolean isLimitedDevice(@NonNull CameraInfoInternal cameraInfo) {
        return false;
    }

    /**
     * Creates a CameraSelector which exactly matches the provided CameraInfo.
     */
    @NonNull
    public static CameraSelector createSelector(@NonNull CameraInfoInternal cameraInfo) {
        Integer lensFacing = cameraInfo.getLensFacing();

        // Filters apply in order: the id filter narrows to one camera and throws rather than
        // returning empty, then lens facing must also match.
        CameraSelector.Builder builder = new CameraSelector.Builder()
                // Keep only the camera whose id matches the provided CameraInfo.
                .addCameraFilter(cameraInfos -> findCameraById(cameraInfo, cameraInfos))
                // Create filter to select the CameraInfo with matching lens facing calculated
                // above.
                .addCameraFilter(new LensFacingCameraFilter(lensFacing));

        return builder.build();
    }
}
