/*
 * Static topic helpers: a numeric dotted-version comparison, and a check whether a topic has a
 * schema config in the shared SchemaContext.
 */
package com.milavan.wireless.cdss.utils;

import com.milavan.wireless.cdss.db.SchemaContext;

public class TopicUtil {
    public static int versionCompare(String versionA, String versionB) {
        String[] versionA_slices = versionA.split("\\.");
        String[] versionB_slices = versionB.split("\\.");
        int index = 0;
        // Skips the leading segments that are equal as text. Only the first differing segment is
        // parsed as an integer, so "1.2.3" vs "1.10" compares 2 with 10 and returns -1.
        while (index < versionA_slices.length && index < versionB_slices.length && versionA_slices[index].equals(versionB_slices[index])) {
            ++index;
        }
        // If one version is a prefix of the other, the one with more segments is greater: "1.2" vs
        // "1.2.0" returns -1.
        if (index < versionA_slices.length && index < versionB_slices.length)
            return Integer.signum(Integer.valueOf(versionA_slices[index]).compareTo(Integer.valueOf(versionB_slices[index])));
        else
            return Integer.signum(versionA_slices.length - versionB_slices.length);
    }

    public static boolean isDbStoreMode(String topic) {
        return SchemaContext.getInstance().schemaConfigManager.findConfigByTopic(topic) != null;
    }
}
