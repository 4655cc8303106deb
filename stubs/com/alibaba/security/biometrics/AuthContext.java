// Stand-in for the biometrics SDK's authentication context: the caller's context, the
// verification kind and parameters, its state, the processor doing it and the caller's callback.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AuthContext {
    public enum AuthType {
        UNKNOWN,
        BIO_FACE
    }

    public enum AuthState {
        INIT,
        PROCESSING,
        PROCESS_END,
        CANCELED
    }

    /** What the caller hears of a verification. */
    public interface AuthCallback {
        void onSuccess(AuthContext context, Bundle data);

        void onError(AuthContext context, int errorCode, Bundle data);

        void onMessage(AuthContext context, String message, Bundle data);

        void doRecord(Bundle record);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    private volatile AuthState authState = AuthState.INIT;
    private Processor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams != null ? authParams : new Bundle();
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAutheState(AuthState state) {
        this.authState = state;
    }

    public void setActualProcessor(Processor processor) {
        this.actualProcessor = processor;
    }

    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
