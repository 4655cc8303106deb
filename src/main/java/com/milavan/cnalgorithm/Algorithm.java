package com.milavan.cnalgorithm;

import android.content.Context;

/**
 * A native recognition algorithm: initialised with a model or config, asked for its version, and
 * released.
 */
public interface Algorithm {
    /** @return 0 or more on success, -1 on failure */
    int init(Context context, String modelPath);

    void deinit();

    String getVersion();
}
