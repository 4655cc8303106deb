/*
 * Compares the 2-byte gzip header CRC with the low 16 bits of the CRC32 taken over the header. On
 * a mismatch it reports an error and the header stays pending. On a match it resets the CRC and
 * returns the emitter to the filter.
 */
package app.util;

import java.io.IOException;
import java.nio.ByteOrder;

class TrailerReader implements ByteStreamParser.ParsedCallback<byte[]> {
    final HeaderReader header;

    TrailerReader(HeaderReader header) {
        this.header = header;
    }

    @Override
    public void parsed(final byte[] trailer) {
        short crc = (short)(header.gzip.crc.getValue() & 0xFFFF);
        short crcPart = GzipSource.readShort(trailer, 0, ByteOrder.LITTLE_ENDIAN);

        if (crc != crcPart) {
            header.gzip.reportException(new IOException("CRC mismatch"));
            return;
        }

        header.gzip.crc.reset();
        header.gzip.headerPending = false;
        header.gzip.setDataEmitter(header.emitter);
    }
}
