package app.util;

import android.hardware.Camera;

/**
 * Manipulates the camera parameters.
 */
public interface CameraParametersAdjuster {

    /**
     * Adjusts the camera's parameters.  Returns the adjusted parameters.
     */
    Camera.Parameters adjustParameters(Camera.Parameters parameters);
}
