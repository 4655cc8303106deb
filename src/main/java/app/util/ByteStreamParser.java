/*
 * Splits a stream of incoming byte chunks by running a queue of parse steps, each only once enough
 * bytes are buffered. The parser registers itself as the emitter's data callback and moves every
 * arriving chunk into its own buffer. It then pops steps from the head of pendingSteps while the
 * buffer holds at least the head step's length. A step may return a follow-up step, which goes to
 * the front of the queue so it runs before the rest. Once the queue is empty, leftover bytes are
 * handed back to the caller's buffer.
 */
package app.util;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

public class ByteStreamParser implements DataCallback3 {
    /**
     * Applied to the buffer before every step, so multi-byte reads are big-endian unless this
     * field is changed.
     */
    ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    static Hashtable<Class, Method> methodCache = new Hashtable<Class, Method>();

    private ParseStep nullStep = new ParseStep(0) {
        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            parsedValues.add(null);
            return null;
        }
    };

    private ParseStep byteStep = new ParseStep(1) {
        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            parsedValues.add(bb.get());
            return null;
        }
    };

    private ParseStep shortStep = new ParseStep(2) {
        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            parsedValues.add(bb.getShort());
            return null;
        }
    };

    private ParseStep intStep = new ParseStep(4) {
        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            parsedValues.add(bb.getInt());
            return null;
        }
    };

    private ParseStep longStep = new ParseStep(8) {
        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            parsedValues.add(bb.getLong());
            return null;
        }
    };

    private ParsedCallback<byte[]> rawBytesHandler = new ParsedCallback<byte[]>() {
        @Override
        public void parsed(byte[] result) {
            parsedValues.add(result);
        }
    };

    private ParsedCallback<Buffer2> chunkHandler = new ParsedCallback<Buffer2>() {
        @Override
        public void parsed(Buffer2 chunk) {
            parsedValues.add(chunk);
        }
    };

    private ParsedCallback<byte[]> stringHandler = new ParsedCallback<byte[]>() {
        @Override
        public void parsed(byte[] result) {
            parsedValues.add(new String(result));
        }
    };

    /**
     * Steps run in the order they were added by the add...Step methods; a step that still needs
     * input stays at the head through the follow-up it returns.
     */
    private LinkedList<ParseStep> pendingSteps = new LinkedList<ParseStep>();
    private ArrayList<Object> parsedValues = new ArrayList<Object>();

    Buffer2 buffer = new Buffer2();
    DataEmitter2 input;

    public ByteStreamParser(DataEmitter2 emitter) {
        this.input = emitter;
        // From here on, chunks from the emitter reach onDataAvailable.
        emitter.setDataCallback(this);
    }

    @Override
    public void onDataAvailable(DataEmitter2 emitter, Buffer2 bb) {
        // transfer all the data to the local buffer
        bb.transferTo(buffer);

        // Example: with one FixedLengthStep of 4 queued, a 3-byte chunk only accumulates (3 < 4).
        // A following 2-byte chunk brings remaining to 5, the step reads 4 bytes, the queue
        // empties and the 1 leftover byte is transferred back into bb.
        while (pendingSteps.size() > 0 && buffer.remaining() >= pendingSteps.peek().length) {
            // ensure that the buffer has the correct endianness
            buffer.order(byteOrder);
            ParseStep step = pendingSteps.poll();
            // The step is removed before parse runs, so a step that returns itself is put back
            // once rather than duplicated.
            ParseStep next = step.parse(emitter, buffer);
            if (next != null)
                pendingSteps.addFirst(next);
        }

        // if the parsing was complete, or if it has not begun, push
        // the original bb back, and send it on.
        if (pendingSteps.size() == 0)
            buffer.transferTo(bb);
    }

    /**
     * Queues a step that waits until length bytes are buffered and then hands them to handler as
     * one array; returns this so calls can be chained.
     */
    public ByteStreamParser addFixedLengthStep(int length,
                                               ParsedCallback<byte[]> handler) {
        pendingSteps.add(new FixedLengthStep(length, handler));
        return this;
    }

    /**
     * Queues a step that forwards the bytes before the delimiter to next, possibly across several
     * chunks, and drops the delimiter byte itself.
     */
    public ByteStreamParser addDelimiterStep(byte delimiter, DataCallback3 next) {
        pendingSteps.add(new DelimiterStep(delimiter, next));
        return this;
    }

    /**
     * Declares length 1, so it runs whenever at least one byte is buffered, and keeps re-queueing
     * itself until the delimiter has been seen.
     */
    static class DelimiterStep extends ParseStep {
        byte delimiter;
        DataCallback3 next;
        public DelimiterStep(byte delimiter, DataCallback3 handler) {
            super(1);
            this.delimiter = delimiter;
            next = handler;
        }

        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            boolean found = true;
            Buffer2 nb = new Buffer2();
            // Each pass scans one backing ByteBuffer from its current position; mark and reset put
            // the position back after the scan so the bytes can still be copied.
            while (bb.bufferCount() > 0) {
                ByteBuffer b = bb.currentBuffer();
                ((Buffer) b).mark();

                int i = 0;
                while (b.remaining() > 0) {
                    found = b.get() == delimiter;
                    if (found)
                        break;
                    i++;
                }

                ((Buffer) b).reset();
                // On a hit the scanned buffer is pushed back, the i bytes before the delimiter
                // move to nb, and the delimiter is consumed. Example: with delimiter 10 and bytes
                // 65 66 10 67, i is 2, nb gets 65 66 and 67 stays buffered.
                if (found) {
                    bb.pushBack(b);
                    bb.readTo(nb, i);
                    // go past the delimiter
                    bb.get();
                    break;
                }
                // No delimiter in this buffer, so all of it goes to nb and the scan moves on to
                // the next buffer.
                nb.add(b);
            }

            // next receives what was gathered even when no delimiter was found, so one delimited
            // segment may arrive in several calls.
            next.onDataAvailable(emitter, nb);
            if (found)
                return null;

            // Returning this puts the step back at the front of the queue to continue with the
            // next chunk.
            return this;
        }
    }

    static class FixedLengthStep extends ParseStep {
        public FixedLengthStep(int length, ParsedCallback<byte[]> handler) {
            super(length);
            // The check comes after super because Java requires the super call first; a zero or
            // negative length is rejected.
            if (length <= 0)
                throw new IllegalArgumentException("length should be > 0");
            this.handler = handler;
        }

        ParsedCallback<byte[]> handler;

        @Override
        public ParseStep parse(DataEmitter2 emitter, Buffer2 bb) {
            // onDataAvailable calls this only once remaining is at least length, so the read is
            // fully covered.
            byte[] result = new byte[length];
            bb.get(result);
            handler.parsed(result);
            return null;
        }
    }

    public static interface ParsedCallback<T> {
        public void parsed(T result);
    }

    /**
     * length is the minimum number of buffered bytes before parse may be called; parse returns a
     * step to run next, or null when done.
     */
    abstract static class ParseStep {
        int length;

        public ParseStep(int length) {
            this.length = length;
        }

        public abstract ParseStep parse(final DataEmitter2 emitter, Buffer2 bb);
    }
}
