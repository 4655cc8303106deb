/*
 * Carries out the Alipay contract's model steps. Each server call is a workflow Work chain: sub()
 * runs the request action, ui() handles the response, and onError turns the Throwable into a
 * message through ApiHandler before calling the matching presenter failure callback. The Alipay
 * auth runs on a new thread, and its raw result is posted through mHandler to be parsed and
 * reported. setPresenter must be called before any request, because every callback dereferences
 * the presenter.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayResponse;
import com.milavan.sdk.user.api.alipay.GetAlipaySignRequest;
import com.milavan.sdk.user.api.alipay.UnBindAlipayRequest;
import com.milavan.sdk.user.api.mobilebind.CheckMobileCanChangeRequest;
import com.milavan.sdk.user.entity.AlipayAuthResult;

import java.util.TreeMap;
import java.util.UUID;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class BindAlipayModel implements BindAlipayContract.Model {
    private static final String TAG = "BindAlipayModel";

    /**
     * Message.what value that marks an auth result for mHandler.
     */
    private static final int SDK_AUTH_FLAG = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the model. The model
     * must therefore be built on a Looper thread, and auth results are parsed and delivered on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        String rawResult = (String) msg.obj;
                        Log.i(TAG, "allipay auth received");
                        AlipayAuthResult alipayAuthResult = new AlipayAuthResult(rawResult);
                        // The auth counts as successful only when resultStatus equals "9000" and
                        // resultCode equals "200". Any other pair goes to onAuthFailed with the
                        // result's memo.
                        if (TextUtils.equals(alipayAuthResult.getResultStatus(), "9000") && TextUtils
                                .equals(alipayAuthResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(alipayAuthResult);
                        } else {
                            presenter.onAuthFailed(alipayAuthResult.getMemo());
                            Log.w(TAG, "Alipay authResult: " + alipayAuthResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private BindAlipayContract.Presenter presenter;

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSign() {
        // Each call builds the sign request with a new random UUID.
        Work.make()
                .sub(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
                .ui(new Action<TopDataWrap<String>, String>() {
                    @Override
                    public String call(TopDataWrap<String> wrap) {
                        // wrap.data is the signed order string that the presenter passes on to
                        // requestAuth.
                        String body = wrap.data;
                        presenter.onSignSuccess(body);
                        return body;
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // The same conversion is used by all four requests, so every failure
                        // reaches the presenter as a plain message.
                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                        presenter.onSignFailed(errorMsg);
                    }
                })
                .flow();
    }

    @Override
    public void requestUnbind(AlipayAuthResult result) {
        Work.make()
                .sub(new UnBindAlipayRequest(result.getAuthCode())
                        .startAction())
                .ui(new EndAction<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> wrap) {
                        // wrap.data is a Boolean flag. When it is false, the server's
                        // status_message becomes the failure text.
                        if (wrap.data) {
                            presenter.onUnboundSuccess();
                        } else {
                            presenter.onUnboundFailed(wrap.status_message);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                        presenter.onUnboundFailed(errorMsg);
                    }
                })
                .flow();
    }

    @Override
    public void checkChangePhone(AlipayAuthResult result) {
        Work.make()
                .sub(new CheckMobileCanChangeRequest(result.getAuthCode())
                        .startAction())
                .ui(new EndAction<TopDataWrap<String>>() {

                    @Override
                    public void end(TopDataWrap<String> result) {
                        // Any response that is not an error counts as passing. Its data is
                        // forwarded as the auth result code for the mobile-change screen.
                        presenter.onPhoneCheckSuccess(result.data);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                        presenter.onPhoneCheckFailed(errorMsg);
                    }
                })
                .flow();
    }

    @Override
    public void requestBind(AlipayAuthResult result) {
        Work.make()
                .sub(new BindAlipayRequest(result.getAuthCode())
                        .startAction())
                .ui(new EndAction<TopDataWrap<BindAlipayResponse>>() {
                    @Override
                    public void end(TopDataWrap<BindAlipayResponse> wrap) {
                        // biz_success picks the path. Server-side failures hand over
                        // courier_error_dto, and transport errors below are wrapped in a new
                        // HighLightError, so the presenter handles both through one onBoundFailed.
                        if (wrap.data.biz_success) {
                            presenter.onBoundSuccess(wrap.data.biz_data);
                        } else {
                            presenter.onBoundFailed(wrap.data.courier_error_dto);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                        presenter.onBoundFailed(new HighLightError(errorMsg));
                    }
                })
                .flow();
    }


    @Override
    public void requestAuth(final Activity activity, final String orderInfo) {
        Log.i(TAG, "支付宝拉起SDK： " + orderInfo);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // AuthTask.auth blocks until the user finishes, so it runs on this separate
                // lowered-priority thread instead of the caller's.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                String result = authTask.auth(orderInfo, false);

                // The raw result string travels as msg.obj to mHandler, which parses it on the
                // handler's thread.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // Each call starts a new thread. Nothing keeps a reference to it or cancels it.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private TreeMap<String, String> getSignParams() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("method", "milavan.yima.alipay.auth.sign");
        paramMap.put("target_id", UUID.randomUUID().toString());
        return paramMap;
    }
}
