/*
 * Runs Alipay SDK payment and authorization for H5 and Weex callers. Both entry paths reduce to
 * the private doPay and getAuthCode, each taking the sign string and an IHybridCallback. The Weex
 * methods wrap that callback around sendResultToWeex, and onH5Event wraps it around
 * sendResultToH5. Each private method runs the blocking SDK call on a newly started thread and
 * invokes the callback from that thread, so results arrive asynchronously and off the main thread.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.one.hybrid.common.model.PayResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CNCHybridModule
public class CNCPay extends BaseCNCHybridModule {

    /**
     * Action names returned by geH5PluginActions and matched in onH5Event.
     */
    private final String ACTION_GETAUTHCODE = "getAuthCode";

    private final String ACTION_PAY = "doPay";

    /**
     * Weex entry where sign is the signed order string. The try covers only starting the payment
     * thread; the result, success or failure, reaches callback later from that thread.
     */
    @JSMethod
    public void doPay(String sign, JSCallback callback) {
        try {
            doPay(sign, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GETAUTHCODE);
        actions.add(ACTION_PAY);
        return actions;
    }

    /**
     * 获取授权
     */
    @JSMethod
    public void getAuthCode(String sign, JSCallback callback) {
        try {
            getAuthCode(sign, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        // Both H5 actions need a non-empty param field holding the sign string. An empty one fails
        // with 1004 and returns false before the action is even read.
        final String sign = getStringFromH5Data(event, "param");
        if (TextUtils.isEmpty(sign)) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "sign string is empty!"));
            return false;
        }

        final String action = getH5Method(event);
        switch (action) {
            case ACTION_GETAUTHCODE:
                getAuthCode(sign, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_PAY:
                doPay(sign, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            default:
                break;
        }

        // Returns true as soon as a task has started; the real result comes later through
        // bridgeContext.
        return true;
    }


    /**
     * 支付逻辑方法
     */
    private void doPay(final String sign, final IHybridCallback callback) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread rather than the
        // caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(sign, true);

                // Success is decided by resultStatus alone. On success the whole SDK result map is
                // returned; otherwise the status string is used as both error code and message.
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    callback.onResult(HybridResponse.newSuccessResponse(result));
                } else {
                    callback.onResult(HybridResponse.newFailResponse(resultInfo, resultInfo));
                }
            }
        };
        // 在后台线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 获取支付宝授权码
     */
    private void getAuthCode(final String sign, final IHybridCallback callback) {
        // Unlike doPay, the AuthTask is built from the Weex instance's context cast to Activity,
        // rather than from getActivity().
        final Runnable authRunnable = new Runnable() {
            public void run() {
                // Lowers this worker thread's priority so the blocking auth call competes less
                // with the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) mWXSDKInstance.getContext());
                // 调用授权接口，获取授权结果
                String authResult = authTask.auth(sign, false);

                Map<String, String> result = new HashMap<>();
                // 解析 Auth Result
                AlipayAuthResult authResultInfo = new AlipayAuthResult(authResult);

                String resultStatus = authResultInfo.getResultStatus();
                // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(authResultInfo.getResultCode(), "200")) {
                    // Success needs both checks to pass, and only the auth code is returned. A
                    // failure reports resultCode as the code and resultStatus as the message.
                    callback.onResult(HybridResponse.newSuccessResponseWithKV("authCode", authResultInfo.getAuthCode()));
                } else {
                    callback.onResult(HybridResponse.newFailResponse(authResultInfo.getResultCode(), authResultInfo.getResultStatus()));
                }
            }
        };

        // 在后台线程中执行
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
