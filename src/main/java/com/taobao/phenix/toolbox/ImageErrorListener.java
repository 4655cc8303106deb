/*
 * Binds a cache key to a Volley error callback, so ImageLoader.deliverError can drop the matching
 * in-flight holder and queue the error for batched delivery.
 */
package com.taobao.phenix.toolbox;

import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

/**
 * Handler for error deliveries.
 */
class ImageErrorListener implements Response.ErrorListener {
    final ImageLoader loader;
    final String key;

    ImageErrorListener(ImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.deliverError(key, error);
    }
}
