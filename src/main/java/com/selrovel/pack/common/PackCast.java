/*
 * Converts between bytes and objects in the MessageReader/MessageWriter format. Decoding reads
 * values from a stream over the whole payload, and Converter turns them into the requested types.
 * Encoding writes the object as one value, or, when pack is false, writes each element of an array
 * as its own value. That second form matches the multi-value decode.
 */
package com.selrovel.pack.common;

import com.alibaba.wukong.auth.BufferedDataReader;
import com.selrovel.idl.Converter;
import com.selrovel.idl.MessageReader;
import com.selrovel.idl.MessageWriter;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * PackCast
 */
public class PackCast implements Cast {

    protected PackCast() {
    }

    @Override
    public Object cast(final byte[] payload, final Type rType) throws Exception {
        ByteArrayInputStream bas = null;
        try {
            bas = new ByteArrayInputStream(payload);
            MessageReader reader = new MessageReader(new BufferedDataReader(bas, payload.length));
            // Reads only the first value; any further values in the payload are left unread.
            Object obj = reader.getNextValue();
            obj = Converter.castByType(rType, obj);
            return obj;
        } finally {
            if (bas != null) {
                try {
                    bas.close();
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public Object[] cast(final byte[] payload, final Type[] rTypes) throws Exception {
        ByteArrayInputStream bas = null;
        try {
            bas = new ByteArrayInputStream(payload);
            MessageReader reader = new MessageReader(new BufferedDataReader(bas, payload.length));

            List<Object> list = new ArrayList<Object>();
            while (reader.hasMore()) {
                Object obj = reader.getNextValue();
                list.add(obj);
            }
            // The value count must equal the type count: for example, 3 values for 2 types throws
            // "pack error" before any conversion.
            if (list.size() != rTypes.length) {
                throw new Exception("pack error");
            }
            return Converter.batchCast(rTypes, list.toArray());
        } finally {
            if (bas != null) {
                try {
                    bas.close();
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public byte[] cast(final Object object, boolean pack) throws Exception {
        MessageWriter writer = null;
        try {
            writer = new MessageWriter();
            // With pack true, even an array is written as a single value. With pack false,
            // Object[]{a, b} is written as a then b, so the multi-value cast can read them back
            // with one type each. A null object with pack false throws NullPointerException at
            // getClass.
            if (pack) {
                writer.write(object);
            } else {
                if (object.getClass().isArray()) {
                    // Array.getLength and Array.get also work on primitive arrays, boxing each
                    // element.
                    int len = Array.getLength(object);
                    for (int i = 0; i < len; i++) {
                        Object arg = Array.get(object, i);
                        writer.write(arg);
                    }
                } else {
                    writer.write(object);
                }
            }
            return writer.toByteArray();
        } finally {
            // Close errors are ignored so that the bytes already built are still returned.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {}
            }
        }
    }
}
