package app.util;

import android.content.Context;

/**
 * A native recognition algorithm of the scan engines (barcode, focus and quality OCR, name
 * recognition): initialised with its JSON config, asked for its version, and released.
 */
public interface BarcodeAlgorithm {
    /** @return 0 or more on success, -1 on failure */
    int init(Context context, String config);

    void deinit();

    String version();
}
