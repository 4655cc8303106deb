// Stand-in for the Nebula H5 container's IO helpers (not served by any registry): a small pool of
// byte buffers and quiet closing.
package com.alipay.mobile.nebula.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;

public class H5IOUtils {
    private static final int POOL_SIZE = 4;
    private static final ArrayDeque<byte[]> POOL = new ArrayDeque<byte[]>();

    /** A buffer of at least the given length, from the pool when one fits. */
    public static synchronized byte[] getBuf(int length) {
        for (byte[] buf : POOL) {
            if (buf.length >= length) {
                POOL.remove(buf);
                return buf;
            }
        }
        return new byte[length];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf != null && POOL.size() < POOL_SIZE) {
            POOL.add(buf);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
