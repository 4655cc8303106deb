package com.alibaba.wukong.auth;

import java.io.Closeable;
import java.io.IOException;

/**
 * Source of the packed bytes MessageReader decodes. The get* calls peek a big-endian value;
 * advance() then counts the bytes peeked as read.
 */
public interface DataReader extends Closeable {

    boolean hasMore();

    int read(byte[] b, int off, int len) throws IOException;

    byte readByte() throws IOException;

    void advance();

    short getShort() throws IOException;

    int getInt() throws IOException;

    long getLong() throws IOException;

    float getFloat() throws IOException;

    double getDouble() throws IOException;
}
