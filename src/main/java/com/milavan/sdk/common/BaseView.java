package com.milavan.sdk.common;

/**
 * implement this if you want to make it be a view in MVP.
 */
public interface BaseView<T> {
    /**
     * Receives the presenter this view forwards user actions to.
     */
    void setPresenter(T presenter);

}
