// Stand-in for the Atlas bundle framework's entry (obfuscated name, as the update SDK calls it):
// this app runs on no Atlas host, so no bundle is installed, none can be installed and no bundle
// file exists.
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;

import java.io.File;

public final class a {

    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** The installed bundle of that package: none. */
    public Bundle a(String packageName) {
        return null;
    }

    /** Whether the bundle is installed at that version: never. */
    public boolean a(String bundleName, String version) {
        return false;
    }

    /** Installs the bundle file: no host to install into, so null (failed). */
    public Bundle a(String packageName, File bundleFile) {
        return null;
    }

    /** The installed file of the bundle: none. */
    public File d(String bundleName) {
        return null;
    }
}
