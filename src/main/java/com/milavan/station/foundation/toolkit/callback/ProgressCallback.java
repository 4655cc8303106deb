/*
 * Adds intermediate progress reports of type P to the two-outcome result listener.
 */
package com.milavan.station.foundation.toolkit.callback;

public interface ProgressCallback<S,F,P> extends Callback<S,F> {

    void progress( P progress);

}
