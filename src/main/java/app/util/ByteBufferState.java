/*
 * Mutable holder grouping read and write buffers with closed flag, offset, size, timestamp.
 */
package app.util;

import java.nio.ByteBuffer;

public class ByteBufferState {
    public boolean closed;
    public int offset;
    public int size;
    public long timestamp;

    public ByteBuffer readBuffer;

    public ByteBuffer writeBuffer;
}
