/*
 * Hook that RouterPresenter calls when remote rule loading fails or completes.
 */
package com.milavan.sdk.router;

public interface ResultCallback {

    void done();
}
