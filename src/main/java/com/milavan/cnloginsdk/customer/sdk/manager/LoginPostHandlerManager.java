/*
 * Keeps an ordered list of post-login steps that LoginManager runs after a Havana login has been
 * exchanged for a session and before that session is committed. The steps run one at a time in the
 * order they were added, and each handler runs on the UI thread. The next step starts only when
 * the previous one reports success. The first failure stops the chain and goes straight to the
 * caller's callback. The list lives in a process-wide singleton.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import android.app.Activity;

import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成登录后需要进行的自定义操作
 *
 */
public class LoginPostHandlerManager {
    /**
     * Execution follows the order of addition, and addHandler never stores null.
     */
    private List<LoginPostHandlerSpi> postHandlers = new ArrayList<LoginPostHandlerSpi>();
    private static LoginPostHandlerManager postHandlerManager = new LoginPostHandlerManager();

    /**
     * Walks the handlers from index. Running past the end reports success. A handler whose
     * needHandler returns false is skipped and the next one is asked. needHandler runs on the
     * caller's thread.
     */
    private void executeHandler0(final Activity activity, final SessionInfo sessionInfo, final int index, final LoginPostHandlerSpiCallback callback) {
        if (postHandlers == null || postHandlers.size() <= index) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        final LoginPostHandlerSpi handlerSpi = postHandlers.get(index);
        // needHandler receives the session, but handler receives only the activity and a callback.
        boolean needHandler = handlerSpi.needHandler(sessionInfo);
        if (!needHandler) {
            // A skipped handler recurses straight away, so each skip in a row adds one stack
            // frame.
            executeHandler0(activity, sessionInfo, index + 1, callback);
            return;
        }
        // 在UI线程中执行handler操作
        CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                handlerSpi.handler(activity, new LoginPostHandlerSpiCallback() {
                    @Override
                    public void onFail(String errorCode, String msg) {
                        // A failing handler ends the walk, and the handlers after it are never
                        // asked.
                        if (callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Success recurses from inside the handler's callback, so the next
                        // needHandler runs on whatever thread that callback uses.
                        executeHandler0(activity, sessionInfo, index + 1, callback);
                    }
                });
            }
        });
    }

    public static LoginPostHandlerManager getInstance() {
        return postHandlerManager;
    }

    public void addHandler(LoginPostHandlerSpi handlerSpi) {
        if (handlerSpi == null) {
            return;
        }
        postHandlers.add(handlerSpi);
    }

    public void executeHandler(Activity activity, SessionInfo sessionInfo, LoginPostHandlerSpiCallback callback) {
        // An empty list reports success at once, without posting anything to the UI thread.
        if (!hasLoginPostHandler()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        executeHandler0(activity, sessionInfo, 0, callback);
    }

    public boolean hasLoginPostHandler() {
        return postHandlers != null && postHandlers.size() > 0;
    }
}
