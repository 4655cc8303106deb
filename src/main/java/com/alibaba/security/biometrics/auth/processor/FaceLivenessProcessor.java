/*
 * Liveness-check processor for face authentication that launches FaceLivenessActivity. It accepts
 * BIO_FACE requests that are not detection-only, have SDK_TYPE 1, and have K_ACTION_T 0 or
 * missing. doProcess applies an optional back-camera setting and may run an environment check that
 * ends the run with an error callback. Otherwise it repeats the base class's receiver
 * registration, context hand-off and activity launch, using a fixed activity class.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.common.LocalBroadcastManager;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.service.enviroment.Inspector;
import com.alibaba.security.biometrics.face.auth.service.enviroment.InspectorImpl;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;
import com.taobao.verify.Verifier;

/**
 * 安全认证Processor:活体检测
 */
public class FaceLivenessProcessor extends AuthActivityProcessor {

    @Override
    protected boolean canProcess(AuthContext context) {
        return context != null && context.getAuthParams() != null &&
                context.getAuthType() == AuthContext.AuthType.BIO_FACE &&
                !context.getAuthParams().getBoolean("K_FACEDETECT_ONLY") &&
                context.getAuthParams().getInt("SDK_TYPE") == 1 &&
                context.getAuthParams().getInt("K_ACTION_T", 0) == 0;
    }

    @Override
    protected boolean doProcess(final AuthContext authContext) {
        // 设置后置摄像头配置
        LogUtil.d("FaceLivenessProcessor.doProcess");
        if (authContext != null
                && authContext.getAuthParams() != null
                && authContext.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
            // The config string goes to DisplayUtil unchanged; without the key, no camera setting
            // is applied.
            DisplayUtil.setBackCameraConfig(authContext.getAuthParams().
                    getString("K_BACK_CAMERA_CFG"));
        } else {
            LogUtil.d("no KEY_BACK_CAMERA_CFG");
        }

        // The environment check runs only when SHOW_CHECK_DIALOG is false or absent.
        if (!authContext.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)) {
            final Inspector inspector = new InspectorImpl(authContext.getContext());
            // When the check fails, two records are written: 10000 with the nav flag, then 10031
            // with succ 0 and the inspector's error code. onError then receives that same code
            // with an empty bundle, and no activity starts.
            if (!inspector.checkEnvironment(authContext.getAuthParams())) {
                if (authContext != null && authContext.getAuthCallback() != null) {
                    Bundle result = new Bundle();
                    result.putString("nav", authContext.getAuthParams().
                            getBoolean("STEP_NAV", false) ? "1" : "0");
                    result.putString("code", "10000");
                    result.putString("eventId", "10000");
                    authContext.getAuthCallback().doRecord(result);

                    Bundle bundle = new Bundle();
                    bundle.putInt("succ", 0);
                    bundle.putInt("reason", inspector.getErrorCode());
                    bundle.putString("code", "10031");
                    bundle.putString("eventId", "10031");
                    bundle.putInt("retry_tt", 0);
                    authContext.getAuthCallback().doRecord(bundle);
                    LogUtil.d("before authContext.getAuthCallback().onError");
                    authContext.getAuthCallback().onError(getAuthContext(),
                            inspector.getErrorCode(), new Bundle());
                    LogUtil.d("after authContext.getAuthCallback().onError");
                }
                // True is returned even here; the failure reaches the caller only through onError.
                return true;
            }
        }

        // Same as the base doProcess: a receiver that an earlier run left registered is reused
        // rather than registered again.
        if (faceAuthBroadCastReceiver == null) {
            faceAuthBroadCastReceiver = new AuthBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter(uniqueProcessorName);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(authContext.getContext().getApplicationContext());
            // 使用本地广播接收Activity返回结果
            localBroadcastManager.registerReceiver(faceAuthBroadCastReceiver, intentFilter);
        }

        authContext.setActualProcessor(this);

        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), FaceLivenessActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", uniqueProcessorName);
        // 存放AuthContext供Activity取用
        putAuthContext(FaceLivenessActivity.class.getName(), authContext);
        getAuthContext().startActivity(intent);

        return true;
    }

    public FaceLivenessProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        LogUtil.i("FaceLivenessProcessor: version=1.6.0.2 20170222");
    }
}
