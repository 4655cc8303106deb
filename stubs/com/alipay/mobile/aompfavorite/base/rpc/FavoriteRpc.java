// Stand-in for the mini-app favorites RPC calls (not served by any registry). No favorites gateway
// is part of this build: putting apps on top fails with the "unknown error" code 3.
package com.alipay.mobile.aompfavorite.base.rpc;

import com.alipay.mobile.aompfavorite.common.FavoriteResponse;

import java.util.List;

public class FavoriteRpc {

    public static FavoriteResponse<Boolean> top(List<String> appIds, String biz) {
        return FavoriteResponse.getBuilder().setSuccess(false).setResultCode("3").setResultIntCode(3)
                .setResultMsg("no favorites gateway").setResultData(false).create();
    }
}
