// Stand-in for the speech SDK's (NLS) recognition request part: its response modes.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequestASR {
    public enum mode {
        NORMAL,
        STREAMING
    }
}
