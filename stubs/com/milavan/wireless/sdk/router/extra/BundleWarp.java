// Stand-in for the SDK router's extras reader (served by no registry): reads a route's values
// from the intent's extras, or from its URI query when the extras don't hold them.
package com.milavan.wireless.sdk.router.extra;

import android.content.Intent;
import android.net.Uri;

public class BundleWarp {

    private final Intent intent;

    public BundleWarp(Intent intent) {
        this.intent = intent;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            Object value = intent.getExtras().get(key);
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
        }
        Uri data = intent.getData();
        String query = data == null || data.isOpaque() ? null : data.getQueryParameter(key);
        return query == null ? defaultValue : Boolean.parseBoolean(query);
    }
}
