// Stand-in for the Ariver extension point asked while a mini-app loads (not served by any registry):
// with the url, the start and extra parameters, and the outcome of the load.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String url, Bundle startParams, Bundle extraData, AppLoadResult appLoadResult);
}
