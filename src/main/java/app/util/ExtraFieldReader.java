/*
 * Reads the gzip extra-field length and queues a step that reads exactly that many bytes.
 */
package app.util;

import java.nio.ByteOrder;

class ExtraFieldReader implements ByteStreamParser.ParsedCallback<byte[]> {
    ExtraFieldReader(HeaderReader header) {
        this.header = header;
    }

    final HeaderReader header;

    @Override
    public void parsed(byte[] xlen) {
        if (header.hasHeaderCrc)
            header.gzip.crc.update(xlen, 0, 2);
        // Masking makes the length unsigned, from 0 to 65535; the bytes {0x10, 0x00} give 16.
        int len = GzipSource.readShort(xlen, 0, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
        header.parser.addFixedLengthStep(len, new ExtraFieldBodyReader(this));
    }
}
