package app.util;

import com.milavan.cnloginsdk.network.callback.CnLoginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The callers waiting for a running employee login (CNLoginManager.login): each hears the result
 * once, then the list is emptied.
 */
public class LoginCallbackManager {
    private static final LoginCallbackManager instance = new LoginCallbackManager();
    private final List<CnLoginCallback<String>> callbacks = new ArrayList<>();

    public static LoginCallbackManager getInstance() {
        return instance;
    }

    public synchronized int getPendingCount() {
        return callbacks.size();
    }

    public synchronized void addCallback(CnLoginCallback<String> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * A non-null token is a success; otherwise the code and message are the failure.
     */
    public void notifyResult(String token, int code, String message) {
        for (CnLoginCallback<String> callback : drain()) {
            if (token != null) {
                callback.onSuccess(token);
            } else {
                callback.onFailure(code, message);
            }
        }
    }

    public void notifyFailure(String token, int code, String message) {
        for (CnLoginCallback<String> callback : drain()) {
            callback.onFailure(code, message);
        }
    }

    private synchronized List<CnLoginCallback<String>> drain() {
        List<CnLoginCallback<String>> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        return pending;
    }
}
