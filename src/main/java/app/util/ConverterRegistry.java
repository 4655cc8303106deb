package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 转换器注册表，按字符串标识保存对应的转换器。
 */
public final class ConverterRegistry {

    /**
     * 存储“标识 → 转换器”的映射关系。
     */
    private static final Map<String, Converter> registry = new HashMap<>();

    /**
     * 转换器接口。
     */
    public interface Converter {
        /**
         * 执行转换逻辑。
         *
         * @param response 待转换的对象
         * @return 转换后的结果字符串
         */
        String convert(ConvertSource response);
    }

    /**
     * 获取当前全部注册的标识与转换器映射表。
     *
     * @return 注册表映射关系
     */
    public static Map<String, Converter> getRegistry() {
        // Returns the live static map, not a copy; edits through it change the registry.
        return registry;
    }

    /**
     * 注册一个标识与转换器的映射。
     *
     * @param token    标识
     * @param converter 标识对应的转换器
     */
    public static void register(String token, Converter converter) {
        // A repeated token replaces its earlier converter; HashMap also accepts a null token.
        registry.put(token, converter);
    }
}
