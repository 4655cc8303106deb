/*
 * Contract for the viewfinder overlay drawn over the camera preview. It covers size, setters for
 * the laser, mask, border and corners, setupViewFinder, and getFramingRect, which gives the scan
 * area.
 */
package com.milavan.station.utils.zbar;

import android.graphics.Rect;

public interface IViewFinder {

    int getWidth();

    int getHeight();

    void setLaserColor(int laserColor);

    void setMaskColor(int maskColor);

    void setBorderColor(int borderColor);

    void setBorderStrokeWidth(int borderStrokeWidth);

    void setBorderLineLength(int borderLineLength);

    void setViewFinderOffset(int viewFinderOffset);

    void setLaserEnabled(boolean isLaserEnabled);

    void setBorderCornerRounded(boolean isBorderCornersRounded);

    void setBorderAlpha(float borderAlpha);

    void setBorderCornerRadius(int borderCornersRadius);

    void setSquareViewFinder(boolean isSquareViewFinder);

    void setupViewFinder();

    Rect getFramingRect();
}
