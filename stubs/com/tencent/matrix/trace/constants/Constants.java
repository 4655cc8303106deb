// Stand-in for the APM engine's (Tencent Matrix) trace constants: the kinds of a slow-method
// report.
package com.tencent.matrix.trace.constants;

public class Constants {
    public enum Type {
        NORMAL, ANR, STARTUP, LAG_IDLE_HANDLER, PRIORITY_MODIFIED, LAG_TOUCH, SIGNAL_ANR
    }
}
