package com.alibaba.wukong.auth;

import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.protocol.core.Request;

/**
 * Before-filter of every Wukong RPC: puts the signed-in user's access token on the request
 * unless the request already carries one.
 */
public final class HeaderRequestFilter implements RequestFilter {

    private static final HeaderRequestFilter INSTANCE = new HeaderRequestFilter();

    private HeaderRequestFilter() {
    }

    public static HeaderRequestFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public void filter(RequestContext ctx) {
        Request.Builder builder = ctx.getRequestBuilder();
        String token = AuthService.getInstance().getAccessToken();
        if (builder != null && token != null && builder.headers("token").isEmpty()) {
            builder.header("token", token);
        }
    }
}
