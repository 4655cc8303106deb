/*
 * Registers the embed view named "scanner" and maps it to the Scanner class name; the
 * bridge-extension and native-plugin lists are returned as null.
 */
package com.milavan.sdk.he.scanner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HEScannerMiniManifest {

    public Map<String, String> getEmbedViews() {
        // LinkedHashMap keeps entries in the order they are added.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("scanner", Scanner.class.getName());
        return map;
    }

    /**
     * Return an H5 bridge extension configurations.
     */
    public List<Object> getBridgeExtensions() {
        return null;
    }

    /**
     * Return H5 NativePlugin configurations.
     */
    public List<Object> getExtensions() {
        return null;
    }

}
