/*
 * Inflates compressed chunks as they arrive and forwards the decompressed bytes downstream through
 * DataEmitterUtil.feed. Each call drains the incoming Buffer2 and feeds each chunk to one
 * long-lived Inflater, collecting output in the output field. Any exception goes to report, which
 * ends the inflater, so it cannot inflate later data.
 */
package app.util;

import com.android.async.http.filter.DataRemainingException;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

/**
 * Decompresses (inflates) incoming data
 */
public class InflaterDataFilter extends ThrottledDataEmitter {
    private Inflater inflater;

    Buffer2 output = new Buffer2();

    public InflaterDataFilter() {
        this(new Inflater());
    }

    public InflaterDataFilter(Inflater inf) {
        inflater = inf;
    }

    @Override
    public void onDataAvailable(DataEmitter2 emitter, Buffer2 bb) {
        try {
            // Starting output capacity is twice the compressed size, e.g. 100 input bytes give a
            // 200-byte buffer.
            ByteBuffer eb = Buffer2.allocate(bb.remaining() * 2);

            while (bb.getBufferCount() > 0) {
                ByteBuffer b = bb.removeFirst();

                if (b.hasRemaining()) {
                    b.remaining();
                    inflater.setInput(b.array(), b.arrayOffset() + b.position(), b.remaining());

                    do {
                        int read = inflater.inflate(eb.array(), eb.arrayOffset() + eb.position(), eb.remaining());
                        eb.position(eb.position() + read);
                        if (!eb.hasRemaining()) {
                            eb.flip();
                            output.add(eb);
                            // A full buffer is queued and replaced with one of double capacity, so
                            // 200 becomes 400.
                            eb = Buffer2.allocate(eb.capacity() * 2);
                        }
                    } while (!inflater.needsInput() && !inflater.finished());
                }
                Buffer2.reclaim(b);
            }

            // The last, partly filled buffer is flipped and queued even when nothing was written
            // to it.
            eb.flip();
            output.add(eb);

            DataEmitterUtil.feed(this, output);
        } catch (Exception ex) {
            report(ex);
        }
    }

    @Override
    protected void report(Exception e) {
        // the remaining input must be read before the inflater is ended
        e = (e != null && inflater.getRemaining() > 0) ? new DataRemainingException("data still remaining in inflater", e) : e;
        inflater.end();
        super.report(e);
    }
}
