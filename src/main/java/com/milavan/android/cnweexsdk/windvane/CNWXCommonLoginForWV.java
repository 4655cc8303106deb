/*
 * WindVane plugin for the isLogin and popLoginView actions. Each is handled by calling a static
 * method found by reflection on a class named in CNWXConstant. The method receives the context,
 * the plugin's web view and the callback context. popLoginView first parses a LoginModel, and its
 * force flag chooses between the forced and unforced pop methods. Reflection or invocation
 * failures are printed and reported through error().
 */
package com.milavan.android.cnweexsdk.windvane;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.station.phone.weex.model.LoginModel;

import java.lang.reflect.Method;

/**
 * 提供给Windvane使用
 */
public class CNWXCommonLoginForWV extends WVApiPlugin {

    private final String ISLOGIN_ACTION = "isLogin";
    private final String POPLOGINVIEW_ACTION = "popLoginView";

    @Override
    public boolean execute(String action, String pJsonObject, final WVCallBackContext pWVCallBackContext) {
        if (ISLOGIN_ACTION.equals(action)) {
            intranetIsLogin(pWVCallBackContext.a().getContext(),mWebView, pWVCallBackContext);
            return true;
        } else if (POPLOGINVIEW_ACTION.equals(action)) {
            try {
                LoginModel model =  JSON.parseObject(pJsonObject,LoginModel.class);
                // If parsing fails or the model is null, the exception is only printed. No error()
                // reaches the callback on that path.
                if (model.force == false) {
                    popIntranetIsLogin(pWVCallBackContext.a().getContext(), mWebView, pWVCallBackContext);
                } else {
                    popIntranetIsLoginForce(pWVCallBackContext.a().getContext(), mWebView, pWVCallBackContext);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }

        // Unknown actions also return true, without touching the callback.
        return true;
    }

    /**
     * 内网工程提供，是否登录
     */
    private void intranetIsLogin(Context pContext,IWVWebView wvWebView, WVCallBackContext pWVCallBackContext) {
        try {
            // Names come from CNWXConstant. The target must be a static method taking (Context,
            // IWVWebView, WVCallBackContext), since invoke is given a null receiver.
            Class clazz = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            Method isLoginMethod = clazz.getMethod(CNWXConstant.WEEX_REQUEST_IS_LOGIN_METHOD_KEY, Context.class, IWVWebView.class, WVCallBackContext.class);
            isLoginMethod.invoke(null, pContext,wvWebView, pWVCallBackContext);
        } catch (Exception e) {
            e.printStackTrace();
            // ClassNotFoundException, NoSuchMethodException and exceptions thrown inside the
            // target (wrapped in InvocationTargetException) all end up here.
            pWVCallBackContext.error();
        }
    }

    /**
     * 内网工程提供，弹出
     */
    private void popIntranetIsLogin(Context pContext,IWVWebView wvWebView, WVCallBackContext pWVCallBackContext) {
        try {
            Class clazz = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // Same lookup as intranetIsLogin, using the pop method name.
            Method isLoginMethod = clazz.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_METHOD_KEY, Context.class, IWVWebView.class, WVCallBackContext.class);
            isLoginMethod.invoke(null, pContext,wvWebView, pWVCallBackContext);
        } catch (Exception e) {
            e.printStackTrace();
            pWVCallBackContext.error();
        }
    }

    /**
     * 内网工程提供，强制弹出
     */
    private void popIntranetIsLoginForce(Context pContext,IWVWebView wvWebView, WVCallBackContext pWVCallBackContext) {
        try {
            Class clazz = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // Same lookup again, using the forced pop method name.
            Method isLoginMethod = clazz.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_FORCE_METHOD_KEY, Context.class, IWVWebView.class, WVCallBackContext.class);
            isLoginMethod.invoke(null, pContext,wvWebView, pWVCallBackContext);
        } catch (Exception e) {
            e.printStackTrace();
            pWVCallBackContext.error();
        }
    }

}
