// Stand-in for the older AliUser SDK's account page service. No account server stands behind it:
// finding a password is refused.
package com.ali.user.mobile.url.service.impl;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;

public class UrlFetchServiceImpl {
    private static final UrlFetchServiceImpl instance = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return instance;
    }

    public MtopFoundPasswordResponseData foundPassword(long userId, String tokenKey) {
        throw new RpcException(-1, "找回密码服务不可用");
    }
}
