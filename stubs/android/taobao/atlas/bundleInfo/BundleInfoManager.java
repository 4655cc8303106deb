// Stand-in for the Atlas bundle-info store (host framework, served by no registry): keeps the
// bundle listing read from the apk; with no Atlas host there is none.
package android.taobao.atlas.bundleInfo;

public class BundleInfoManager {

    private static final BundleInfoManager INSTANCE = new BundleInfoManager();

    private BundleListing listing;

    public static BundleInfoManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the listing, as after an install clears the baseline. */
    public synchronized void clear() {
        listing = null;
    }
}
