/*
 * Runs Alipay authorization off the main thread: a worker thread fetches the auth info string from
 * the server, hands it to AuthTask.authV2, sorts the outcome by its resultStatus and posts the
 * callback to the main looper. On success the result string is parsed into an
 * AlipayAuthorizeResult, and on cancel onCancel is called. Every other status, and any failed
 * server request, becomes onError with a numeric code.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.network.MtopCNRequest;

import java.util.Map;

import app.util.AlipayAuthCallback;
import app.util.AlipayAuthorizeResult;

import mtopsdk.common.util.TBSdkLog;

/**
 * Asks Alipay to authorize the user: the auth info comes from the server, the Alipay SDK's
 * AuthTask runs it, and the result goes to the callback on the main thread.
 */
public class AlipayAuthorizeHelper {
    private static final String TAG = "CnLoginSDK.AlipayAuthorizeHelper";
    /**
     * The status values are compared as strings, so a null status matches neither and falls to the
     * error path.
     */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    public static void notifyAlipayAuthorize(final Activity activity, final AlipayAuthCallback callback) {
        // Bound to the main looper explicitly, so callbacks reach the main thread whatever thread
        // called this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Both the server request and authV2 block, so they run on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String authInfo = MtopCNRequest.syncRequestAlipayAuthorizeUrl();
                    Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                    // A null map from authV2 is treated like a missing status and ends in
                    // onError(-1, null).
                    final String status = result == null ? null : result.get("resultStatus");
                    if (STATUS_SUCCESS.equals(status)) {
                        final AlipayAuthorizeResult authResult = parseResult(result.get("result"));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(authResult);
                            }
                        });
                    } else if (STATUS_CANCEL.equals(status)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancel();
                            }
                        });
                    } else {
                        final String memo = result == null ? null : result.get("memo");
                        postError(mainHandler, callback, parseCode(status), memo);
                    }
                } catch (NetworkRequestException e) {
                    TBSdkLog.e(TAG, "alipay authorize url request failed: " + e.getMessage());
                    // Both the code and the message come from the exception; a non-numeric error
                    // code becomes -1.
                    postError(mainHandler, callback, parseCode(e.getErrorCode()), e.getErrorMessage());
                }
            }
        }).start();
    }

    private static void postError(Handler mainHandler, final AlipayAuthCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Any parse failure, including null or text such as "FAIL", gives -1, while "4000" gives 4000.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The result looks like "auth_code=A&target_id=B&scope=C".
     */
    private static AlipayAuthorizeResult parseResult(String resultMsg) {
        AlipayAuthorizeResult authResult = new AlipayAuthorizeResult();
        // Empty or null input yields a result with no fields set rather than null, so onSuccess
        // always gets an object.
        if (TextUtils.isEmpty(resultMsg)) {
            return authResult;
        }
        for (String param : resultMsg.split("&")) {
            // The limit of 2 keeps any further '=' inside the value, so "scope=a=b" gives the key
            // scope and the value "a=b"; a piece with no '=' is skipped.
            String[] keyAndValue = param.split("=", 2);
            if (keyAndValue.length != 2) {
                continue;
            }
            // Unknown keys are ignored, and a repeated key keeps its last value.
            if ("auth_code".equals(keyAndValue[0])) {
                authResult.setAuthCode(keyAndValue[1]);
            } else if ("target_id".equals(keyAndValue[0])) {
                authResult.setTargetId(keyAndValue[1]);
            } else if ("scope".equals(keyAndValue[0])) {
                authResult.setScope(keyAndValue[1]);
            }
        }
        return authResult;
    }
}
