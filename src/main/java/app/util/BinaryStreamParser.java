/*
 * Parses a byte stream from an AsyncSocket2 by queueing chunk handlers that each wait for a
 * minimum number of bytes. The constructor registers the parser as the socket's data callback, so
 * every arrival goes to handle. handle moves the bytes into a persistent buffer and runs queued
 * handlers from the head while enough bytes are buffered. A handler returns null when done, or
 * returns a handler that is pushed back to the head and runs next. Handlers must therefore be
 * queued in the order their fields appear in the stream.
 */
package app.util;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

public class BinaryStreamParser implements ActionHandler {
    AsyncSocket2 source;


    static class FixedLengthChunk extends ChunkHandler {
        ChunkCallback<byte[]> callback;

        public FixedLengthChunk(int length, ChunkCallback<byte[]> callback) {
            super(length);
            // Zero or negative lengths are rejected, so a fixed chunk always waits for at least
            // one byte.
            if (length <= 0)
                throw new IllegalArgumentException("length should be > 0");
            this.callback = callback;
        }

        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            // handle only runs once chunkLength bytes are buffered, so the read fills the whole
            // array.
            byte[] chunk = new byte[chunkLength];
            bb.read(chunk);
            callback.parsed(chunk);
            return null;
        }
    }

    /**
     * Its length of 1 makes it run as soon as any byte is buffered. The next callback gets the
     * bytes before the delimiter, and may get them over several calls when the delimiter has not
     * arrived yet.
     */
    static class DelimitedChunk extends ChunkHandler {
        byte delimiter;
        ActionHandler nextCallback;

        public DelimitedChunk(byte delimiter, ActionHandler nextCallback) {
            super(1);
            this.delimiter = delimiter;
            this.nextCallback = nextCallback;
        }

        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            ByteBuffer bbb;
            int skip = 0;
            boolean end = true;
            ChunkedBuffer collect = new ChunkedBuffer();
            while (bb.size() > 0) {
                bbb = bb.remove();
                // mark and the reset below let the scan count bytes without consuming them; for a
                // piece a, b, delimiter, c the scan stops with skip 2.
                bbb.mark();
                skip = 0;
                while (bbb.remaining() > 0) {
                    end = bbb.get() == delimiter;
                    if (end)
                        break;
                    skip++;
                }
                bbb.reset();
                if (end) {
                    // The piece goes back to the front so the two bytes before the delimiter move
                    // to collect, getByte drops the delimiter, and c stays buffered.
                    bb.addFirst(bbb);
                    bb.moveTo(collect, skip);
                    bb.getByte();
                    break;
                } else {
                    collect.add(bbb);
                }
            }

            nextCallback.handle(source, collect);

            if (end) {
                return null;
            }
            // Without a delimiter, all buffered bytes were handed on, and this handler returns
            // itself to wait at the queue head for more data.
            return this;
        }
    }

    private ChunkHandler emptyChunk = new ChunkHandler(0) {
        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            results.add(null);
            return null;
        }
    };

    private ChunkHandler byteChunk = new ChunkHandler(1) {
        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            results.add(bb.getByte());
            return null;
        }
    };

    private ChunkHandler shortChunk = new ChunkHandler(2) {
        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            results.add(bb.getShort());
            return null;
        }
    };

    private ChunkHandler intChunk = new ChunkHandler(4) {
        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            results.add(bb.getInt());
            return null;
        }
    };

    private ChunkHandler longChunk = new ChunkHandler(8) {
        @Override
        public ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb) {
            results.add(bb.getLong());
            return null;
        }
    };

    private ChunkCallback<byte[]> bytesCallback = new ChunkCallback<byte[]>() {
        @Override
        public void parsed(byte[] chunk) {
            results.add(chunk);
        }
    };

    private ChunkCallback<ChunkedBuffer> rawCallback = new ChunkCallback<ChunkedBuffer>() {
        @Override
        public void parsed(ChunkedBuffer chunk) {
            results.add(chunk);
        }
    };

    private ChunkCallback<byte[]> stringCallback = new ChunkCallback<byte[]>() {
        @Override
        public void parsed(byte[] chunk) {
            results.add(new String(chunk));
        }
    };

    private LinkedList<ChunkHandler> pendingChunks = new LinkedList<ChunkHandler>();
    private ArrayList<Object> results = new ArrayList<Object>();

    abstract static class ChunkHandler {
        int chunkLength;

        public ChunkHandler(int chunkLength) {
            this.chunkLength = chunkLength;
        }

        public abstract ChunkHandler handle(AsyncSocket2 source, ChunkedBuffer bb);
    }

    public BinaryStreamParser(AsyncSocket2 source) {
        this.source = source;
        source.setDataCallback(this);
    }

    public interface ChunkCallback<T> {
        void parsed(T chunk);
    }

    public BinaryStreamParser addFixedChunk(int length, ChunkCallback<byte[]> nextCallback) {
        pendingChunks.add(new FixedLengthChunk(length, nextCallback));
        return this;
    }

    public BinaryStreamParser addDelimitedChunk(byte delimiter, ActionHandler nextCallback) {
        pendingChunks.add(new DelimitedChunk(delimiter, nextCallback));
        return this;
    }

    /**
     * Applied before each handler, so with the big-endian default the bytes 00 01 read as the
     * short 1.
     */
    ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    ChunkedBuffer buffer = new ChunkedBuffer();

    @Override
    public void handle(AsyncSocket2 source, ChunkedBuffer bb) {
        bb.moveAllTo(buffer);

        // For example, a head handler needing 4 bytes with only 3 buffered stops the loop until
        // the next arrival.
        while (pendingChunks.size() > 0 && buffer.remaining() >= pendingChunks.peek().chunkLength) {
            buffer.order(byteOrder);
            ChunkHandler next = pendingChunks.poll().handle(source, buffer);
            if (next != null)
                pendingChunks.addFirst(next);
        }

        // Once the queue is empty, unconsumed bytes are moved back into the caller's buffer.
        if (pendingChunks.size() == 0)
            buffer.moveAllTo(bb);
    }

    static Hashtable<Class, Method> methodCache = new Hashtable<Class, Method>();
}
