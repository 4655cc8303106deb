/*
 * Shows a bitmap loaded by Universal Image Loader by wrapping it in a RoundedDrawable, configured
 * with this displayer's corner radius, corner mask and circle flag, and handing it to the target
 * view. The constructor chosen fixes those three settings; display only reads them.
 */
package com.alibaba.android.anyimageview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {
    protected float cornerRadius;
    protected int corners;
    private boolean isCircle = false;

    public RoundedDisplayer(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // bit mask for all four corners
        this.corners = 15;
    }

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware throws instead of
        // drawing.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        } else {
            RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
            roundedDrawable.setCornerRadius(this.corners, this.cornerRadius);
            roundedDrawable.setCircle(isCircle);
            imageAware.setImageDrawable(roundedDrawable);
        }
    }

    /**
     * Leaves cornerRadius and the corner mask at 0; the circle flag is the only setting given.
     */
    public RoundedDisplayer(boolean isCircle) {
        this.isCircle = isCircle;
    }

    /**
     * Lets the caller choose which corners to round through the corners mask; isCircle stays
     * false.
     */
    public RoundedDisplayer(float cornerRadius, int corners) {
        this.cornerRadius = cornerRadius;
        this.corners = corners;
    }
}
