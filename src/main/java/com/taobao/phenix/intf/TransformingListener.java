/*
 * Wraps a request's success listener: before passing a drawable event on, it stores a usable
 * drawable in the memory cache and then applies the request's transformation.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.DrawableEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.toolbox.PhenixLog;

class TransformingListener implements IPhenixListener {
    @Override
    public boolean onHappen(PhenixEvent event) {
        // Any event that is not a DrawableEvent makes this cast throw ClassCastException.
        return handleResult((DrawableEvent)event);
    }

    TransformingListener(IPhenixListener<DrawableEvent> delegate, PhenixRequest request) {
        this.delegate = delegate;
        this.request = request;
    }

    public boolean handleResult(DrawableEvent event) {
        // Cancelled events, as built for memory hits and placeholders, skip caching because their
        // drawable already came from the cache.
        if (!event.isCancelled()) {
            final BitmapDrawable uncropDrawable = event.getDrawable();
            if (uncropDrawable != null && uncropDrawable.getBitmap() != null) {
                // Reused drawables that carry a URL are stored under that URL, reused ones without
                // a URL are not stored, and all others are stored under the request URL.
                if (event.isReused() && event.hasUrl()) {
                    request.putDrawable(event.getUrl(), uncropDrawable);
                    PhenixLog.debug("PHENIX.ALL", "[Load] put intermediate bitmap into memory cache success:%s", event.getUrl());
                } else if (!event.isReused()){
                    request.putDrawable(request.getRequestSource().getRequestUrl(), uncropDrawable);
                }
            }
        }

        if (request.transformation != null) {
            try {
                // The cache holds the untransformed drawable; if transform throws, the event keeps
                // the original drawable.
                event.setDrawable(request.transformation.transform(event.getDrawable()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return delegate.onHappen(event);
    }

    private IPhenixListener<DrawableEvent> delegate;
    private PhenixRequest request;
}
