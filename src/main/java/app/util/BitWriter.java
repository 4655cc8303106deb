/*
 * Packs bit fields into bytes, most significant bit first. A partial byte builds up in buffer and
 * goes to an in-memory stream once all eight bits are used. takeBytes flushes the pending bits and
 * drains the stream. writeBytes appends whole bytes directly when aligned and otherwise routes
 * each one through writeBits.
 */
package app.util;

import java.io.ByteArrayOutputStream;

/**
 * Used to write sequences of single bits to a byte buffer.
 */
public final class BitWriter {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private byte buffer = 0;
    /**
     * Position of the next bit to set in buffer, counting down from 7 (the high bit); 7 means no
     * bits are pending.
     */
    private int bitIndex = 7;

    private void flushBuffer() {
        if (bitIndex < 7) {
            out.write(buffer);
            buffer = 0;
            bitIndex = 7;
        }
    }

    public byte[] takeBytes() {
        // A partly filled byte is flushed with its unused low bits left as zero, so writing bits
        // 101 with numBits 3 and then taking yields the single byte 0xA0.
        flushBuffer();
        byte[] data = out.toByteArray();
        out.reset();
        return data;
    }

    public void writeBits(int bits, int numBits) {
        // Rejects non-negative values too large for numBits, such as 8 with numBits 3; negative
        // values pass and only their low numBits bits are written, which lets writeBytes pass
        // sign-extended bytes.
        if (numBits < 32 && (bits >= (1 << numBits))) {
            String infoString = String.format("Truncating value %d to %d-bit integer", bits, numBits);
            throw new IllegalArgumentException(infoString);
        }

        for (int i = numBits - 1; i >= 0; i--) {
            if (((bits >> i) & 0x1) != 0) {
                buffer |= 0x1 << bitIndex;
            }

            bitIndex -= 1;
            if (bitIndex < 0) {
                flushBuffer();
            }
        }
    }

    public void writeByte(byte data) {
        writeBytes(new byte[]{ data });
    }

    public void writeBytes(byte[] data) {
        if (data == null) {
            return;
        }

        if (bitIndex < 7) {
            // Not on a byte boundary, do the slow path writing 8 bits at a time
            for (int i = 0; i < data.length; i++) {
                writeBits(data[i], 8);
            }
        } else {
            // On a byte boundary, just append exactly the bytes we need
            out.write(data, 0, data.length);
        }
    }

    @Override
    public String toString() {
        // Shows only bytes already emitted to the stream: bits still pending in buffer are left
        // out, and an empty stream prints --.
        byte[] bytes = out.toByteArray();
        if (bytes == null || bytes.length == 0) {
            return "--";
        } else {
            StringBuilder ret = new StringBuilder(3 * bytes.length);

            for (int i = 0; i < bytes.length; i++) {
                String byteString = String.format("%02X", (int) bytes[i] & 0xFF);
                ret.append(byteString);

                // Spaces in between each byte
                if (i < bytes.length - 1) {
                    ret.append(' ');
                }
            }

            return ret.toString();
        }
    }
}
