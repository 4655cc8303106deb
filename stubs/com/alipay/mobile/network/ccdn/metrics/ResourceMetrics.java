// Stand-in for CCDN's per-resource metrics (not served by any registry): the load timings a
// resource request collects; nothing collects them in this build.
package com.alipay.mobile.network.ccdn.metrics;

public class ResourceMetrics {
}
