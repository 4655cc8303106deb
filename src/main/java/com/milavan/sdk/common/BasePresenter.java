package com.milavan.sdk.common;

/**
 * implement this if you want to make it be a presenter in MVP.
 */
public interface BasePresenter {

    /**
     * Called by the view when it is ready to begin loading data.
     */
    void start();
}
