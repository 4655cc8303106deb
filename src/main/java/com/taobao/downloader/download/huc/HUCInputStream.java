/*
 * Wraps a response stream in a BufferedInputStream of Config.BUFFER_SIZE bytes and exposes it
 * through DLInputStream.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.verify.Verifier;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class HUCInputStream implements DLInputStream {
    private InputStream inputStream;

    public HUCInputStream(InputStream inputStream) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.inputStream = new BufferedInputStream(inputStream, Config.BUFFER_SIZE);
    }

    /**
     * Each call asks for up to BUFFER_SIZE bytes at offset 0, so the caller's buffer must be at
     * least that long. It returns -1 at end of stream.
     */
    public int read(byte[] buffer) throws Exception {
        return this.inputStream.read(buffer, 0, Config.BUFFER_SIZE);
    }

    public void close() throws Exception {
        this.inputStream.close();
    }
}
