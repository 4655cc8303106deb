package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Message words of the print engine in the device language (Chinese or English); an unknown key
 * is returned as is.
 */
public final class I18n {

    private static final Map<String, String> EN = new HashMap<>();
    private static final Map<String, String> ZH = new HashMap<>();

    static {
        EN.put("download", "download");
        EN.put("failed", "failed");
        EN.put("not_find_font", "font not found: ");
        ZH.put("download", "下载");
        ZH.put("failed", "失败");
        ZH.put("not_find_font", "找不到字体：");
    }

    public static String get(String key) {
        Map<String, String> words = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? ZH : EN;
        String word = words.get(key);
        return word != null ? word : key;
    }
}
