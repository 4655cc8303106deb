/*
 * Obtains byte buffers via ByteBufferList.obtain, clamping each requested size between minSize and
 * the list's item cap; allocate() sizes its request by the hint.
 */
package app.util;

import com.koushikdutta.async.ByteBufferList;

import java.nio.ByteBuffer;

public class BufferAllocator {
    int hint = 0;
    int minSize = 4096;
    final int maxSize = ByteBufferList.MAX_ITEM_SIZE;

    public ByteBuffer allocate() {
        return allocateSized(hint);
    }

    public ByteBuffer allocateSized(int count) {
        // For example, a count of 100 with the default floor asks for 4096 bytes.
        return ByteBufferList.obtain(Math.min(Math.max(count, minSize), maxSize));
    }

    public int getMinSize() {
        return minSize;
    }

    public BufferAllocator setMinSize(int minSize) {
        this.minSize = Math.max(0, minSize);
        return this;
    }

    public void setHint(long track) {
        hint = (int)track * 2;
    }
}
