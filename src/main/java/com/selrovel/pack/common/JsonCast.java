/*
 * Converts between bytes and objects with fastjson. Single values and positional lists of typed
 * values are parsed from the bytes. Objects are written as UTF-8 JSON through a writer set up by
 * getJSONResponseWriter, and the pack flag is not read.
 */
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * JsonCast
 */
public class JsonCast implements Cast {

    protected JsonCast() {
    }

    static SerializeWriter getJSONResponseWriter() {
        // Escapes slashes and tabs, writes repeated references in full rather than as reference
        // markers, and does not sort fields by name.
        SerializeWriter out = new SerializeWriter();
        out.config(SerializerFeature.WriteSlashAsSpecial, true);
        out.config(SerializerFeature.WriteTabAsSpecial, true);
        out.config(SerializerFeature.DisableCircularReferenceDetect, true);
        out.config(SerializerFeature.SortField, false);
        return out;
    }

    @Override
    public Object cast(final byte[] payload, final Type rType) throws IOException, Exception {
        return JSON.parseObject(payload, rType);
    }

    @Override
    public Object[] cast(final byte[] payload, final Type[] types) throws IOException, Exception {
        // Decodes the bytes with the platform default charset. Each element of the JSON array is
        // parsed with the type at the same position in types.
        List<Object> ret = JSON.parseArray(new String(payload), types);
        return ret.toArray(new Object[ret.size()]);
    }

    @Override
    public byte[] cast(final Object object, boolean pack) throws IOException, Exception {
        byte[] bytes;
        // Null becomes an empty byte array, not the text "null".
        if (object == null) {
            bytes = new byte[0];
        } else {
            SerializeWriter writer = null;
            try {
                writer = getJSONResponseWriter();

                JSONSerializer serializer = new JSONSerializer(writer);
                serializer.write(object);
                bytes = writer.toBytes("UTF-8");

            } finally {
                // Errors from close are swallowed so they do not replace the result or an earlier
                // exception.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) { }
                }
            }
        }
        return bytes;
    }
}
