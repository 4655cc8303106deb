/*
 * Chainable writer: each method returns a FlagWriter so calls can be strung together, and each may
 * throw IOException. Alongside the pack methods for values it declares writeFlag,
 * writeNullableFlag and writeEnd, whose encoding is left to implementations.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.util.Date;

public interface FlagWriter {
    FlagWriter writeFlag(boolean nonNull) throws IOException;

    FlagWriter writeNullableFlag(boolean value) throws IOException;

    FlagWriter writeEnd() throws IOException;

    FlagWriter packShort(short value) throws IOException;

    FlagWriter packInt(int value) throws IOException;

    FlagWriter packLong(long value) throws IOException;

    /**
     * Boxed overloads can receive null, which the primitive packShort, packInt and packLong
     * cannot.
     */
    FlagWriter packBoolean(Boolean value) throws IOException;

    FlagWriter packByte(Byte value) throws IOException;

    FlagWriter packShort(Short value) throws IOException;

    FlagWriter packInt(Integer value) throws IOException;

    FlagWriter packLong(Long value) throws IOException;

    FlagWriter packFloat(Float value) throws IOException;

    FlagWriter packDouble(Double value) throws IOException;

    FlagWriter packByteArray(byte[] value) throws IOException;

    FlagWriter packString(String value) throws IOException;

    FlagWriter packDate(Date value) throws IOException;

    FlagWriter packTrue() throws IOException;

    FlagWriter packFalse() throws IOException;
}
