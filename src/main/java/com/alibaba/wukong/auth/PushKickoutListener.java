package com.alibaba.wukong.auth;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

/**
 * "/push/kickout": the server signed this device out (the account signed in elsewhere). The
 * provider drops the login and tells the app (AuthConstants.Event.EVENT_AUTH_KICKOUT).
 */
class PushKickoutListener implements Receive<Request, Response> {

    private final AuthProvider authProvider;

    PushKickoutListener(AuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public void apply(Request request, Callback<Response> reply) {
        authProvider.onKickout();
        reply.apply(Response.response(request, Constants.Status.OK).build());
    }
}
