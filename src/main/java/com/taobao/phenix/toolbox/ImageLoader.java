package com.taobao.phenix.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.intf.ImageUrlInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.requests.ImageRequest;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.phenix.volley.requests.RequestQueue;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Helper that handles loading images from remote URLs.
 *
 * <p>Note that all function calls to this class must be made from the main thread, and all responses will be delivered to the main thread as well.
 */
public class ImageLoader {
    /** RequestQueue for dispatching ImageRequest's. */
    private final RequestQueue requestQueue;

    /** Amount of time to wait after first response arrives before delivering all responses. */
    private int dispatchDelay = 100;

    /**
     * HashMap of Cache keys -> RequestHolder instances, used to track in-flight requests so that we can coalesce multiple requests to the same URL into a single
     * network request.
     */
    private final HashMap<String, RequestHolder> inFlight = new HashMap<String, RequestHolder>();

    /** HashMap of the currently pending responses (waiting to be delivered). */
    final ConcurrentHashMap<String, RequestHolder> completed = new ConcurrentHashMap<String, RequestHolder>();

    /** Handler to the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runnable for in-flight response delivery. */
    Runnable pendingDispatch;

    /**
     * Simple cache adapter interface.
     */
    public interface ImageCache {
        public Bitmap getBitmap(String url);

        public void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Constructs a new ImageLoader.
     *
     * @param queue The RequestQueue to use for making image requests.
     */
    public ImageLoader(RequestQueue queue) {
        requestQueue = queue;
    }

    /**
     * Requests the image and returns a container for it. Must be called on the main thread.
     */
    public ImageContainer get(ImageUrlInfo imageUrl, ImageUrlInfo baseUrl, boolean isImmediate, ImageListener listener, int maxWidth, int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        // The key includes maxWidth and maxHeight, so the same URL at different limits is fetched
        // separately and never coalesced.
        String requestUrl = imageUrl.getRequestUrl();
        // Create a key for the cache.
        String key = buildCacheKey(requestUrl, maxWidth, maxHeight);

        // Set up the ImageContainer to return to the caller.
        ImageContainer imageContainer = new ImageContainer(/* bitmap */null, requestUrl, key, listener);

        // deliver an empty response at once unless isImmediate is set
        if (!isImmediate) {
            // When isImmediate is false, the listener gets a null-bitmap success at once, flagged
            // as immediate, before any request starts.
            listener.onResponse(Response.<Bitmap> success(/* bitmap */null), true);
        }

        // Is there a pending request for this cache key already?
        RequestHolder holder = inFlight.get(key);
        // A second get for a key already in flight adds its container and sends no new request.
        if (holder != null) {
            PhenixLog.debug("PHENIX.ALL", "[Volley] the same url:%s", requestUrl);
            // There is, add the new listener to it.
            holder.addContainer(imageContainer);
        } else {
            if (Phenix.instance().getFlowRecorder() != null) {
                Phenix.instance().getFlowRecorder().onStartDispatchCache(requestUrl);
            }

            // The request is not already in flight. Send the new request to the network and track it.
            Request<Bitmap> newRequest = new ImageRequest(imageUrl, new ImageResponseListener(this, key), maxWidth, maxHeight, Bitmap.Config.RGB_565, new ImageErrorListener(this, key));
            newRequest.setBaseUrl(baseUrl);
            PhenixLog.debug("PHENIX.ALL", "[Volley] set tag for newRequest:%s", requestUrl);
            newRequest.setTag(requestUrl);
            requestQueue.add(newRequest);
            // Registered under the same key that the response and error listeners carry, so their
            // callbacks find this holder.
            inFlight.put(key, new RequestHolder(newRequest, imageContainer));
        }
        return imageContainer;
    }

    /**
     * deliver result to the waiting containers
     */
    void deliverResponse(String key, Response<Bitmap> response) {
        PhenixLog.info("PHENIX.ALL",
                "[Load] imageRequest callback on response data arrival\nisImmediate:false intermediate:%s result:%s memCacheKey4Intermediate:%s",
                response.fromCache, response.result, response.tag);
        RequestHolder holder;
        // An intermediate cached result leaves the holder in flight, so the final result or error
        // still reaches the same containers.
        if (response.fromCache) { // intermediate result
            holder = inFlight.get(key);
        } else { // the last result
            holder = inFlight.remove(key);
        }
        // A null holder means the key was cancelled or already finished, and the response is
        // dropped.
        if (holder != null) {
            holder.setResponse(response);
            postCompleted(key, holder);
        }
    }

