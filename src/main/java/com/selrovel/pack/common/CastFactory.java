package com.selrovel.pack.common;

/**
 * CastFactory
 */
public final class CastFactory {

    private static Cast jsonCast = new JsonCast();
    private static Cast packCast = new PackCast();

    /**
     * 获得数据序列化对象
     * @param dt 类型
     * @return Cast 数据序列化对象
     */
    public static Cast getCast(final String dt) {
        // Only an exact "j" selects JSON. A null or any other value gets the pack codec.
        return (dt != null && dt.equals("j")) ? jsonCast : packCast;
    }

    /**
     * 私有构造器
     */
    private CastFactory() {
    }
}
