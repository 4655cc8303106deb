/*
 * Reads lines and fixed-size byte runs straight from a ByteBuffer, moving its position only when a
 * full line or the full byte count is there; in any other case it returns null and leaves the
 * position where it was.
 */
package com.selrovel.protocol.core;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class LineReader implements Frame.FrameReader {

    private final ByteBuffer buffer;

    public LineReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public String readLine() {
        final int lineEndOffset = findLineEnd();
        if (lineEndOffset != -1) {
            // Takes the bytes up to and including the newline, then trims them, so "200\r\n" at
            // position 0 gives lineEndOffset 4, five bytes, and "200".
            byte[] bytes = new byte[lineEndOffset - buffer.position() + 1];
            buffer.get(bytes);
            try {
                return new String(bytes, "UTF8").trim();
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            return null;
        }
    }

    @Override
    public byte[] readBytes(int length) {
        if (buffer.remaining() < length) {
            return null;
        } else {
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            return bytes;
        }
    }

    int findLineEnd() {
        final int idx = buffer.position();
        // Absolute get(i) scans without moving the position.
        for (int i = idx; i < buffer.limit(); i++) {
            if (buffer.get(i) == '\n') {
                return i;
            }
        }
        return -1;
    }
}
