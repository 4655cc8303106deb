/*
 * Base activity that reports authentication outcomes, by broadcast, to the processor that launched
 * it. On creation it reads the processor's broadcast action from the launching intent, takes the
 * AuthContext stored under this activity's class name, and starts a private handler thread. The
 * three reporting methods each build a result bundle tagged with a callback type (1 success, 2
 * error, 3 message) and hand it to sendResponse, which sends it on that thread. Success and error
 * also finish the activity.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.common.LocalBroadcastManager;
import com.alibaba.security.biometrics.face.auth.model.RecordService;
import com.alibaba.security.biometrics.util.LogUtil;
import com.taobao.verify.Verifier;

/**
 * Activity基类
 */
public class AuthActivity extends Activity {

    protected Handler callbackHandler;
    protected HandlerThread callbackHandlerThread;
    protected String processorName;
    protected AuthContext authContext;
    protected LocalBroadcastManager localBroadcastManager;

    public AuthActivity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public AuthContext getAuthContext() {
        return authContext;
    }

    protected Bundle getAuthParams() {
        return authContext != null ? authContext.getAuthParams() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (getIntent() != null && getIntent().getExtras() != null) {
            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }

        // removeAuthContext fetches and deletes the stored context, so each entry is used once. A
        // later instance of this class with no new put gets null, and then sendResponse sends
        // nothing.
        authContext = AuthActivityProcessor.removeAuthContext(getClass().getName());
        callbackHandlerThread = new HandlerThread("AuthActivity");
        callbackHandlerThread.start();
        // Responses are delivered on this background looper, not on the main thread.
        callbackHandler = new Handler(callbackHandlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quit after any responses already posted have run.
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                callbackHandlerThread.quit();
            }
        });
    }

    /**
     * 返回成功结果
     */
    public void sendResponseSuccess(Bundle bundle) {
        Bundle resultData = new Bundle();
        if (bundle != null) {
            resultData.putAll(bundle);
        }
        // The receiver reads type 1 as success: it unregisters itself and calls onSuccess.
        resultData.putInt("K_CALLBACK_TYPE", 1);
        sendResponse(resultData);
        // finish runs right after posting. sendResponse only queues the broadcast on the handler
        // thread, and onDestroy queues the quit behind it, so the broadcast still goes out.
        finish();
    }

    /**
     * 返回错误结果
     */
    public void sendResponseError(int errorCode, Bundle bundle) {
        Bundle resultData = new Bundle();
        if (bundle != null) {
            resultData.putAll(bundle);
        }
        resultData.putInt("K_CALLBACK_TYPE", 2);
        // The error code travels in the same bundle, and the receiver falls back to -1 when it is
        // absent.
        resultData.putInt("K_CALLBACK_ERRORCODE", errorCode);
        sendResponse(resultData);
        finish();
    }

    /**
     * 返回附加消息
     */
    public void onMessage(String message, Bundle bundle) {
        Bundle resultData = new Bundle();
        if (bundle != null) {
            resultData.putAll(bundle);
        }
        resultData.putInt("K_CALLBACK_TYPE", 3);
        resultData.putString("K_CALLBACK_MESSAGE", message);
        // Unlike success and error, a message leaves the activity open and the receiver
        // registered, so several messages can be sent.
        sendResponse(resultData);
    }

    protected void sendResponse(final Bundle responseBundle) {
        // With no AuthContext, for example when none was stored for this class, the response is
        // dropped silently.
        if (authContext != null) {
            callbackHandler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        // The action is the processorName from the launching intent; the
                        // processor's receiver filters on this exact string.
                        Intent intent = new Intent(processorName);
                        if (responseBundle != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA", responseBundle);
                        }
                        // 同时发送普通广播和本地广播
                        Intent appIntent = new Intent(intent);
                        // The normal broadcast is limited to the host app's package.
                        appIntent.setPackage(authContext.getContext().getPackageName());
                        authContext.getContext().sendBroadcast(appIntent);
                        if (localBroadcastManager == null) {
                            // Created lazily from the application context and reused for later
                            // responses.
                            localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                        }
                        localBroadcastManager.sendBroadcast(intent);
                    } catch (Throwable e) {
                        Bundle extroInfos = new Bundle();
                        extroInfos.putString("msg", "FaceLivenessActivity.sendResponse");
                        extroInfos.putString("stack", RecordService.getStack(e));
                        RecordService.i().record("10099", extroInfos);
                        LogUtil.e("sendResponse:" + e.getMessage());
                    }
                }
            });
        }
    }
}
