/*
 * Turns the loosely typed values that MessageReader decodes (numbers, byte arrays, Object arrays,
 * maps) into the Java types a caller asks for. convertBytes2Object reads one value and hands it to
 * castByType, which uses cast for plain classes and asList or asMap for List and Map generics.
 * cast then dispatches to array, Marshal-object, String or numeric conversion and recurses into
 * elements. Marshal objects are rebuilt from a map keyed by field id.
 */
package com.selrovel.idl;

import com.alibaba.wukong.auth.AuthException2;
import com.alibaba.wukong.auth.BufferedDataReader;
import com.alibaba.wukong.auth.ClassMetaCache;
import com.alibaba.wukong.auth.FieldDescriptor;
import com.taobao.verify.Verifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Converter {

	public Converter() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * Any read or conversion failure is printed and null is returned, so a decode error and an
	 * encoded nil both give null; the stream is closed in finally either way.
	 */
	public static Object convertBytes2Object(Class<?> returnType, byte[] bytes) {
		Object object = null;
		ByteArrayInputStream bai = new ByteArrayInputStream(bytes);
		try {
			BufferedDataReader reader = new BufferedDataReader(bai, bytes.length);
			MessageReader mreader = new MessageReader(reader);
			object = castByType(returnType, mreader.getNextValue());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				bai.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	public static Object cast(Class<?> type, Object object) throws Exception {
		if (object == null) {
			return null;
		}
		if (type.isArray()) {
			// Arrays are rebuilt element by element unless both sides have primitive components,
			// e.g. a byte[] for a byte[] target, which falls through to primitive and comes back
			// unchanged.
			if (!(type.getComponentType().isPrimitive() && object.getClass().getComponentType().isPrimitive()) ) {
				return asArray(type.getComponentType(), object);
			}
		} else if (Marshal.class.isAssignableFrom(type)) {
			return asMarshalObject(type, object);
		} else if (type == String.class && object instanceof byte[]) {
			return new String((byte[]) object, "UTF-8");
		} else if (type == List.class || type == Map.class) {
			throw new AuthException2("object can not be nest list & map:" + type);
		}
		return primitive(type, object);
	}
	
	static private Object primitive(Class<?> type, Object object) throws Exception {
		// Only a Number of a different class is converted, e.g. Integer 7 for long.class gives 7L
		// and a Long for Date is taken as epoch milliseconds; anything else is returned as is.
		if (object.getClass() != type && object instanceof Number) {
			Number number = (Number) object;
			if (type == Integer.class || type == int.class)
				return number.intValue();
			else if (type == Long.class || type == long.class)
				return number.longValue();
			else if (type == Short.class || type == short.class)
				return number.shortValue();
			else if (type == Float.class || type == float.class)
				return number.floatValue();
			else if (type == Double.class || type == double.class)
				return number.doubleValue();
			else if (type == Byte.class || type == byte.class)
				return number.byteValue();
			else if (type == java.util.Date.class) 
				return new java.util.Date(number.longValue());
			else if (type.isEnum()) {
				// Enums resolve through a public static get(int) method on the enum type, which
				// reflection requires to exist.
				Method m = type.getMethod("get", int.class);
				return m.invoke(null, number.intValue());
			}
		}
		return object;
	}
	
	public static Object asList(Class<?> elementType, Object object) throws Exception {
		if (object == null)
			return null;
		if(!object.getClass().isArray()){
			throw new AuthException2("object not Array " + object.getClass() + ", need:" + elementType);
		}
		List<Object> list = new ArrayList<Object>();
		int size = Array.getLength(object);
		for (int i = 0; i < size; i++) {
			list.add(cast(elementType, Array.get(object, i)));
		}
		return list;
	}

	public static Object asMap(Class<?> keyType, Class<?> valueType, Object object) throws Exception {
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
			map.put(cast(keyType, entry.getKey()), cast(valueType, entry.getValue()));
		}
		return map;
	}

	private static Object asArray(Class<?> elementType, Object object) throws Exception {
		if(!object.getClass().isArray()){
			throw new AuthException2("object not Array " + object.getClass() + ", need:" + elementType);
		}
		int size = Array.getLength(object);
		// Array.newInstance gives an array of the target component type, so Object[]{1, 2} cast to
		// int[] yields a real int[], with Array.set unboxing each converted element.
		Object newarray = Array.newInstance(elementType, size);
		for (int i = 0; i < size; i++) {
			Array.set(newarray, i, cast(elementType, Array.get(object, i)));
		}
		return newarray;
	}
	
	
	private static Object asMarshalObject(Class<?> type, Object object) throws Exception {
		if (!(object instanceof Map)) {
			throw new AuthException2("object not Map " + object.getClass() + ", need:" + type);
		}
		// The target needs an accessible no-argument constructor; entries are looked up by field
		// id, and absent or null entries leave decode uncalled for that field.
		Object obj = type.newInstance();
		ClassMetaCache.ClassMeta classMeta = ClassMetaCache.getClassMeta(type);
		Map<?, ?> valueMap = (Map<?, ?>) object;
		for (FieldDescriptor fd : classMeta.fields) {
			Object value = valueMap.get(fd.fieldId);
			if (value != null) {
				Object valueObj;
				// A Map field is expanded with its declared key and value type arguments only when
				// the value really is a map; List fields use their element type argument.
				if (fd.fieldType == Map.class && value instanceof Map) {
					ParameterizedType type_ = (ParameterizedType) fd.genericType;
					valueObj = asMap((Class<?>)type_.getActualTypeArguments()[0], (Class<?>)type_.getActualTypeArguments()[1], value);
				} else if (fd.fieldType == List.class) {
					ParameterizedType type_ = (ParameterizedType) fd.genericType;
					valueObj = asList((Class<?>)type_.getActualTypeArguments()[0], value);
				} else {
					valueObj = cast(fd.fieldType, value);
				}
				// A field that decode rejects is printed and skipped, so one bad field does not
				// abort the whole object.
				try {
	                ((Marshal)obj).decode(fd.fieldId, valueObj);
				} catch (Exception e) {
					System.out.println("set feild fail:" + e.getMessage());
				}
			}
		}
		return obj;
	}

	public static Object[] batchCast(Type[] paramTypes, Object[] objs) throws Exception {
		// Each parameter type is paired with the value at the same index, so the counts must match
		// exactly.
		if (paramTypes.length != objs.length)
			throw new AuthException2("types num is not match values");

		List<Object> newParams = new ArrayList<Object>(paramTypes.length);
        
		for (int i = 0; i < paramTypes.length; i++) {
			Type realType = paramTypes[i];
			newParams.add(castByType(realType, objs[i]));
		}

		return newParams.toArray();
	}
	
	public static Object castByType(Type realType, Object obj) throws Exception {
		if(realType instanceof Class<?>){
			return Converter.cast((Class<?>) realType, obj);
		}
		if (realType instanceof ParameterizedType) {
			ParameterizedType type_ = (ParameterizedType) realType;
			Type parameterType = type_.getRawType();
			// Only List<X> and Map<K,V> with plain class arguments work; List<List<X>> fails on
			// the cast of its argument, and other raw types such as Set reach the final throw.
			if(parameterType instanceof Class<?>){
				Class<?> parameterType_ = (Class<?>) parameterType;
				if (parameterType_ == List.class)
					return Converter.asList((Class<?>) type_.getActualTypeArguments()[0], obj);
				else if (parameterType_ == Map.class)
					return Converter.asMap(
							(Class<?>) type_.getActualTypeArguments()[0],
							(Class<?>) type_.getActualTypeArguments()[1],
							obj);
			}
		} else {
			// Type variables, wildcards and generic array types are refused here.
			throw new AuthException2("type forbbinden :" + realType);
		}
		throw new AuthException2("type can not be nest generic type");
	}
}
