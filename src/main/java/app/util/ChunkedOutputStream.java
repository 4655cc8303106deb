/*
 * In-memory output stream that stores bytes in a list of chunks, so growing adds a new array
 * instead of copying what was already written. count is the total number of bytes written and
 * flushedCount the number held in chunks before currentBuffer, so count minus flushedCount is the
 * write position inside currentBuffer. Writes and toByteArray all lock on this, and toByteArray
 * joins the chunks into one array.
 */
package app.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChunkedOutputStream extends OutputStream {

    private static final byte[] EMPTY_BYTES = new byte[0];
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private int count;
    private int bufferIndex;
    private int flushedCount;
    private byte[] currentBuffer;

    public ChunkedOutputStream() {
        this(1024);
    }

    public ChunkedOutputStream(int initialSize) {
        if (initialSize < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + initialSize);
        }
        synchronized (this) {
            expandBuffer(initialSize);
        }
    }

    private void expandBuffer(int suggestedSize) {
        if (bufferIndex < buffers.size() - 1) {
            //有可用的缓存

            flushedCount += currentBuffer.length;

            bufferIndex++;
            currentBuffer = buffers.get(bufferIndex);
        } else {
            //新扩展的
            int newSize;
            if (currentBuffer == null) {
                newSize = suggestedSize;
                flushedCount = 0;
            } else {
                // A new chunk is at least twice the current one and big enough for every byte not
                // in earlier chunks. For example, a 5000-byte write into a full first chunk of
                // 1024 calls this with 6024, giving max(2048, 6024 - 0) = 6024.
                newSize = Math.max(currentBuffer.length << 1, suggestedSize - flushedCount);
                flushedCount += currentBuffer.length;
            }
            bufferIndex++;

            currentBuffer = new byte[newSize];
            buffers.add(currentBuffer);
        }
    }

    @Override
    public void write(int oneByte) {
        synchronized (this) {
            int newcount = count + 1;
            int pos = count - flushedCount;
            // The current chunk is full, so open the next one and write at its start.
            if (pos == currentBuffer.length) {
                expandBuffer(newcount);
                pos = 0;
            }
            currentBuffer[pos] = (byte) oneByte;
            count = newcount;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int len) {
        // Comparing len with buffer.length - offset avoids the int overflow that offset + len
        // could hit.
        if (offset < 0 || offset > buffer.length || len < 0
                || len > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return;
        }
        synchronized (this) {
            int newcount = count + len;
            int remaining = len;
            int inBufferPos = count - flushedCount;
            while (remaining > 0) {
                //剩余容量
                int part = Math.min(remaining, currentBuffer.length
                        - inBufferPos);
                // offset + len - remaining is the next source byte not yet copied; each pass
                // copies as much as fits in the current chunk.
                System.arraycopy(buffer, offset + len - remaining,
                        currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    expandBuffer(newcount);
                    inBufferPos = 0;
                }
            }
            count = newcount;
        }
    }

    /**
     * close does nothing, so the stream stays writable afterwards.
     */
    @Override
    public void close() throws IOException {
    }

    public synchronized byte[] toByteArray() {
        if (this.count == 0) {
            // An empty stream returns one shared zero-length array.
            return EMPTY_BYTES;
        } else {
            byte[] bytes = new byte[this.count];
            int idx = 0;
            int index2Copy = 0;
            for (byte[] buf : this.buffers) {
                // The last chunk may be only partly filled, so copying stops once count bytes are
                // taken.
                int retainSize = Math.min(buf.length, this.count - index2Copy);
                System.arraycopy(buf, 0, bytes, idx, retainSize);
                idx += retainSize;
                index2Copy += retainSize;
                if (index2Copy == this.count) {
                    break;
                }
            }
            return bytes;
        }
    }

    @Override
    public String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(toByteArray());
    }

}