    /**
     * deliver error to the waiting containers
     */
    void deliverError(String key, VolleyError error) {
        // An error always ends the request, so the holder leaves inFlight.
        RequestHolder holder = inFlight.remove(key);
        if (holder != null) {
            holder.setError(error);
            postCompleted(key, holder);
        }
    }

    private void postCompleted(String key, RequestHolder holder) {
        completed.put(key, holder);
        // Results arriving within dispatchDelay (100 ms) of the first one are delivered in one
        // batch. Only one DeliverRunnable is posted at a time, and it clears pendingDispatch when
        // done.
        if (pendingDispatch == null) {
            pendingDispatch = new DeliverRunnable(this);
            mainHandler.postDelayed(pendingDispatch, dispatchDelay);
        }
    }

    /**
     * Tracks one network request and every container waiting on its key.
     */
    class RequestHolder {
        /** The request being tracked. */
        private final Request<?> request;

        /** The result of the request being tracked by this item. */
        private Response<Bitmap> response;

        /** error of request being tracked */
        private VolleyError error;

        /** List of all of the active ImageContainers that are interested in the request. */
        final ConcurrentLinkedQueue<ImageContainer> listeners = new ConcurrentLinkedQueue<ImageContainer>();

        public RequestHolder(Request<?> request, ImageContainer container) {
            this.request = request;
            this.listeners.add(container);
        }

        public void setResponse(Response<Bitmap> response) {
            this.response = response;
        }

        public Response<Bitmap> getResponse() {
            return response;
        }

        public void setError(VolleyError error) {
            this.error = error;
        }

        public VolleyError getError() {
            return error;
        }

        public void addContainer(ImageContainer container) {
            this.listeners.add(container);
        }

        /** Remove a container from the list. @return true if there are no more listeners. */
        public boolean removeContainer(ImageContainer container) {
            // The network request is cancelled once the last container leaves.
            listeners.remove(container);
            boolean isEmpty;
            if (listeners.isEmpty()) {
                request.cancel();
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            return isEmpty;
        }
    }

    /**
     * Interface for the response handlers on image requests.
     */
    public interface ImageListener extends Response.ErrorListener {
        /**
         * Listens on a response from the image loader.
         *
         * @param response Holds the bitmap if available
         * @param isImmediate True if this was called during ImageLoader.get().
         */
        public void onResponse(Response<Bitmap> response, boolean isImmediate);
    }

    /** Checks that run on the main thread. */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * format: "#W##H##URL".
     *
     * @return The cache key that will be used.
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight) {
        // Example: url "u" with 100 by 200 gives "#W100#H200u".
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url).toString();
    }

    /**
     * Holder object for a bitmap in the cache.
     */
    public class ImageContainer {
        /** The bitmap for the container. */
        private Bitmap bitmap;

        final ImageListener listener;

        /** key that requested */
        private final String cacheKey;

        /** The request URL that was specified by the caller */
        private final String sourceKey;

        public ImageContainer(Bitmap bitmap, String sourceKey, String cacheKey,
                              ImageListener listener) {
            this.bitmap = bitmap;
            this.sourceKey = sourceKey;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            // A container without a listener is never delivered to, so there is nothing to
            // release.
            if (listener == null) {
                return;
            }
            // find RequestHolder for cancel
            RequestHolder requestHolder = inFlight.get(cacheKey);
            // Still in flight: leave the holder, and unregister the key if this was the last
            // container.
            if (requestHolder != null) {
                boolean canceled = requestHolder.removeContainer(this);
                if (canceled) {
                    // unregister
                    inFlight.remove(cacheKey);
                }
            } else {
                // Finished but not yet delivered: leave the pending batch, and drop the key when
                // nobody is left.
                requestHolder = completed.get(cacheKey);
                if (requestHolder != null) {
                    requestHolder.removeContainer(this);
                    if (requestHolder.listeners.isEmpty()) {
                        completed.remove(cacheKey);
                    }
                }
            }
        }

        /**
         * Returns the request URL that was specified by the caller.
         */
        public String getRequestKey() {
            return sourceKey;
        }
    }
}
