package app.util;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.SerializeUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public class ObjectUtils {

  /**
   * Arrays are copied first. A null from ArrayUtil.clone falls back to clone() for Cloneable objects,
   * otherwise to a serialization copy.
   */
  public static <T> T copyObject(T obj) {
    Object copy = ArrayUtil.clone(obj);

    if (copy == null) {
      if (obj instanceof Cloneable) {
        copy = ReflectUtil.invoke(obj, "clone");
      } else {
        copy = deepCopy(obj);
      }
    }

    return (T) copy;
  }

  public static <T> T deepCopy(T obj) {
    return SerializeUtil.clone(obj);
  }

  public static <T extends Comparable<? super T>> int compareValues(T get, T required) {
    return NullSafeCompare.compareNullsFirst(get, required);
  }

  public static <T extends CharSequence> T defaultIfEmptyText(T value, T defaultValue) {
    return StringUtils3.isEmpty(value) ? defaultValue : value;
  }

  public static <T> T defaultIfEmpty(T value, T defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  public static <T> T defaultIfEmptyGet(T value, Supplier<? extends T> defaultValueSupplier) {
    return isEmpty(value) ? defaultValueSupplier.get() : value;
  }

  public static <T> T deserialize(byte[] value) {
    return SerializeUtil.deserialize(value);
  }

  public static boolean valuesEqual(Object o1, Object o2) {
    // BigDecimal.equals treats 2.0 and 2.00 as different, so a pair of BigDecimals goes through
    // NumberUtil.equals; every other pair uses Objects.equals.
    if (o1 instanceof BigDecimal && o2 instanceof BigDecimal) {
      return NumberUtil.equals((BigDecimal) o1, (BigDecimal) o2);
    } else {
      return Objects.equals(o1, o2);
    }
  }

  public static boolean areEqual(Object o1, Object o2) {
    return valuesEqual(o1, o2);
  }

  public static boolean isSimpleType(Object value) {
    if (value == null) {
      return false;
    }

    return ClassUtil.isBasicType(value.getClass());
  }

  public static boolean isNotEmpty(Object value) {
    return !isEmpty(value);
  }

  public static boolean isEmpty(Object value) {
    // Null, an object whose equals(null) is true, or an empty string, collection, map or array
    // counts as empty.
    return value == null || value.equals(null) || ObjectUtil.isEmpty(value);
  }

  public static boolean isValidNumber(Object value) {
    if (value instanceof Number) {
      return NumberUtil.isValidNumber((Number) value);
    } else {
      // A value that is not a Number always counts as valid.
      return true;
    }
  }

  public static <T> byte[] serialize(T value) {
    return SerializeUtil.serialize(value);
  }

  public static String toDisplayString(Object value) {
    if (value == null) {
      return "null";
    }

    // A Map uses its own toString; everything else goes through Convert.toStr.
    if (value instanceof Map) {
      return value.toString();
    }

    return Convert.toStr(value);
  }
}
