/*
 * Output sink for a binary encoding in which tagged values are preceded by a one-byte tag, while
 * write and writeByte emit raw bytes with no tag. DataOutputWriter implements it over
 * DataOutputStream.
 */
package com.alibaba.wukong.auth;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface TaggedWriter extends Closeable, Flushable {
    void write(byte[] b, int pos, int len) throws IOException;

    void writeByte(byte b) throws IOException;

    void writeTaggedByte(byte tag, byte b) throws IOException;

    void writeTaggedShort(byte tag, short s) throws IOException;

    void writeTaggedInt(byte tag, int i) throws IOException;

    void writeTaggedLong(byte tag, long l) throws IOException;

    void writeTaggedFloat(byte tag, float f) throws IOException;

    void writeTaggedDouble(byte tag, double d) throws IOException;
}
