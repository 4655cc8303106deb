// Stand-in for the Ariver kernel's byte buffer helper (not served by any registry): wraps bytes as
// the ByteBuffer a page gets as an ArrayBuffer.
package com.alibaba.ariver.kernel.common.bytebuffer;

import java.nio.ByteBuffer;

public class RVByteBufferHelper {

    public static ByteBuffer wrap(byte[] bytes, int length) {
        return ByteBuffer.wrap(bytes, 0, length);
    }
}
