package com.taobao.phenix.toolbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of byte arrays capped at sizeLimit bytes in total. Every pooled buffer sits in both lists.
 */
public class ByteArrayPool2 {
    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    private List<byte[]> bufferLruList;
    /**
     * Kept in ascending length for first-fit lookup. bufferLruList keeps return order, oldest
     * first.
     */
    private List<byte[]> buffersBySize;

    /**
     * The total size of the buffers in the pool
     */
    private int currentSize;

    /**
     * The size limit of the pool
     */
    private final int sizeLimit;

    /** [Counter]: put count to pool */
    private int putCount;

    /** [Counter]: miss count for require byte buffer from pool */
    private int missCount;
    /** [Counter]: hits count for require byte buffer from pool */
    private int hitCount;
    /** [Counter]: evict count causing by buffer full */
    private int evictCount;

    /**
     * Compares buffers by size
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new SizeComparator();

    /**
     * @param sizeLimit the maximum size of the pool, in bytes
     */
    public ByteArrayPool2(int sizeLimit) {
        bufferLruList = new LinkedList<byte[]>();
        buffersBySize = new ArrayList<byte[]>(64);
        currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocates a new one if a pooled one is not available.
     *
     * @param len the minimum size of the returned buffer
     * @return a byte[] buffer is at least as big as the request
     */
    public synchronized byte[] getBuf(int len) {
        byte[] buf;
        // Takes the smallest buffer that fits, so the result may be longer than len.
        for (int i = 0; i < buffersBySize.size(); i++) {
            buf = buffersBySize.get(i);
            if (buf.length < len) {
                // Doesn't fit, so loop again with the next size up.
                continue;
            }
            currentSize -= buf.length;
            buffersBySize.remove(i);
            bufferLruList.remove(buf);
            ++hitCount;
            PhenixLog.debug("PHENIX.ALL", "[ByteArrayPool] success get buffer from pool, len:%d -> req:%d", buf.length, len);
            logStats();
            return buf;
        }

        // Couldn't find a fit, so allocate a new buffer (it will be
        // deposited into the pool on return).
        ++missCount;
        PhenixLog.debug("PHENIX.ALL", "[ByteArrayPool] failed get buffer from pool, req:%d", len);
        logStats();
        // A miss allocates exactly len bytes, which count toward currentSize only once returned.
        buf = new byte[len];
        return buf;
    }

    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would exceed its allotted size.
     *
     * @param buf the buffer to return to the pool.
     */
    public synchronized void returnBuf(byte[] buf) {
        // Null buffers, and single buffers larger than the whole limit, are dropped.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        ++putCount;
        bufferLruList.add(buf);
        // The insertion point keeps buffersBySize sorted; equal lengths go wherever the search
        // lands.
        int pos = Collections.binarySearch(buffersBySize, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        // Trimmed after adding, so the new buffer counts toward the limit and may push out older
        // ones.
        trim();
        PhenixLog.debug("PHENIX.ALL", "[ByteArrayPool] recycle a buffer into pool, len:%d", buf.length);
    }

    /**
     *  will always success: returns the largest pooled buffer, or a new one if the pool is empty
     */
    public synchronized byte[] getLargestBuf() {
        byte[] buf;
        if (buffersBySize.size() > 0) {
            // The largest buffer is last in the ascending list.
            buf = buffersBySize.remove(buffersBySize.size() - 1);
            currentSize -= buf.length;
            bufferLruList.remove(buf);
            ++hitCount;
            PhenixLog.debug("PHENIX.ALL", "[ByteArrayPool] success getMaxBuf from pool, len:%d", buf.length);
            logStats();
        } else {
            ++missCount;
            PhenixLog.debug("PHENIX.ALL", "[ByteArrayPool] failed getMaxBuf from pool, mBuffersBySize size 0");
            logStats();
            // On an empty pool, a fresh 40960-byte buffer is returned, not counted in currentSize.
            buf = new byte[1024*40];
        }
        return buf;
    }

    /**
     * Removes buffers from the pool until it is under its size limit.
     */
    private synchronized void trim() {
        while (currentSize > sizeLimit) {
            // Evicts the oldest returned buffer first, whatever its size.
            byte[] buf = bufferLruList.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
            ++evictCount;
        }
    }

    private void logStats() {
        PhenixLog.info("PHENIX.ALL", "[ByteArrayPool] %d/%d , puts:%d, misses:%d, hits:%d, evicts:%d",
                        currentSize, sizeLimit, putCount, missCount, hitCount, evictCount);
    }
}
