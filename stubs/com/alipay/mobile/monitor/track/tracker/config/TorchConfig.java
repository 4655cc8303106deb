// Stand-in for the mPaaS Torch config type (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.config;

public interface TorchConfig {

    boolean isIPVPage(String spm);
}
