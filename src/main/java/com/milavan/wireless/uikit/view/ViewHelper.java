/*
 * Lets outside code set a view's measured width and height as longs.
 */
package com.milavan.wireless.uikit.view;

public interface ViewHelper {

    public void setMeasuredDimension(long i, long h);
}
