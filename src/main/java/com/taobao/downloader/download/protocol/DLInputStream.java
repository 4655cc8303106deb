/*
 * Body stream of a DLConnection, read buffer by buffer, then closed.
 */
package com.taobao.downloader.download.protocol;

public interface DLInputStream {

    int read(byte[] buffer) throws Exception;

    void close() throws Exception;
}
