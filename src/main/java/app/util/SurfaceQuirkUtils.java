/*
 * Checks CameraX device quirks for surface processing: the workaround is needed as soon as any
 * SurfaceProcessingQuirk asks for it, and an empty quirk list means it is not needed.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.internal.compat.quirk.SurfaceProcessingQuirk;

public final class SurfaceQuirkUtils {

    public static boolean needsSurfaceProcessingWorkaround(@NonNull Quirks quirks) {

        for (SurfaceProcessingQuirk surfaceQuirk : quirks.getAll(SurfaceProcessingQuirk.class)) {
            if (surfaceQuirk.workaroundBySurfaceProcessing()) {
                return true ;
            }
        }

        return false;
    }

    public static boolean isSurfaceProcessingSupported(SurfaceProcessingQuirk quirk) {
        return true;
    }
}
