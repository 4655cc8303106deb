package app.util;

/**
 * Loads the EXIF reader class ahead of the first image, so its one-time set-up is not paid in the
 * middle of decoding a frame.
 */
public final class RuntimeProbe {
    private static volatile boolean warmed;

    private RuntimeProbe() {
    }

    public static void warmUp() {
        if (warmed) {
            return;
        }
        try {
            Class.forName("android.media.ExifInterface");
        } catch (ClassNotFoundException ignored) {
            // not on this platform
        }
        warmed = true;
    }
}
