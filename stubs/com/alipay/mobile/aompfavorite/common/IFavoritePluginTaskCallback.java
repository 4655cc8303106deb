// Stand-in for the mini-app favorites answer callback (not served by any registry): hands a
// handled request's response back to the page.
package com.alipay.mobile.aompfavorite.common;

public interface IFavoritePluginTaskCallback<P, R> {

    void onFavoriteResponseCallback(FavoriteRequest<P> request, FavoriteResponse<R> response);
}
