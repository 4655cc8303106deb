package com.dalsania.milavan.request.core;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * The shared header store: a header put here goes with every request of the Mtop instances the
 * requests use, until it is removed.
 */
public class RequestHeaderStore {

    private static final String[] INSTANCE_IDS = {Mtop.DEFAULT_INSTANCE_ID, "milavan", "cainao"};

    public static void putHeader(String key, String value) {
        for (String id : INSTANCE_IDS) {
            MtopSetting.setParam(id, "HEADER", key, value);
        }
    }

    public static void removeHeader(String key) {
        if (key == null) {
            return;
        }
        for (String id : INSTANCE_IDS) {
            Mtop.instance(id, null).getMtopConfig().mtopGlobalHeaders.remove(key);
        }
    }
}
