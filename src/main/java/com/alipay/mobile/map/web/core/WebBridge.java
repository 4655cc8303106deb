/*
 * Carries JSON messages between the page's JavaScript and native code for a Frame. Page calls
 * arrive in sendMessage, which is exposed as a JavaScript interface, and become WebEvents
 * dispatched through the frame's WebEventManager. The result is either returned inline or, for
 * async calls, sent back later by callbackId. Native calls go out through sendToWeb, which wraps
 * the data in an event envelope, hands it to the frame's NativeEventManager and runs a javascript:
 * URL that calls onMessage on the page's app object. sendToWebSync blocks on that path until a
 * reply arrives or it times out.
 */
package com.alipay.mobile.map.web.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WebBridge implements Bridge {
    private static final String TAG = "WebBridge";
    public static final String WEB_BRIDGE_METHOD = "onMessage";
    public static final String WEB_BRIDGE_OBJECT = "app";
    public static final String PARAM_SYNC = "$sync$";
    public static final String PARAM_SUCCESS = "success";
    public static final String PARAM_ERROR = "error";
    public static final String PARAM_ERROR_MESSAGE = "errorMessage";
    public static final String RESULT_SUCCESS = "{\"success\":true}";
    public static final String RESULT_ERROR = "{\"success\":false}";
    public static final int ERROR_TIMEOUT = 408;
    public static final int ERROR_UNKNOWN = 3;
    private static final int TIMEOUT_SYNC = 3500;
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected Frame mFrame;

    public WebBridge(Frame frame) {
        mFrame = frame;
    }

    @Override
    public Frame getFrame() {
        return mFrame;
    }

    @Override
    public void setFrame(Frame frame) {
        mFrame = frame;
    }

    @Override
    @JavascriptInterface
    public String sendMessage(final String message) {
        try {
            JSONObject obj = JSON.parseObject(message);
            String action = obj.getString("action");
            JSONObject data = obj.getJSONObject("data");
            final WebEvent webEvent = new WebEvent(action, data);
            boolean isSync = obj.getBooleanValue("sync");
            if (isSync) {
                WebEventContext webEventContext = new WebEventContext();
                sendToNative(webEvent, webEventContext);
                JSONObject result = webEventContext.getResult();
                if (result == null) {
                    return RESULT_ERROR;
                } else {
                    return result.toString();
                }
            } else {
                String callbackId = obj.getString("callbackId");
                final WebEventContext webEventContext = new WebEventContext(this, callbackId);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        sendToNative(webEvent, webEventContext);
                    }
                });
            }
        } catch (Throwable t) {
            return RESULT_ERROR;
        }

        return RESULT_SUCCESS;
    }

    @Override
    public void sendToNative(WebEvent webEvent, WebEventContext webEventContext) {
        // With no event manager the event is dropped and the context never receives a result.
        WebEventManager webEventManager = mFrame.getWebEventManager();
        if (webEventManager != null) {
            webEventManager.dispatch(webEvent, webEventContext);
        }
    }

    @Override
    public void sendMessageToWeb(String message) {
        sendMessageToWeb(message, false);
    }

    protected void sendMessageToWeb(final String message, boolean sync) {
        // escape so the message stays inside the single-quoted JS string literal
        String escaped = message == null ? null : message.replace("\\", "\\\\").replace("'", "\\'");
        final String jsCode = "javascript:" + name() + "." + onMessageName() + "('" + escaped + "');";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = mFrame.getWebView();
                    webView.loadUrl(jsCode);
                } catch (Exception e) {
                }
            }
        };
        // Sync runs loadUrl on the calling thread right away; otherwise the call is queued on the
        // main thread. Exceptions from the WebView are swallowed.
        if (sync) {
            run.run();
        } else {
            MAIN_HANDLER.post(run);
        }
    }

    @Override
    public void sendToWeb(String name, JSONObject data, WebCallback callback) {
        if (mFrame == null) return;
        if (data == null) {
            data = new JSONObject();
        }

        // The page receives eventId, eventName and data, and the event is passed to the native
        // event manager before the message is sent.
        NativeEvent nativeEvent = new NativeEvent();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventId", nativeEvent.id);
        jsonObject.put("eventName", name);
        jsonObject.put("data", data);
        nativeEvent.setData(jsonObject);
        nativeEvent.setCallback(callback);
        mFrame.getNativeEventManager().beforeSendEvent(nativeEvent);

        // A true $sync$ in data sends without posting to the main thread.
        boolean isSyncCall = data.getBooleanValue(PARAM_SYNC);
        sendMessageToWeb(jsonObject.toJSONString(), isSyncCall);
    }

    @Override
    public JSONObject sendToWebSync(String name, JSONObject data) {
        // The completed flag, guarded by syncLock, lets the callback copy in only the first reply.
        final JSONObject result = new JSONObject();
        if (data == null) {
            data = new JSONObject();
        }
        data.put(PARAM_SYNC, true);
        final Object syncLock = new Object();
        final boolean[] completed = new boolean[1];

        sendToWeb(name, data, new WebCallback() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                synchronized (syncLock) {
                    if (!completed[0]) {
                        result.putAll(jsonObject);
                        completed[0] = true;
                    }
                    syncLock.notifyAll();
                }
            }
        });

        boolean isTimeout = false;
        synchronized (syncLock) {
            try {
                // Recomputing remaining from a fixed deadline keeps early wakeups from extending
                // the total wait; if wait returns after 1200 ms, the next wait is at most 2300 ms.
                long deadline = System.currentTimeMillis() + TIMEOUT_SYNC;
                long remaining = TIMEOUT_SYNC;
                while (!completed[0]) {
                    if (remaining <= 0) {
                        isTimeout = true;
                        break;
                    }
                    syncLock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (Exception e) {
                WebLog.e(TAG, e);
            }
            // Set under the lock after waiting, so a reply arriving after the wait ends can no
            // longer change the result returned below.
            completed[0] = true;
        }

        // An empty result becomes an error: 408 when the deadline passed, otherwise 3, for
        // instance when the wait was interrupted.
        if (result.isEmpty()) {
            WebLog.e(TAG, "sendToWebSync result is empty, something is wrong.");
            if (isTimeout) {
                result.put(PARAM_ERROR, ERROR_TIMEOUT);
                result.put(PARAM_ERROR_MESSAGE, "timeout");
            } else {
                result.put(PARAM_ERROR, ERROR_UNKNOWN);
                result.put(PARAM_ERROR_MESSAGE, "unknown");
            }
        }
        return result;
    }

    @Override
    public boolean hasJavascriptInterface() {
        return true;
    }

    @Override
    public String name() {
        return WEB_BRIDGE_OBJECT;
    }

    @Override
    public String onMessageName() {
        return WEB_BRIDGE_METHOD;
    }
}
