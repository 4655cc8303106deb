/*
 * Fills string templates in two ways: formatWithMap replaces each {key} with the map's value, and
 * format and formatWithToken replace placeholders in order with positional arguments.
 * formatWithToken scans left to right, copying text between placeholders into a builder and
 * converting each argument with StrUtil.utf8Str. A backslash before the token escapes it, and a
 * double backslash keeps it active.
 */
package app.util;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Map;

/**
 * 字符串模板，在很多地方都需要类似的模板性的字符串结构
 */
public class StringTemplates {

    /**
     * 根据Map填充模板，模板中的{key}替换为对应的值
     * @param template   字符模板
     * @param map        参数值
     * @param ignoreNull 是否忽略值为null的参数
     * @return 填充后的字符串
     */
    public static String formatWithMap(CharSequence template, Map<?, ?> map, boolean ignoreNull) {
        if (template == null) {
            return null;
        }

        // A null or empty map returns the template text unchanged.
        if (map == null || map.isEmpty()) {
            return template.toString();
        }

        String template2 = template.toString();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String value = StrUtil.utf8Str(entry.getValue());
            // With ignoreNull, a null value leaves its {key} in the text.
            if (value == null && ignoreNull) {
                continue;
            }
            // The key is wrapped in braces, e.g. key name targets {name}.
            template2 = StringUtils3.replace(template2, "{" + entry.getKey() + "}", value);
        }
        return template2;
    }

    /**
     * 字符模板，使用{}表示参数，例如
     * <ul>
     * <li>template：Today is {}, the weather is {}</li>
     * <li>args：2025, sunny</li>
     * <li>结果：Today is 2025, the weather is sunny</li>
     * </ul>
     *
     * @param template 字符模板。
     * @param args     参数值。
     * @return 格式化后的字符串。
     * @see #formatWithToken(String, String, Object...)
     */
    public static String format(String template, Object... args) {
        return formatWithToken(template, "{}", args);
    }

    /**
     * 字符模板，使用token表示参数，token前加\表示转义
     *
     * @param template    字符模板。
     * @param token 占位符。
     * @param args 参数值。
     * @return 格式化后的字符串。
     */
    public static String formatWithToken(String template, String token, Object... args) {
        // Null or empty template or token, or no arguments, returns the template as is.
        if (StringUtils3.isEmpty(template) || StringUtils3.isEmpty(token) || ArrayUtil.isEmpty(args)) {
            return template;
        }

        int strPatternLength = template.length();
        int delimLength = token.length();
        StringBuilder builder = new StringBuilder(strPatternLength + 50);

        int handledPosition = 0;
        int delimIndex;
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            delimIndex = template.indexOf(token, handledPosition);
            if (delimIndex == -1) {
                // No token at all returns the original template; otherwise the rest is appended
                // and extra arguments are ignored.
                if (handledPosition == 0) {
                    return template;
                } else { // 字符串模板剩余部分不再包含占位符，加入剩余部分后返回结果
                    builder.append(template, handledPosition, strPatternLength);
                    return builder.toString();
                }
            } else {
                // Escape check: for template a\{}b with argument x, the backslash is dropped, the
                // first token character is written and scanning resumes after it, so the loop
                // finds no more tokens and the result is a{}b.
                if (delimIndex > 0 && template.charAt(delimIndex - 1) == '\\') {
                    // Two backslashes mean the first escapes the second: for a\\{}b with x, one
                    // backslash is kept and x is inserted, giving a\xb.
                    if (delimIndex > 1 && template.charAt(delimIndex - 2) == '\\') {
                        // 转义符之前还有一个转义符，占位符依旧有效
                        builder.append(template, handledPosition, delimIndex - 1);
                        builder.append(StrUtil.utf8Str(args[argIndex]));
                        handledPosition = delimIndex + delimLength;
                    } else {
                        // 占位符被转义
                        argIndex--;
                        builder.append(template, handledPosition, delimIndex - 1);
                        builder.append(token.charAt(0));
                        handledPosition = delimIndex + 1;
                    }
                } else {
                    // 正常占位符
                    builder.append(template, handledPosition, delimIndex);
                    builder.append(StrUtil.utf8Str(args[argIndex]));
                    handledPosition = delimIndex + delimLength;
                }
            }
        }
        // 加入最后一个占位符后的所有字符
        builder.append(template, handledPosition, strPatternLength);

        // Tokens beyond the last argument are left unfilled because the remaining text was
        // appended verbatim.
        return builder.toString();
    }
}
