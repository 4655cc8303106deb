package app.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Fills a label template: every key of the data that occurs in the template text is replaced
 * by its value (the way BluetoothPrinterHelper fills its fields). Empty values leave the key.
 */
public class PrintContentBuilder {

    public static String build(String template, Map<String, ?> data) {
        if (TextUtils.isEmpty(template) || data == null) {
            return template;
        }
        String content = template;
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(value)) {
                content = content.replace(entry.getKey(), value);
            }
        }
        return content;
    }
}
