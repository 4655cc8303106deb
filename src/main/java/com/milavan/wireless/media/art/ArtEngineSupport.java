/*
 * Lazily fetches the shared ARTVCEngine and gives it the application context once; later calls
 * return the cached engine and ignore their argument.
 */
package com.milavan.wireless.media.art;

import android.app.Application;

import com.alipay.mobile.artvccore.api.engine.ARTVCEngine;

public class ArtEngineSupport {

    private static ARTVCEngine sARTVCEngine;

    public static ARTVCEngine getArtEngine(Application application) {
        if (sARTVCEngine == null) {
            sARTVCEngine = ARTVCEngine.getInstance();
            sARTVCEngine.setApplicationContext(application);
        }

        return sARTVCEngine;
    }
}
