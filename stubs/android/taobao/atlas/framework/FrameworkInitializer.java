// Stand-in for the Atlas framework's initializer (host framework, served by no registry): this app
// runs on no Atlas host, so there is no bundle framework to set up; it keeps the base context.
package android.taobao.atlas.framework;

import android.content.Context;

public class FrameworkInitializer {

    private static Context baseContext;

    public static void init(Context base) {
        baseContext = base;
    }

    static Context getBaseContext() {
        return baseContext;
    }
}
