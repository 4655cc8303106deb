/*
 * Parses the gzip header in stages. parsed checks the fixed 10 bytes. An optional extra field then
 * goes through ExtraFieldReader and ExtraFieldBodyReader, and a name or comment goes through
 * BodyReader. Last, finishHeader either queues the 2-byte header CRC for TrailerReader or hands
 * the emitter back to GzipSource. When the header CRC flag is set, each stage adds its bytes to
 * the shared CRC in stream order, so the stages must run in this order.
 */
package app.util;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Locale;

class HeaderReader implements ByteStreamParser.ParsedCallback<byte[]> {
    final GzipSource gzip;
    final DataEmitter2 emitter;
    final ByteStreamParser parser;
    /**
     * Flag byte taken from offset 3; only its low bits are tested.
     */
    int flags;

    HeaderReader(GzipSource gzip, DataEmitter2 emitter, ByteStreamParser parser) {
        this.gzip = gzip;
        this.emitter = emitter;
        this.parser = parser;
    }

    boolean hasHeaderCrc;

    final void finishHeader() {
        if (hasHeaderCrc) {
            parser.addFixedLengthStep(2, new TrailerReader(this));
        } else {
            gzip.headerPending = false;
            gzip.setDataEmitter(emitter);
        }
    }

    final void readOptionalFields() {
        ByteStreamParser bpName = new ByteStreamParser(emitter);
        BodyReader bn = new BodyReader(this);
        if ((flags & 0x08) != 0) {
            bpName.addDelimiterStep((byte)0, bn);
        } else if ((flags & 0x10) != 0) {
            bpName.addDelimiterStep((byte)0, bn);
        } else {
            finishHeader();
        }
    }

    @Override
    public void parsed(byte[] header) {
        short magic = GzipSource.readShort(header, 0, ByteOrder.LITTLE_ENDIAN);

        // The header must start with the bytes 0x1F 0x8B read little-endian; anything else is
        // reported as an error.
        if (magic != (short) 0x8B1F) {
            gzip.reportException(new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", magic)));
            emitter.setDataCallback(new DataCallback3.NullDataCallback());
            return;
        }

        flags = header[3];
        hasHeaderCrc = (flags & 0x02) != 0;
        if (hasHeaderCrc)
            gzip.crc.update(header, 0, header.length);

        if ((flags & 0x04) != 0) {
            parser.addFixedLengthStep(2, new ExtraFieldReader(this));
        } else {
            readOptionalFields();
        }
    }
}
