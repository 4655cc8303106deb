/*
 * Bridges login, forced login, logout and login-state checks from Weex and H5 to the ILoginAdapter
 * held by WeexSDKManager. Each asynchronous entry wraps its JSCallback or H5BridgeContext in an
 * IHybridCallback and goes through doLogin or doLogout. When no adapter is set, those methods
 * answer with code 1006. Otherwise they pass the current activity and the callback to the adapter,
 * which decides when onResult is called. isLogin is the only method that returns its result
 * directly, and it is declared to run off the UI thread.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：登录服务
 *
 */

@CNCHybridModule
public class CNCLogin extends BaseCNCHybridModule {

    public static final String TAG = "[Weex]";

    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_FORCELOGIN = "forceLogin";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_LOGIN);
        actions.add(ACTION_LOGOUT);
        actions.add(ACTION_FORCELOGIN);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        String action = getH5Method(event);
        switch (action){
            case ACTION_LOGIN:
                // false selects the adapter's normal doLogin. The H5 page gets its result whenever
                // the adapter calls onResult.
                doLogin(false,new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext,response);
                    }
                });
                break;
            case ACTION_FORCELOGIN:
                doLogin(true,new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext,response);
                    }
                });
                break;
            case ACTION_LOGOUT:
                doLogout(new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext,response);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * 是否登录
     * @return
     */
    @JSMethod(uiThread = false)
    public boolean isLogin(){
        // Because the value is returned synchronously, any failure, including a missing adapter,
        // reads as not logged in rather than as an error.
        try{
            ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
            if(loginAdapter == null){
                return false;
            }
            return loginAdapter.isLogin();
        }catch (Exception e){
            // The exception is only logged, and the caller simply receives false.
            CNLog.e(TAG,e);
            return false;
        }
    }

    /**
     * 动态登录
     */
    @JSMethod
    public void login(final JSCallback callback) {
        try{
            // An exception thrown synchronously by the adapter is caught here and reported with
            // 1006. Errors that happen later must come back through onResult.
            doLogin(false,new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback,response);
                }
            });
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 强制登录
     */
    @JSMethod
    public void forceLogin(final JSCallback callback) {
        try{
            doLogin(true,new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback,response);
                }
            });
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 退出登录
     */
    @JSMethod
    public void logout(final JSCallback callback) {
        try{
            doLogout(new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback,response);
                }
            });
        }catch (Exception e){
            handleWeexException(e,callback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    private void doLogin(boolean forceLogin, IHybridCallback hybridCallback){
        ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if(loginAdapter == null){
            // Every caller in this class passes a non-null callback, and this check keeps a null
            // one from failing.
            if(hybridCallback != null){
                hybridCallback.onResult(HybridResponse.newFailResponse(1006,"login failed!login adapter is not setted!"));
            }
            return;
        }
        // The flag chooses between the adapter's doForceLogin and doLogin, and both receive the
        // current activity.
        if(forceLogin){
            loginAdapter.doForceLogin(getActivity(),hybridCallback);
        }else{
            loginAdapter.doLogin(getActivity(),hybridCallback);
        }
    }

    private void doLogout(IHybridCallback hybridCallback){
        ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if(loginAdapter == null){
            if(hybridCallback != null){
                hybridCallback.onResult(HybridResponse.newFailResponse(1006,"logout failed!login adapter is not setted!"));
            }
            return;
        }
        // Logout has no forced variant. The adapter receives the activity and reports through the
        // same callback.
        loginAdapter.doLogout(getActivity(),hybridCallback);
    }
}
