/*
 * Serves the hybrid-page requestMtop call in the station domain. After a login check, the page's
 * params go to a HybrideMtopRequest, and its success or error text is passed straight back to the
 * page through onSuccessDirect or onFailDirect.
 */
package com.milavan.station.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.phone.weex.module.mtop.HybrideMtopRequest;

@HBDomain(name = "station")
public class MPMtopJsApi implements app.util.HybridPlugin {

    private static final String TAG         = MPMtopJsApi.class.getSimpleName();
    /**
     * Holds the request from the latest send, and each call replaces it.
     */
    private HybrideMtopRequest  request;

    @HBMethod
    public void requestMtop(final app.util.HybridCall hbContext) {

        CNLog.i(TAG, "HE MTOP请求");

        // A null context returns silently, because there is nothing to report back to.
        if (hbContext == null) {
            CNLog.w(TAG, "ICNHbridContext is null");
            return;
        }
        // Without a login, the page gets code 2001 and no request is made.
        if (!isLogin()) {
            hbContext.onFail(2001, "Not login.");
            return;
        }

        try {
            String param = hbContext.getParams();

            send(MilavanRuntime.getInstance().getApplication().getApplicationContext(), param, new MtopCallback() {
                @Override
                public void onFail(String msg) {
                    Log.i(TAG, "HE请求成功  内容:" + msg);
                    try {
                        // An exception from the page callback is logged and not rethrown.
                        hbContext.onFailDirect(msg);
                    } catch (Exception e) {
                        Log.e(TAG, "HE 回调失败  内容:" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(String data) {
                    Log.i(TAG, "HE请求成功  内容:" + data);
                    try {
                        hbContext.onSuccessDirect(data);
                    } catch (Exception e) {
                        Log.e(TAG, "HE回调失败  内容:" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // A synchronous exception from send is logged and reported to the page as a failure.
            e.printStackTrace();
            try {
                hbContext.onFailDirect(String.valueOf(e.getLocalizedMessage()));
            } catch (Exception callbackError) {
                Log.e(TAG, "HE回调失败  内容:" + callbackError.getLocalizedMessage());
            }
        }


    }

    /**
     * Two states count as logged in: isTaobaoLogin() true together with MilavanRuntime.isLogin(),
     * or isTaobaoLogin() false with a non-empty cnSid. For example, isTaobaoLogin() false with an
     * empty cnSid gives false.
     */
    private boolean isLogin() {
        if (MilavanRuntime.getInstance().isTaobaoLogin() && MilavanRuntime.isLogin()) {
            return true;
        }
        if (!MilavanRuntime.getInstance().isTaobaoLogin() && !TextUtils.isEmpty(MilavanRuntime.getInstance().getCnSid())) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh HybrideMtopRequest on each call, and send itself performs no login check.
     */
    public void send(Context context, String param, final MtopCallback mtopCallback) {
        request = new HybrideMtopRequest();
        // The request answers through a WindVane callback: its success and error texts go to the
        // MtopCallback.
        request.send(context, param, new WVCallBackContext(null) {
            @Override
            public void success(String params) {
                mtopCallback.onSuccess(params);
            }

            @Override
            public void error(String params) {
                mtopCallback.onFail(params);
            }
        });
    }


    /**
     * Receives the plain result text of a request: the data on success, or the error text on
     * failure.
     */
    public interface MtopCallback {
        void onSuccess(String data);

        void onFail(String msg);
    }

    /**
     * This plugin uses no activity results.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
