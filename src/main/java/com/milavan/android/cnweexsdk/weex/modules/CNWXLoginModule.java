/*
 * Connects Weex login requests to a login class that is looked up by name at run time, so this
 * module holds no compile-time reference to it. isLogin checks the login state, and popLoginView
 * parses a LoginModel and opens either the normal or the forced login screen. Each reflective
 * helper hands the instance id and callback id to a static target method and sends nothing itself
 * on success.
 */
package com.milavan.android.cnweexsdk.weex.modules;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.station.phone.weex.model.LoginModel;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;

/**
 * Login goes through reflection to static methods of a class named in CNWXConstant. If lookup or
 * invocation fails, a stack trace is printed and callback is answered with a failure.
 */
public class CNWXLoginModule extends WXModule {

    @WXModuleAnno
    public void isLogin(String param, String callback) {
        // param is ignored; the result comes entirely from the reflective call.
        intranetIsLogin(callback);
    }

    @WXModuleAnno
    public void popLoginView(String param, String isLoginClose, String callback) {
        try {
            LoginModel loginModel = JSON.parseObject(param, LoginModel.class);
            // A null param makes parseObject return null and this read throw, and an unparsable
            // one throws in parsing; either way the catch sends a failure reply.
            if (loginModel.force) {
                popIntranetIsLoginForce(callback);
            } else {
                popIntranetIsLogin(callback);
            }

        } catch (Exception error) {
            // Same failure shape as the reflective helpers: no data and the flag false.
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, null));
        }

    }

    private void intranetIsLogin(String callback) {
        try {
            // Resolved on every call, not cached; a missing class gives ClassNotFoundException and
            // a signature mismatch gives NoSuchMethodException, both handled below.
            Class<?> taobaoClass = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            Method method = taobaoClass.getMethod(CNWXConstant.WEEX_REQUEST_IS_LOGIN_METHOD_KEY, String.class, String.class);
            // The null receiver means the target must be static, otherwise invoke throws
            // NullPointerException.
            method.invoke(null, mWXSDKInstance.getInstanceId(), callback);
        } catch (Exception error) {
            error.printStackTrace();
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, null));
        }
    }

    private void popIntranetIsLogin(String callback) {
        try {
            Class<?> taobaoClass = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // Same lookup as intranetIsLogin, but the target takes the Context first, so its
            // parameter types must be exactly Context, String, String.
            Method method = taobaoClass.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_METHOD_KEY, Context.class, String.class, String.class);
            method.invoke(null, mWXSDKInstance.getContext(), mWXSDKInstance.getInstanceId(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, null));
        }
    }


    private void popIntranetIsLoginForce(String callback) {
        try {
            Class<?> taobaoClass = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // Differs from popIntranetIsLogin only in the method-name constant.
            Method method = taobaoClass.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_FORCE_METHOD_KEY, Context.class, String.class, String.class);
            method.invoke(null, mWXSDKInstance.getContext(), mWXSDKInstance.getInstanceId(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, false, null));
        }
    }

}
