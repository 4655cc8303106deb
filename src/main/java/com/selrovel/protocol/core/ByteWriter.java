/*
 * Builds an outgoing frame in memory: each line is written as UTF-8 bytes plus a newline, raw
 * bytes are appended as they are, and toBuffer wraps a copy of everything written.
 */
package com.selrovel.protocol.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteWriter implements FrameCodec.FrameWriter {

    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public ByteWriter() {
    }

    @Override
    public void writeLine(String line) {
        try {
            final byte[] bytes = line.getBytes("UTF8");
            writeBytes(bytes);
            out.write('\n');
        } catch (IOException e) {
            // never happen
            throw new RuntimeException(e);
        }
    }

    @Override
    public void endHeaders() {
        // An empty line yields a lone newline, the blank line that Frame's header state takes as
        // the end of the headers.
        writeLine("");
    }

    @Override
    public void writeBytes(byte[] buf) {
        try {
            out.write(buf);
        } catch (IOException e) {
            // never happen
            throw new RuntimeException(e);
        }
    }

    @Override
    public int size() {
        return out.size();
    }

    public ByteBuffer toBuffer() {
        return ByteBuffer.wrap(out.toByteArray());
    }
}
