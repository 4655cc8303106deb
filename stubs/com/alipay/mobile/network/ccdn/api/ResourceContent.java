// Stand-in for CCDN's cached resource body (not served by any registry).
package com.alipay.mobile.network.ccdn.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public interface ResourceContent {
    InputStream getInputStream();

    ByteBuffer getData();

    void output(OutputStream outputStream);
}
