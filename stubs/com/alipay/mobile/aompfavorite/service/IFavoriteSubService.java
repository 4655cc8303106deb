// Stand-in for the mini-app favorites sub-service type (not served by any registry): handles one
// kind of favorites request.
package com.alipay.mobile.aompfavorite.service;

import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;

public interface IFavoriteSubService<P, R> {

    FavoriteResponse<R> onHandleRequest(FavoriteRequest<P> request);
}
