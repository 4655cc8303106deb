package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Reads the theme description from the theme config: the JSON object text, or "" when the
 * config holds none.
 */
public class ThemeStore {
    private static final ThemeStore DEFAULT = new ThemeStore();

    public static ThemeStore getDefault() {
        return DEFAULT;
    }

    public String load(String config) {
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        try {
            return JSON.parseObject(config) != null ? config : "";
        } catch (Exception e) {
            return "";
        }
    }
}
