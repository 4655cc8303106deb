/*
 * Describes one image load and runs it: callers get a request from Phenix.createRequest, set
 * listeners, size and a placeholder source URL, then call load or loadIntoScaled. load looks the
 * request URL up in the shared memory cache and hands the answer to MemCacheDrawableCallback,
 * which delivers a hit or dispatches the request; the returned ImageTicket lets the caller cancel.
 * The success listener is always wrapped in TransformingListener, which writes loaded drawables
 * into memory and applies the transformation. A DisplaySize holder records the target size taken
 * from a view's layout params or the screen.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.CatalogEvent;
import com.taobao.phenix.intf.event.DrawableEvent;
import com.taobao.phenix.intf.event.FinishEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.toolbox.PhenixLog;

/**
 * Request class to describe loading parameters
 */
public class PhenixRequest extends RequestBase {

    /**
     * Width and height in pixels; 0 means unknown, and applyViewSize replaces any value of 0 or
     * less with a default.
     */
    public static class DisplaySize {
        int width;
        int height;
        public DisplaySize() {
            this(0, 0);
        }
        public DisplaySize(int width, int height) {
            this.width = width;
            this.height = height;
        }
        public int getWidth() {
            return width;
        }
        public int getHeight() {
            return height;
        }
    }

    public PhenixRequest setFailureListener(IPhenixListener<CatalogEvent> failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public PhenixRequest setSuccessListener(IPhenixListener<DrawableEvent> successListener) {
        // Even a null listener gets wrapped, so callbacks always see a non-null success listener,
        // and getSuccessListener returns the wrapper rather than the listener passed in.
        this.successListener = new TransformingListener(successListener, this);
        return this;
    }

    public PhenixRequest setMissListener(IPhenixListener<FinishEvent> missListener) {
        this.missListener = missListener;
        return this;
    }

    public IPhenixListener<CatalogEvent> getFailureListener() {
        return this.failureListener;
    }

    public IPhenixListener<DrawableEvent> getSuccessListener() {
        return this.successListener;
    }

    /**
     * The key is the URL itself; both the put and the get paths go through this, so their keys
     * match.
     */
    protected static String toCacheKey(String url) {
        return url;
    }

    protected void putDrawable(String origKey, BitmapDrawable drawable) {
        this.memCache.set(toCacheKey(origKey), drawable);
    }

    public ImageTicket getTicket() {
        return this.ticket;
    }

    public PhenixRequest setSourceUrl(String sourceUrl) {
        // This URL names a placeholder image that MemCacheDrawableCallback looks up in memory
        // after a miss on the request URL.
        this.urlSource = new ImageUrlInfo(sourceUrl);
        return this;
    }

    public ImageUrlInfo getUrlSource() {
        return this.urlSource;
    }

    public String getSourceUrl() {
        return this.urlSource == null ? null : this.urlSource.getRequestUrl();
    }

    public boolean isPlaceholderShown() {
        return placeholderShown;
    }

    /**
     * Load the image
     */
    public ImageTicket load() {
        // An empty or null URL fails at once through the failure listener without touching the
        // memory cache; the ticket is still returned.
        if (TextUtils.isEmpty(this.url)) {
            PhenixLog.error("PHENIX.ALL", "[Load] phenix fetch empty url now");
            if (this.failureListener != null) {
                this.failureListener.onHappen(new CatalogEvent(this.ticket));
            }
            return this.ticket;
        } else {
            PhenixLog.debug("PHENIX.ALL", "[Load] phenix fetch url:%s", this.url);
        }

        // The key comes from requestSource, which holds the same URL as the url field when the
        // request comes from createRequest.
        this.memCache.get(toCacheKey(requestSource.getRequestUrl()), new MemCacheDrawableCallback(this));

        return this.ticket;
    }

    /**
     * Load image to the view and scale to view size, scaleFactor > 1 will shrink image using scaleFactor
     */
    public ImageTicket loadIntoScaled(ImageView imageView, float scaleFactor) {
        // For example, a 400x300 view with scaleFactor 2 yields 200x150; a 301-pixel width yields
        // 150 because the cast truncates, and factors of 1 or less keep the view size.
        applyViewSize((View) imageView);
        if (scaleFactor > 1) {
            displaySizeHolder.width = (int) (displaySizeHolder.width / scaleFactor);
            displaySizeHolder.height = (int) (displaySizeHolder.height / scaleFactor);
        }
        return loadIntoView(imageView);
    }

    private ImageTicket loadIntoView(ImageView imageView) {
        // Replaces any success or failure listener set earlier with ones bound to this view.
        return setFailureListener(new ViewFailureListener(this, imageView))
            .setSuccessListener(new ViewSuccessListener(this, imageView))
            .load();
    }

    public DisplaySize getDisplaySize() {
        return displaySizeHolder;
    }

    public PhenixRequest applyViewSize(View v) {
        DisplaySize screenSize = getScreenSize(v.getContext());
        return applyViewSize(v, screenSize.getWidth(), screenSize.getHeight());
    }

    /**
     * Screen size cached for the whole process and shared by every request.
     */
    private static DisplaySize displaySize = null;
    /**
     * Positive layout sizes are taken as they are; MATCH_PARENT and other non-positive values
     * other than WRAP_CONTENT take the view's current size, which is 0 before layout; WRAP_CONTENT
     * leaves the holder as it is. Any side still 0 or less then takes the default, so a
     * MATCH_PARENT view not yet laid out gets the given default width.
     */
    public PhenixRequest applyViewSize(View v, int defWidth, int defHeight) {
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.width > 0) {
                displaySizeHolder.width = layoutParams.width;
            } else if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                displaySizeHolder.width = v.getWidth();
            }

