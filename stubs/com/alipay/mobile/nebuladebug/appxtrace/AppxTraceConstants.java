// Stand-in for the trace-debug scripts that the appx trace extension injects into the mini-app
// worker script (not served by any registry). The tracing scripts are not part of this build: the
// hook and index scripts are empty and the hook goes at the start, so an injected worker runs as
// it came.
package com.alipay.mobile.nebuladebug.appxtrace;

public class AppxTraceConstants {
    public static final byte[] to_search_prehook_start = new byte[0];
    public static final byte[] hook_worker_js = new byte[0];
    public static final byte[] index_worker_js = new byte[0];
}
