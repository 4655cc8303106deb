/*
 * Implements TaggedWriter over a DataOutputStream. Each tagged method writes the tag byte and then
 * the value in big-endian order, so writeTaggedShort(t, 0x0102) emits t, 0x01, 0x02.
 */
package com.alibaba.wukong.auth;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataOutputWriter implements TaggedWriter {

	private DataOutputStream out;

	public DataOutputWriter(OutputStream out) {
		this.out = new DataOutputStream(out);
	}


	public void write(byte[] b, int pos, int len) throws IOException {
		out.write(b, pos, len);
	}

	public void writeByte(byte value) throws IOException {
        // Only the low eight bits of the value are written.
        out.write(value);
	}

    public void writeTaggedByte(byte tag,byte value) throws IOException {
        out.write(tag);
        out.write(value);
    }

    public void writeTaggedShort(byte tag, short value) throws IOException  {
        out.write(tag);
        out.writeShort(value);
    }

    public void writeTaggedInt(byte tag, int value) throws IOException {
        out.write(tag);
        out.writeInt(value);
    }

    public void writeTaggedLong(byte tag,long value) throws IOException {
        out.write(tag);
        out.writeLong(value);
    }

    public void writeTaggedFloat(byte tag,float value) throws IOException {
        out.write(tag);
        out.writeFloat(value);
    }

    public void writeTaggedDouble(byte tag,double value) throws IOException {
        out.write(tag);
        out.writeDouble(value);
    }

    /**
     * Does nothing. Bytes reach the underlying stream as DataOutputStream passes them through, and
     * close flushes before closing.
     */
    @Override
    public void flush() throws IOException {

    }

    @Override
    public void close() throws IOException {
        out.close();
    }

}
