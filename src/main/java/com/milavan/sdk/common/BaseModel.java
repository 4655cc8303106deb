package com.milavan.sdk.common;

/**
 * implement this if you want to make it be a model in MVP
 */
public interface BaseModel<T> {
    /**
     * Receives the presenter that drives this model; called once during wiring.
     */
    void setPresenter(T presenter);
}
