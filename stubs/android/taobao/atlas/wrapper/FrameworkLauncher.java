// Stand-in for the Atlas framework launcher (host framework, served by no registry): with no Atlas
// host no bundle is loaded; it records whether startup ran, which is when the (empty) set of
// bundles counts as started.
package android.taobao.atlas.wrapper;

import android.app.Application;
import android.util.Log;

public class FrameworkLauncher {

    private final String processName;
    private final boolean newInstall;
    private volatile boolean bundlesStarted;

    public FrameworkLauncher(Application application, AtlasApplicationDelegate delegate, String processName, boolean newInstall) {
        this.processName = processName;
        this.newInstall = newInstall;
    }

    public void setup() {
    }

    public void init() {
        Log.i("FrameworkLauncher", "no Atlas host in " + processName + (newInstall ? " (new install)" : ""));
    }

    /** Starts the bundles unless told to skip them; there are none to load. */
    public void startup(boolean skipLoadBundles) {
        bundlesStarted = !skipLoadBundles;
    }

    public boolean isBundlesStarted() {
        return bundlesStarted;
    }
}
