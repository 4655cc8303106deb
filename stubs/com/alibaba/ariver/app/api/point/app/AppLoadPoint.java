// Stand-in for the Ariver extension point asked to load a mini-app (not served by any registry):
// with the app id, its start and scene parameters, and the callback of the load.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadPoint extends Extension {
    void loadApp(String appId, Bundle startParams, Bundle sceneParams, LoadResultCallback callback);

    /** Told the outcome of a load. */
    interface LoadResultCallback {
    }
}
