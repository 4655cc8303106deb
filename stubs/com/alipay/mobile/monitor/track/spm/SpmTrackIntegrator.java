// Stand-in for the mPaaS SPM tracker's integrator (not served by any registry): no config service
// turns on the chinfo cache or pool, and the older tracker's page records are not kept (the
// behavior tracker's own pages are), so a page's source and refer spm are unknown ("").
package com.alipay.mobile.monitor.track.spm;

public class SpmTrackIntegrator {

    private static final SpmTrackIntegrator INSTANCE = new SpmTrackIntegrator();

    public static SpmTrackIntegrator getInstance() {
        return INSTANCE;
    }

    public boolean isGetChinfoChainUseCache() {
        return false;
    }

    public boolean isGetChinfoChainUsePool() {
        return false;
    }

    public String getSrcSpm(String pageToken) {
        return "";
    }

    public String getReferSpm(String pageToken) {
        return "";
    }
}
