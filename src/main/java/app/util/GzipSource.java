/*
 * Inflater-based filter that parses the gzip header before inflating. Inflater(true) expects raw
 * deflate data because the header readers consume the header separately.
 */
package app.util;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/*默认的true是Gzip*/
public class GzipSource extends InflaterDataFilter {

    boolean headerPending = true;
    protected CRC32 crc = new CRC32();

    public GzipSource() {
        super(new Inflater(true));
    }

    static short readShort(byte[] temp, int offset, ByteOrder order) {
        int a, b;
        if (order == ByteOrder.BIG_ENDIAN) {
            a = temp[offset] << 8;
            b = temp[offset + 1];
        }
        else {
            a = temp[offset + 1] << 8;
            b = temp[offset];
        }
        // Masking b keeps its sign bit from covering a, and the short cast keeps 16 bits.
        // Little-endian {0x1F, 0x8B} gives 0x8B1F.
        return (short)(b & 0xFF | a);
    }
    
    @Override
    public void onDataAvailable(final DataEmitter2 emitter, final ByteBufferList2 bb) {
        // Until the header readers clear this flag, each call queues a 10-byte header step on a
        // new parser instead of inflating.
        if (headerPending) {
            ByteStreamParser bp = new ByteStreamParser(emitter);
            bp.addFixedLengthStep(10, new HeaderReader(this, emitter, bp));
            return;
        }

        super.onDataAvailable(emitter, bb);
    }

}
