package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Static methods for reading options from a {@link CameraConfig}.
 */
public final class CameraConfigOptions {

    /** Returns the {@link SessionProcessor} of the config. */
    @NonNull
    public static SessionProcessor getSessionProcessor(CameraConfig cameraConfig) {
        // No default is passed, unlike getSessionProcessorOr. Use that variant when the option may
        // be unset.
        return cameraConfig.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR);
    }

    @Nullable
    public static SessionProcessor getSessionProcessorOr(
            CameraConfig cameraConfig, @Nullable SessionProcessor valueIfMissing) {
        return cameraConfig.retrieveOption(
                CameraConfig.OPTION_SESSION_PROCESSOR, valueIfMissing);
    }

    /** Returns the rule for use case combination. */
    public static int getUseCaseCombinationRule(CameraConfig cameraConfig) {
        // Gives 0 when the rule is unset. The cast unboxes the stored value.
        return (int)
                cameraConfig.retrieveOption(
                        CameraConfig.OPTION_USE_CASE_COMBINATION_REQUIRED_RULE,
                        0);
    }

    /** Returns the {@link UseCaseConfigFactory}. */
    @NonNull
    public static UseCaseConfigFactory getUseCaseConfigFactory(CameraConfig cameraConfig) {
        // A config without a factory yields UseCaseConfigFactory.EMPTY_INSTANCE.
        return cameraConfig.retrieveOption(
                CameraConfig.OPTION_USECASE_CONFIG_FACTORY, UseCaseConfigFactory.EMPTY_INSTANCE);
    }

    /**
     * Returns whether capture process progress is supported.
     */
    public static boolean isCaptureProgressSupported(CameraConfig cameraConfig) {
        // Gives false when unset. The stored Boolean is unboxed on return.
        return cameraConfig.retrieveOption(
                CameraConfig.OPTION_CAPTURE_PROCESS_PROGRESS_SUPPORTED, Boolean.FALSE);
    }

    /**
     * Returns whether postview is supported.
     */
    public static boolean isPostviewSupported(CameraConfig cameraConfig) {
        // Gives false when unset. The stored Boolean is unboxed on return.
        return cameraConfig.retrieveOption(
                CameraConfig.OPTION_POSTVIEW_SUPPORTED, Boolean.FALSE);
    }
}
