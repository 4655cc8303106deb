/*
 * Listener with one no-argument method, onLoadNewPage, used to signal that another page should be
 * loaded.
 */
package com.milavan.station.customview.adapter.callback;

public interface IAdapterCallback {
    void onLoadNewPage();
}
