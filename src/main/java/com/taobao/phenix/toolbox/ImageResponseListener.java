/*
 * Binds a cache key to a Volley response callback. ImageLoader.deliverResponse keeps the holder in
 * flight for intermediate fromCache results and removes it for the final one.
 */
package com.taobao.phenix.toolbox;

import android.graphics.Bitmap;

import com.taobao.phenix.volley.Response;

/**
 * Handlers for response deliveries.
 */
class ImageResponseListener implements Response.Listener<Bitmap> {
    final ImageLoader loader;
    final String key;

    ImageResponseListener(ImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onResponse(Response<Bitmap> response) {
        loader.deliverResponse(key, response);
    }
}
