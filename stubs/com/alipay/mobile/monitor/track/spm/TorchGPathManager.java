// Stand-in for the mPaaS Torch path manager (not served by any registry): no outside path
// provider is registered and no path has been computed, so a query finds none.
package com.alipay.mobile.monitor.track.spm;

public class TorchGPathManager {

    /** Computes a Torch path from two page arguments. */
    public interface TorchGPathProvider {
        String getTorchGPath(String arg0, String arg1);
    }

    private static final TorchGPathManager INSTANCE = new TorchGPathManager();

    private TorchGPathProvider torchGPathProvider;
    private String torchGPathCache;

    public static TorchGPathManager getInstance() {
        return INSTANCE;
    }

    public TorchGPathProvider getTorchGPathProvider() {
        return torchGPathProvider;
    }

    public String getTorchGPathCache() {
        return torchGPathCache;
    }
}