            if (layoutParams.height > 0) {
                displaySizeHolder.height = layoutParams.height;
            } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                displaySizeHolder.height = v.getHeight();
            }
        }

        if (displaySizeHolder.width <= 0) {
            displaySizeHolder.width = defWidth;
        }
        if (displaySizeHolder.height <= 0) {
            displaySizeHolder.height = defHeight;
        }

        return this;
    }

    /**
     * The context is read only on the first call; later calls return the cached size.
     */
    public static DisplaySize getScreenSize(Context context) {
        if (displaySize == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            displaySize = new DisplaySize(dm.widthPixels, dm.heightPixels);
        }
        return displaySize;
    }

    /**
     * Do not load image if there is no in-memory cache
     */
    public PhenixRequest setOnlyCheckMemory(boolean onlyCheckMemory) {
        this.onlyCheckMemory = onlyCheckMemory;
        return this;
    }

    private PhenixRequest(final Phenix phenix, String url) {
        super(phenix, url);
        this.onlyCheckMemory = false;
        this.ticket = new ImageTicket();
        this.displaySizeHolder = new DisplaySize();
        // The memory cache is read from the singleton when the request is built, so a request made
        // before attach holds a null cache.
        this.memCache = Phenix.getInstance().getMemCache();
    }

    PhenixRequest(final Phenix phenix, ImageUrlInfo urlInfo) {
        this(phenix, urlInfo.getRequestUrl());
        // Sets requestSource after the private constructor, which took the URL from this same
        // object.
        this.requestSource = urlInfo;
    }

    public ImageUrlInfo getRequestSource() {
        return requestSource;
    }

    protected IPhenixListener<CatalogEvent> failureListener;
    protected IPhenixListener<DrawableEvent> successListener;
    protected IPhenixListener<FinishEvent> missListener;
    protected boolean onlyCheckMemory;

    ImageUrlInfo requestSource;
    ImageTicket ticket;
    IImageMemCache memCache;
    /**
     * Set by PlaceholderLookupCallback once a placeholder has been delivered.
     */
    boolean placeholderShown;

    private ImageUrlInfo urlSource;
    private DisplaySize displaySizeHolder;
}
