/*
 * Reads primitives and raw bytes from an InputStream while counting consumed bytes against a
 * limit, which hasMore compares with. Raw reads and readByte are counted immediately. getShort
 * through getDouble load big-endian bytes into an eight-byte scratch buffer and are counted only
 * when advance is called. A caller must call advance after each typed get, or the next get reuses
 * the bytes already in scratch.
 */
package com.alibaba.wukong.auth;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BufferedDataReader implements DataReader {

    private final InputStream in;
    private byte[] scratch;

    private ByteBuffer scratchBuffer;
    
    private int scratchPos;

    private int readCount = 0;
    /**
     * With a limit of 10, hasMore stays true until readCount reaches ten.
     */
    private int limit = 0;

    public BufferedDataReader(InputStream in, int limit) {
        this.in = in;

        this.scratch = new byte[8];
        this.scratchBuffer = ByteBuffer.wrap(scratch);
        this.scratchPos = 0;
        this.limit = limit;
    }

    @Override
    public boolean hasMore() {
        return readCount < limit;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Loops until all len bytes are read, because one InputStream.read may return fewer. A
        // return of 0 or -1 ends with EOFException, and on success len is returned.
        int l = len;
        while (l > 0) {

            int size = in.read(b, off, l);

            if (size > 0) {
                addRead(size);
            } else {
                throw new EOFException();
            }

            l = l - size;
            off = off + size;
        }
        return len;
    }

    @Override
    public byte readByte() throws IOException {
        int b = in.read();
        if (b >= 0) {
            incrementRead();
            return (byte) b;
        } else {
            throw new EOFException();
        }
    }

    @Override
    public void advance() {
        // Counts the bytes held in scratch and empties it; after getInt this adds 4.
        addRead(scratchPos);
        scratchPos = 0;
    }

    private void fillScratch(int size) throws IOException {

        // Reads only the bytes still missing after scratchPos, so if scratch already holds size
        // bytes nothing is read. A negative read throws EOFException.
        while (scratchPos < size) {
            int r = in.read(scratch, scratchPos, size - scratchPos);
            if (r < 0) {
                throw new EOFException();
            }
            scratchPos += r;
        }
    }

    @Override
    public short getShort() throws IOException {
        fillScratch(2);
        // Reading at absolute index 0 leaves the buffer position unmoved, so scratch is always
        // read from its start; ByteBuffer.wrap uses big-endian order.
        return scratchBuffer.getShort(0);
    }

    @Override
    public int getInt() throws IOException {
        fillScratch(4);
        return scratchBuffer.getInt(0);
    }

    @Override
    public long getLong() throws IOException {
        fillScratch(8);
        return scratchBuffer.getLong(0);
    }

    @Override
    public float getFloat() throws IOException {
        fillScratch(4);
        return scratchBuffer.getFloat(0);
    }

    @Override
    public double getDouble() throws IOException {
        fillScratch(8);
        return scratchBuffer.getDouble(0);
    }

    protected final void addRead(int size) {
        readCount+=size;
    }

    protected final void incrementRead() {
        readCount++;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

}
