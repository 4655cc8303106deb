// Stand-in for the mPaaS framework's activity-backed micro-application (not served by any
// registry): the framework creates it with its start parameters, starts, restarts, stops and
// destroys it; the app opens its screens through the micro-application context.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

public abstract class ActivityApplication extends MicroApplication {

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);

    public abstract String getEntryClassName();
}
