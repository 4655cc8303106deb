/*
 * Describes a pull-to-zoom container built around a root view of type T. It exposes its header,
 * footer, zoom and sticky views, setup from styled attributes, and its mode and zooming flags.
 */
package com.milavan.wireless.uikit.view.bounceListView;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public View getHeaderView();


    public View getFooterView();



    public View getZoomView();

    public View getStickyView();

    public void handleStyledAttributes(TypedArray typedArray);

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isToggleRefresh();

    public boolean isZooming();

    public T getPullRootView();
}
