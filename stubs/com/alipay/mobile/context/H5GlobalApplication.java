// Stand-in for the Nebula H5 container's global application holder (not served by any registry);
// it also hands the application to the framework stand-in.
package com.alipay.mobile.context;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5GlobalApplication {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
        LauncherApplicationAgent.getInstance().setApplicationContext(app);
    }

    public static Application getApplication() {
        return application != null ? application : LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
