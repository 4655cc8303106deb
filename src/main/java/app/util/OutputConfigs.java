/*
 * Creates a camera2 OutputConfiguration that targets the given Surface.
 */
package app.util;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public final class OutputConfigs {
    public static OutputConfiguration createOutputConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }
}
