// Stand-in for the Atlas runtime variables (obfuscated name, as the update SDK calls it): a is the
// running Application, taken from the Android runtime when this class loads.
package android.taobao.atlas.runtime;

import android.content.Context;

public final class t {

    public static Context a = currentApplication();

    private t() {
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
