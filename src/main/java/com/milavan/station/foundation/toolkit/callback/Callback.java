/*
 * Result listener with one method for a success value and one for a failure.
 */
package com.milavan.station.foundation.toolkit.callback;

public interface Callback<S,F> {
    void success(S t);

    void error(F error);

}
