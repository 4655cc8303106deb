/*
 * Event carrying a BitmapDrawable for an ImageTicket, plus values its sender sets: whether it came
 * from memory, whether it was reused, whether it was cancelled, and the url. The fields are plain
 * mutable state with no checks, and the three flags default to false.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.taobao.phenix.intf.ImageTicket;

public class DrawableEvent extends PhenixEvent {
    BitmapDrawable drawable;
    boolean fromMemory;
    private boolean reused = false;
    String url;
    boolean cancelled = false;

    public DrawableEvent(ImageTicket request) {
        super(request);
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public boolean isFromMemory() {
        return fromMemory;
    }

    public void setFromMemory(boolean fromMemory) {
        this.fromMemory = fromMemory;
    }

    public boolean isReused() {
        return reused;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    /**
     * A null url and an empty url both return false.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
