/*
 * Handles the memory-cache answer for a request that PhenixRequest.load looked up. It reports hit
 * or miss to the flow recorder, gives a hit to the success listener and a miss to the miss
 * listener. On a miss, unless the request checks memory only, it looks up the placeholder URL
 * through PlaceholderLookupCallback and then submits the request to the task dispatcher, at most
 * once per unfinished ticket.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.event.DrawableEvent;
import com.taobao.phenix.intf.event.FinishEvent;
import com.taobao.phenix.toolbox.PhenixLog;

/**
 * A callback class to handle return mem cache value of image refered by a request.
 */
class MemCacheDrawableCallback implements IImageMemCache.IGotDrawable {
    final PhenixRequest request;
    MemCacheDrawableCallback(PhenixRequest request) {
        this.request = request;
    }

    @Override
    public void gotDrawable(BitmapDrawable drawable) {
        // A drawable whose bitmap is null counts as a miss, so it goes through the same
        // placeholder and download path as an absent entry.
        final boolean hit = (drawable != null && drawable.getBitmap() != null);
        if (Phenix.getInstance().getFlowRecorder() != null) {
            Phenix.getInstance().getFlowRecorder().onCompleteLookupMem(hit, request.requestSource.getRequestUrl(), request.requestSource.getExtra());
        }

        // callback listener now
        if (hit) {
            if (request.successListener != null) {
                PhenixLog.debug("PHENIX.ALL", "[Load] fetch drawable from mem cache url:%s", request.url);
                final DrawableEvent event = new DrawableEvent(request.ticket);
                event.setDrawable(drawable);
                event.setFromMemory(true);
                // Marking the event cancelled makes TransformingListener skip writing the drawable
                // back into the cache it came from; the transformation still runs.
                event.setCancelled(true);
                event.setUrl(request.url);
                request.successListener.onHappen(event);
            }
        } else {
            // The miss listener fires even for memory-only requests, before the early return
            // below.
            if (request.missListener != null) {
                final FinishEvent event = new FinishEvent(request.ticket);
                request.missListener.onHappen(event);
            }
        }

        if (!hit && request.onlyCheckMemory) { // memory-only lookup, never dispatch
            PhenixLog.warn("PHENIX.ALL", "[Load] only check memory cache and missed:%s", request.url);
            return;
        }

        if (!hit) {
            // try to get placeholder drawable in memory cache first
            final String placeholderUrl = request.getSourceUrl();
            if (!TextUtils.isEmpty(placeholderUrl)) {
                PhenixLog.debug("PHENIX.ALL", "[Load] start to fetch placeholder drawable from memory cache:%s", placeholderUrl);
                // The placeholder lookup starts before the download is submitted, so a cached
                // placeholder can reach the success listener while the real image is still
                // loading.
                request.memCache.get(PhenixRequest.toCacheKey(placeholderUrl), new PlaceholderLookupCallback(this, placeholderUrl));
            }

            // A ticket that already holds a task was submitted before and not finished, so the
            // request is not submitted twice.
            if (request.ticket.task == null) {
                PhenixLog.debug("PHENIX.ALL", "[Load] downloading submit:%s", request.url);
                request.ticket.task = Phenix.getInstance().getTaskDispatcher().submit(request);
            } else {
                PhenixLog.info("PHENIX.ALL", "[Load] already downloading:%s", request.url);
            }
        }
    }
}
