// Stand-in for the SDK router's result callback (served by no registry): what a routed screen
// hands back to the page that opened it.
package com.milavan.wireless.sdk.router.ticket;

public interface RouteCallback {

    void onResult(Result result);

    class Result {
        public final Object data;

        public Result(Object data) {
            this.data = data;
        }
    }
}
