// Stand-in for CCDN's resource writer (not served by any registry): an answer's headers, then its
// body whole or in pieces.
package com.alipay.mobile.network.ccdn.api;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceWriter {

    /** Writes the body in pieces as they arrive. */
    interface StreamContentWriter {
        void write(byte[] data, int offset, int len);
    }

    void writeResourceHeader(HttpResponse response);

    void writeContent(InputStream content) throws IOException;

    StreamContentWriter openStreamContentWriter();

    void close();
}
