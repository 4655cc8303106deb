package com.milavan.umbra.common.bridge.listener;

import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Receives the outcome of a background model on the main thread: responseWhat is the tag the
 * model was submitted with, url what it worked on (may be null).
 *
 * @param <T> the request type
 * @param <V> the result type
 */
public interface IUmbraListener<T, V> extends IBaseVListener {

    void onSuccess(Object sender, int responseWhat, String url, V result);

    void onError(Object sender, int responseWhat, String url, AsynEventException error);
}
