package com.taobao.downloader.download.protocol;

import java.net.URL;

/**
 * One connection of a download, opened, then connected, then read.
 */
public interface DLConnection {

    void openConnection(URL url, Config config) throws Exception;

    void connect() throws Exception;

    int getStatusCode() throws Exception;

    String getHeaderField(String key);

    DLInputStream getInputStream() throws Exception;

    void addRequestProperty(String key, String value);

    void disConnect();

    String getErrorMsg();
}
