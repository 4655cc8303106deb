/*
 * Encodes Java values into an in-memory byte buffer. The constructor chains a
 * ByteArrayOutputStream through DataOutputStream and DataOutputWriter into a MessagePacker. write
 * walks a value recursively and chooses a packer call by its class, and toByteArray returns what
 * has been written so far. Marshal objects become maps from field id to field value, the form
 * Converter rebuilds them from.
 */
package com.selrovel.idl;

import com.alibaba.wukong.auth.AuthException2;
import com.alibaba.wukong.auth.ClassMetaCache;
import com.alibaba.wukong.auth.Config2;
import com.alibaba.wukong.auth.DataOutputWriter;
import com.alibaba.wukong.auth.FieldDescriptor;
import com.alibaba.wukong.auth.MessagePacker;
import com.alibaba.wukong.auth.Typed;
import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class MessageWriter{
	ByteArrayOutputStream byteArrayOutputStream;
	DataOutputStream dataOutputStream;
	DataOutputWriter output;
	MessagePacker packer;

	public MessageWriter() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		byteArrayOutputStream = new ByteArrayOutputStream();
		dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		output = new DataOutputWriter(dataOutputStream);
		packer = new MessagePacker(output);
	}

	public byte[] toByteArray() {
		return byteArrayOutputStream.toByteArray();
	}

	public void writeMarshalObject(Class<?> clazz, Object authObject) throws IOException, IllegalAccessException {
        ClassMetaCache.ClassMeta classMeta = ClassMetaCache.getClassMeta(clazz);
        List<FieldDescriptor> fields = classMeta.fields;
        // An object with no fields is written as an empty array rather than a map.
        if(fields==null || fields.size()==0){
            packer.writeArrayHeader(0);
            packer.writeArrayEnd();
            return;
        }
        packer.writeMapHeader((short) fields.size());
		for (FieldDescriptor field : fields) {
			// Keys are the field ids narrowed to short; values are read with Field.get and encoded
			// recursively.
			packer.writeValue((short)field.fieldId);
			Object obj = field.field.get(authObject);
			write(obj);
		}
		packer.writeMapEnd();
	}
	
	@SuppressWarnings("unchecked")
    public void write(Object object) throws IOException, IllegalAccessException {
        if(object==null){
            packer.writeNil();
            return;
        }
		Class<?> clazz = object.getClass();

		// Marshal is tested before Map and List, so a Marshal that is also a collection is still
		// written field by field; Lists are copied to Object[] and take the array path.
		if (Marshal.class.isAssignableFrom(clazz)) {
			writeMarshalObject(clazz, object);
		} else if(object instanceof Map){
		    writeMap((Map<Object, Object>) object);
		}else if (object instanceof List) {
		    Object[] array0 = ((List<Object>)object).toArray();
			writeArray(array0.getClass(), array0);
		} else if (clazz.isArray()) {
			writeArray(clazz, object);
		} else if (clazz == String.class) {
			packer.writeString((String) object);
		} else if (clazz == Integer.class) {
			packer.writeValue((int)object);
		} else if (clazz == Short.class) {
			packer.writeValue((short)object);
		} else if (clazz == java.util.Date.class) {
            // Config2.enabled chooses whether the packer gets the Date itself or its millisecond
            // value.
            if (Config2.enabled)
                packer.writeDate((java.util.Date)object);
            else
                packer.writeDate(((java.util.Date)object).getTime());
		} else if (clazz == Long.class) {
			packer.writeValue((long)object);
		} else if (clazz == Boolean.class) {
			packer.writeValue((boolean)object);
		} else if (clazz == Float.class) {
			packer.writeValue((float)object);
		} else if (clazz == Double.class) {
			packer.writeValue((double)object);
		} else if (clazz == Byte.class) {
			packer.writeValue((byte)object);
		} else if (clazz.isEnum()) {
		    // Enums must implement Typed; the number from valueOf is written, which Converter maps
		    // back through the enum's static get(int).
		    packer.writeEnum(((Typed)object).valueOf());
		}else {
			throw new AuthException2("unknown objectype:" + clazz.getName());
		}
	}

	@SuppressWarnings("unchecked")
    private void writeArray(Class<?> clazz, Object object) throws IOException, IllegalAccessException {
	    // A byte[] goes out as raw bytes, which MessageReader returns as byte[] and Converter can
	    // turn into a UTF-8 String; every other array is written element by element.
	    if(clazz.getComponentType() == byte.class){
		    packer.writeRaw((byte[]) object);
		    return;
		}

		int size = Array.getLength(object);
        packer.writeArrayHeader(size);
		for (int i = 0; i < size; i++) {
			write(Array.get(object, i));
		}
		packer.writeArrayEnd();
	}
	private void writeMap(Map<Object, Object> map)  throws IOException, IllegalAccessException {
        packer.writeMapHeader(map.size());
        for (Map.Entry<Object, Object> e:map.entrySet()) {
            write(e.getKey());
            write(e.getValue());
        }
        packer.writeMapEnd();
    }
	
	public void close() {
		// Close errors are ignored; the bytes stay readable through toByteArray, because closing a
		// ByteArrayOutputStream has no effect.
		try {
			output.close();
			dataOutputStream.close();
		} catch (Exception e) {
		}
	}
}
