/*
 * Provides the FlagWriter pack methods on top of a set of abstract typed write hooks that a
 * concrete packer supplies. Each pack method forwards its value to the matching write method and
 * returns this, so calls can be chained. Boxed and reference arguments are checked for null first.
 * A null value is written through writeEnd instead of its typed write. The primitive short, int
 * and long overloads write directly.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.util.Date;

public abstract class AbstractPacker implements FlagWriter {

    /**
     * Typed write hooks that a subclass implements; the pack methods in this class only call them
     * with non-null values.
     */
    protected abstract void writeDate(Date value) throws IOException;

    protected abstract void writeBoolean(boolean value) throws IOException;

    protected abstract void writeByte(byte value) throws IOException;

    protected abstract void writeByteArray(byte[] b, int offset, int length) throws IOException;

    protected abstract void writeDouble(double value) throws IOException;

    protected abstract void writeFloat(float value) throws IOException;

    protected abstract void writeInt(int value) throws IOException;

    protected abstract void writeLong(long value) throws IOException;

    protected abstract void writeShort(short value) throws IOException;

    protected abstract void writeString(String value) throws IOException;

    /**
     * Primitive overload: the value can't be null, so it goes straight to writeShort; packInt and
     * packLong below follow the same pattern.
     */
    @Override
    public FlagWriter packShort(short value) throws IOException {
        writeShort(value);
        return this;
    }

    @Override
    public FlagWriter packInt(int value) throws IOException {
        writeInt(value);
        return this;
    }

    @Override
    public FlagWriter packLong(long value) throws IOException {
        writeLong(value);
        return this;
    }

    /**
     * A null Boolean is written as writeEnd in place of a value; otherwise it is unboxed into
     * writeBoolean. Every boxed and reference overload below repeats this rule.
     */
    @Override
    public FlagWriter packBoolean(Boolean value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeBoolean(value);
        return this;
    }

    @Override
    public FlagWriter packByte(Byte value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeByte(value);
        return this;
    }

    @Override
    public FlagWriter packShort(Short value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeShort(value);
        return this;
    }

    @Override
    public FlagWriter packInt(Integer value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeInt(value);
        return this;
    }

    @Override
    public FlagWriter packLong(Long value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeLong(value);
        return this;
    }

    @Override
    public FlagWriter packFloat(Float value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeFloat(value);
        return this;
    }

    @Override
    public FlagWriter packDouble(Double value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeDouble(value);
        return this;
    }

    @Override
    public FlagWriter packByteArray(byte[] value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeByteArray(value);
        return this;
    }

    @Override
    public FlagWriter packString(String value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeString(value);
        return this;
    }

    @Override
    public FlagWriter packDate(Date value) throws IOException {
        if (value == null)
            writeEnd();
        else
            writeDate(value);
        return this;
    }

    /**
     * Writes true through writeFlag, not through the typed writeBoolean hook used by packBoolean.
     */
    @Override
    public FlagWriter packTrue() throws IOException {
        writeFlag(true);
        return this;
    }

    @Override
    public FlagWriter packFalse() throws IOException {
        writeNullableFlag(true);
        return this;
    }

    /**
     * Writes the whole array: for a 5-byte array this becomes writeByteArray(value, 0, 5). Within
     * this class it is reached only from packByteArray after the null check.
     */
    protected void writeByteArray(byte[] value) throws IOException {
        writeByteArray(value, 0, value.length);
    }
}
