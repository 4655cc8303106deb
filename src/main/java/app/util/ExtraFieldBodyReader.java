/*
 * Receives the gzip extra field after its declared length has been read. It adds those bytes to
 * the header CRC when that flag is set, then moves on to the name and comment fields.
 */
package app.util;

class ExtraFieldBodyReader implements ByteStreamParser.ParsedCallback<byte[]> {
    final ExtraFieldReader extra;

    ExtraFieldBodyReader(ExtraFieldReader extra) {
        this.extra = extra;
    }

    @Override
    public void parsed(byte[] extraField) {
        if (extra.header.hasHeaderCrc)
            extra.header.gzip.crc.update(extraField, 0, extraField.length);

        extra.header.readOptionalFields();
    }
}
