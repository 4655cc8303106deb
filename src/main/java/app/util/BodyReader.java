/*
 * Handles the zero-terminated name or comment of a gzip header. When the header CRC flag is set,
 * it adds every received byte to the running CRC, then releases the buffers and finishes the
 * header.
 */
package app.util;

import java.nio.ByteBuffer;

class BodyReader implements DataCallback3 {
    final HeaderReader header;
    
    BodyReader(HeaderReader header) {
        this.header = header;
    }

    @Override
    public void onDataAvailable(final DataEmitter2 emitter, final ByteBufferList2 bb) {
        if (header.hasHeaderCrc) {
            while (bb.size() > 0) {
                ByteBuffer b = bb.remove();
                // This reads straight from the backing array, so every buffer here must be
                // array-backed.
                header.gzip.crc.update(b.array(), b.arrayOffset() + b.position(), b.remaining());
                ByteBufferList2.reclaim(b);
            }
        }
        bb.recycle();
        header.finishHeader();
    }
}
