package app.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Typed reads by key, one getter per boxed type, each with a caller-supplied fallback. The returns
 * are boxed, so results can be null. getEnum takes the enum Class because E is erased at runtime
 * and cannot be recovered from the key or the default.
 */
public interface TypedGetter<K> {
    /**
     * 获取BigDecimal类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    BigDecimal getBigDecimal(K key, BigDecimal defaultValue);

    /**
     * 获取BigInteger类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    BigInteger getBigInteger(K key, BigInteger defaultValue);

    /**
     * 获取Boolean类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Boolean getBool(K key, Boolean defaultValue);

    /**
     * 获取Byte类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Byte getByte(K key, Byte defaultValue);

    /**
     * 获取Character类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Character getChar(K key, Character defaultValue);

    /**
     * 获取Date类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Date getDate(K key, Date defaultValue);

    /**
     * 获取Double类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Double getDouble(K key, Double defaultValue);

    /**
     * 获取Enum类型
     *
     * @param <E>          Enum类型
     * @param clazz        Enum的类
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    <E extends Enum<E>> E getEnum(Class<E> clazz, K key, E defaultValue);

    /**
     * 获取Float类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Float getFloat(K key, Float defaultValue);

    /**
     * 获取Int类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Integer getInt(K key, Integer defaultValue);

    /**
     * 获取Long类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Long getLong(K key, Long defaultValue);

    /**
     * 获取Object类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Object getObj(K key, Object defaultValue);

    /**
     * 获取Short类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    Short getShort(K key, Short defaultValue);

    /**
     * 获取String类型
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 结果
     */
    String getStr(K key, String defaultValue);
}
