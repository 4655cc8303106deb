/*
 * Each write emits a tag and payload through TaggedWriter and then calls counted, which lowers the
 * remaining count of the innermost open array or map on ContainerStack. Headers count as one
 * element of their parent before pushing their own count, and the matching end call checks that
 * count reached zero. All integer widths go through writeLong, so the shortest encoding is always
 * chosen. Calls must nest: every writeArrayHeader or writeMapHeader needs its element writes and
 * then its end call.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * Writes values in the packed (MessagePack-style) form that com.selrovel.idl.MessageReader reads:
 * nil c0, false c2, true c3, date c1 + 8-byte millis, the shortest integer form (fixint,
 * d0-d3), float ca, double cb, raw/string a0-bf/da/db, array 90-9f/dc/dd, map 80-8f/de/df. Every
 * multi-byte value is big-endian. Array and map ends check that the header's count was written.
 */
public class MessagePacker extends AbstractPacker {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final TaggedWriter out;
    /**
     * Counts of the open arrays and maps, innermost on top; empty at top level, where counted
     * changes nothing.
     */
    private final ContainerStack stack = new ContainerStack();

    public MessagePacker(TaggedWriter out) {
        this.out = out;
    }

    /**
     * Every value or header written inside a container uses up one of that container's declared
     * elements.
     */
    private void counted() {
        if (stack.isArray() || stack.isObject()) {
            stack.decrementCount();
        }
    }

    public void writeNil() throws IOException {
        out.writeByte((byte) 0xc0);
        counted();
    }

    @Override
    public FlagWriter writeFlag(boolean nonNull) throws IOException {
        if (nonNull) {
            writeBoolean(true);
        } else {
            writeNil();
        }
        return this;
    }

    @Override
    public FlagWriter writeNullableFlag(boolean value) throws IOException {
        if (value) {
            writeBoolean(false);
        } else {
            writeNil();
        }
        return this;
    }

    @Override
    public FlagWriter writeEnd() throws IOException {
        writeNil();
        return this;
    }

    @Override
    protected void writeBoolean(boolean value) throws IOException {
        out.writeByte(value ? (byte) 0xc3 : (byte) 0xc2);
        counted();
    }

    @Override
    protected void writeByte(byte value) throws IOException {
        // Widened to long so the shortest form is picked: byte 100 goes as the single fixint byte
        // 0x64.
        writeLong(value);
    }

    @Override
    protected void writeShort(short value) throws IOException {
        writeLong(value);
    }

    @Override
    protected void writeInt(int value) throws IOException {
        writeLong(value);
    }

    @Override
    protected void writeLong(long value) throws IOException {
        // Example: 200 is above the fixint and byte ranges, so it goes as d1 00 c8; -20 fits the
        // negative fixint and goes as 0xec; -100 goes as d0 9c.
        if (value >= 0 && value <= 127 || value >= -32 && value < 0) {
            out.writeByte((byte) value);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            out.writeTaggedByte((byte) 0xd0, (byte) value);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            out.writeTaggedShort((byte) 0xd1, (short) value);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            out.writeTaggedInt((byte) 0xd2, (int) value);
        } else {
            out.writeTaggedLong((byte) 0xd3, value);
        }
        counted();
    }

    @Override
    protected void writeFloat(float value) throws IOException {
        out.writeTaggedFloat((byte) 0xca, value);
        counted();
    }

    @Override
    protected void writeDouble(double value) throws IOException {
        out.writeTaggedDouble((byte) 0xcb, value);
        counted();
    }

    @Override
    public void writeDate(Date value) throws IOException {
        // A date goes as its epoch milliseconds.
        writeDate(value.getTime());
    }

    public void writeDate(long millis) throws IOException {
        out.writeTaggedLong((byte) 0xc1, millis);
        counted();
    }

    @Override
    protected void writeByteArray(byte[] b, int offset, int length) throws IOException {
        // The header counts bytes: a 40-byte string takes da 00 28, and 40000 bytes still use da
        // because the short cast keeps the low 16 bits, 0x9c40.
        if (length < 32) {
            out.writeByte((byte) (0xa0 | length));
        } else if (length < 65536) {
            out.writeTaggedShort((byte) 0xda, (short) length);
        } else {
            out.writeTaggedInt((byte) 0xdb, length);
        }
        // A zero length writes only the header, so an empty string is the single byte a0.
        if (length > 0) {
            out.write(b, offset, length);
        }
        counted();
    }

    @Override
    public void writeString(String value) throws IOException {
        // UTF-8 bytes, so a character outside ASCII adds more than one to the length in the
        // header.
        writeByteArray(value.getBytes(UTF8));
    }

    public void writeRaw(byte[] value) throws IOException {
        writeByteArray(value);
    }

    public void writeValue(boolean value) throws IOException {
        writeBoolean(value);
    }

    public void writeValue(byte value) throws IOException {
        writeLong(value);
    }

    public void writeValue(short value) throws IOException {
        writeLong(value);
    }

    public void writeValue(int value) throws IOException {
        writeLong(value);
    }

    public void writeValue(long value) throws IOException {
        writeLong(value);
    }

    public void writeValue(float value) throws IOException {
        writeFloat(value);
    }

    public void writeValue(double value) throws IOException {
        writeDouble(value);
    }

    /** An enum goes as its Typed number. */
    public void writeEnum(int value) throws IOException {
        writeLong(value);
    }

    /**
     * Example: 3 elements give 0x93, 16 give dc 00 10.
     */
    public void writeArrayHeader(int size) throws IOException {
        if (size < 16) {
            out.writeByte((byte) (0x90 | size));
        } else if (size < 65536) {
            out.writeTaggedShort((byte) 0xdc, (short) size);
        } else {
            out.writeTaggedInt((byte) 0xdd, size);
        }
        // The header is counted against the parent before the push; pushing first would spend one
        // of this array's own elements.
        counted();
        stack.pushArray(size);
    }

    public void writeArrayEnd() throws IOException {
        // Thrown when the innermost container is not an array or fewer elements than declared were
        // written.
        if (!stack.isArray() || stack.currentCount() != 0) {
            throw new IOException("array end does not match its header");
        }
        stack.pop();
    }

    public void writeMapHeader(int size) throws IOException {
        if (size < 16) {
            out.writeByte((byte) (0x80 | size));
        } else if (size < 65536) {
            out.writeTaggedShort((byte) 0xde, (short) size);
        } else {
            out.writeTaggedInt((byte) 0xdf, size);
        }
        counted();
        stack.pushObject(size);
    }

    public void writeMapEnd() throws IOException {
        // The same check for a map; the stack decides how many writes a map of size n expects.
        if (!stack.isObject() || stack.currentCount() != 0) {
            throw new IOException("map end does not match its header");
        }
        stack.pop();
    }
}
