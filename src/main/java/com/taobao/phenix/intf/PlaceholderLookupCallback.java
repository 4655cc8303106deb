/*
 * Handles the memory-cache answer for a request's placeholder URL, looked up by
 * MemCacheDrawableCallback after the main URL missed. On a hit, when the request has a success
 * listener, it delivers the placeholder as a reused, from-memory, cancelled event, marks the
 * request as showing a placeholder and resets its source URL.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.DrawableEvent;
import com.taobao.phenix.toolbox.PhenixLog;

/**
 * A callback class to handle return mem cache value of the placeholder image refered by a
 * request.
 */
class PlaceholderLookupCallback implements IImageMemCache.IGotDrawable {
    final MemCacheDrawableCallback parent;
    final String placeholderKey;
    PlaceholderLookupCallback(MemCacheDrawableCallback parent, String placeholderKey) {
        this.parent = parent;
        this.placeholderKey = placeholderKey;
    }

    @Override
    public void gotDrawable(BitmapDrawable drawable) {
        final boolean hit = (drawable != null && drawable.getBitmap() != null);
        if (hit) {
            if (parent.request.successListener != null) {
                PhenixLog.debug("PHENIX.ALL", "[Load] fetch placeholder drawable from memory cache success:%s", placeholderKey);
                final DrawableEvent event = new DrawableEvent(parent.request.ticket);
                event.setDrawable(drawable);
                event.setFromMemory(true);
                // Because the event is cancelled, TransformingListener does not cache this
                // drawable under either URL; only the transformation runs.
                event.setReused(true);
                event.setCancelled(true);
                // The event carries the request URL, not the placeholder key.
                event.setUrl(parent.request.url);
                parent.request.successListener.onHappen(event);

                parent.request.placeholderShown = true;
                // The cast selects the String overload of setSourceUrl.
                parent.request.setSourceUrl((String)null);
            }
        }
    }
}
