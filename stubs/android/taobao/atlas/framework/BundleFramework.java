// Stand-in for the Atlas bundle framework (host framework, served by no registry): this app runs
// on no Atlas host, so no bundle is installed or can be installed; component queries find nothing
// in bundles (the system's answers stand).
package android.taobao.atlas.framework;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.List;

public class BundleFramework {

    private static final BundleFramework INSTANCE = new BundleFramework();

    public static BundleFramework getInstance() {
        return INSTANCE;
    }

    /** Nothing to inject into: the app's own Application stays as it is. */
    public void injectApplication(Application application, String packageName) {
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags, int uid) {
        return null;
    }

    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int uid) {
        return null;
    }

    public ActivityInfo getActivityInfo(ComponentName component, int flags) {
        return null;
    }

    public ServiceInfo getServiceInfo(ComponentName component, int flags) {
        return null;
    }

    public void installBundle(String location) {
        Log.w("BundleFramework", "no Atlas host: bundle " + location + " not installed");
    }

    public BundleImpl getBundle(String location) {
        return null;
    }

    /** Whether every named bundle is installed: with no bundles, only an empty list is. */
    public boolean validateBundles(String[] bundles) {
        return bundles == null || bundles.length == 0;
    }
}
