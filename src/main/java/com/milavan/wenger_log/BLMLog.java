/*
 * Turns an object into key=value pairs via ObjectUtil and joins them with "|". It passes the text
 * to AES.encrypt with WBasic.getUniqueId() as the key, then writes the result into the BLMLog
 * cache directory through the logging library's file writer.
 */
package com.milavan.wenger_log;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.utils.ObjectUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class BLMLog {

    public static final String TAG = "BLMLog";

    public static void i(Object object) {
        Map<String, Object> map = null;
        try {
            map = ObjectUtil.getObjectToMap(object);
        } catch (Exception e) {
            // conversion failed: map stays null and nothing is written
        }
        if (map == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("|");
        }

        // The last "|" is dropped, so a map {a=1, b=2} becomes "a=1|b=2" in the map's iteration
        // order. An empty map stays empty and skips the substring.
        String content = stringBuilder.toString();
        // Throws RuntimeException out of this method when the directory is missing and cannot be
        // created.
        File file = XLogInitializer.getInternalCacheBLMDirectory(WBasic.getContext());
        if (file != null) {
            String eContent = AES.encrypt(
                    content.isEmpty() ? content : content.substring(0, content.length() - 1),
                    WBasic.getUniqueId());
            com.milavan.android.log.CNLog.writeFile(file.getAbsolutePath(), "", eContent);
        }
    }
}
