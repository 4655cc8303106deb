// Stand-in for the network SDK's streaming cache writer (not served by any registry): an answer's
// body written as it arrives.
package com.alipay.mobile.common.netsdkextdependapi.nwcache;

public interface NwCacheStreamWriter {
    void writeContentSegment(byte[] data, int offset, int len);

    void onChunkedEncodingEnd();

    void close();
}
