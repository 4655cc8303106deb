/*
 * Bridges script calls for login checks, login prompts and logout. Checks and prompts load a login
 * class by the name held in CNWXConstant and invoke its methods by reflection with a null target.
 * They pass the instance id and callback name, so that class answers script itself. Any reflection
 * failure is logged and answered with a result built with a false flag. Logout runs local steps
 * directly: it unbinds push, clears cached home data, the runtime session and the stored router
 * map.
 */
package com.milavan.station.phone.weex.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.phone.weex.model.LoginModel;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.utils.SharePreferenceHelper;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;

/**
 * 用于检测登录状态、拉起登录及退出登录
 *
 */
public class STWXLoginModule extends WXModule {

    /**
     * The data argument is never read. The answer to callback comes either from the reflected
     * method or, on failure, from the catch in intranetIsLogin.
     */
    @WXModuleAnno
    public void isLogin(String data, String callback) {
        intranetIsLogin(callback);
    }

    /**
     * 退出登录
     */
    @WXModuleAnno
    public void logout(String data, String callback) {
        // The push unbind runs in its own try, so a failure there does not skip the later
        // clean-up steps.
        try {
            // 解绑push
            try {
                ACCSClient.getAccsClient("default").unbindUser();
                ACCSManager.unbindUser(mWXSDKInstance.getContext().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 清除缓存首页数据
            {
                SharedPreUtils.getInstance(MilavanApplication.getInstance()).removeStorage("cached_phone_br_data");
                SharedPreUtils.getInstance(MilavanApplication.getInstance()).removeStorage("cached_phone_main_fl_data");
            }

            //清除用户信息
            MilavanRuntime.getInstance().logout(mWXSDKInstance.getContext().getApplicationContext());
            // The outer catch swallows every failure, so a throw in any step here skips the steps
            // after it, including removing routerMap.
            StationUtils.getInstance(mWXSDKInstance.getContext().getApplicationContext()).clearStorage();

            SharePreferenceHelper.getInstance(mWXSDKInstance.getContext()).removeStorage("routerMap");
        } catch (Exception e) {

        }
    }

    /**
     * 登录拉起页面
     */
    @WXModuleAnno
    public void popLoginView(String options, String successCallback, String failCallback) {
        try {
            // If options fail to parse, or parse to null so reading force throws, the catch below
            // answers failCallback.
            LoginModel loginModel = JSON.parseObject(options, LoginModel.class);
            // A missing force field keeps Java's default of false, so the ordinary prompt is used.
            if (loginModel.force) {
                //强制拉起登录页面
                popIntranetIsLoginForce(successCallback, failCallback);
            } else {
                // The login flow answers successCallback; a failed lookup answers failCallback.
                popIntranetIsLogin(successCallback, failCallback);
            }
        } catch (Exception e) {

            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,
                    null, null, false, null));

        }
    }

    //检查登录
    private void intranetIsLogin(String callback) {
        try {
            // The class and method are looked up by name at run time. A missing class or signature
            // is logged, and script gets the failure callback.
            Class T = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // The looked-up method must take exactly two Strings: the instance id and the callback
            // name.
            Method method = T.getMethod(CNWXConstant.WEEX_REQUEST_IS_LOGIN_METHOD_KEY, String.class, String.class);
            Object object = null;
            // With a null target only a static method can run. An instance method throws here and
            // ends up in the catch.
            method.invoke(object, mWXSDKInstance.getInstanceId(), callback);

        } catch (Exception e) {
            e.printStackTrace();
            // The failure reply goes to the same callback a successful check would use, built with
            // a false flag.
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,
                    null, null, false, null));
        }
    }

    //检查登录
    private void popIntranetIsLogin(String callback, String failCallback) {
        try {
            Class T = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // The signature adds a leading Context. Only the success callback name is passed on;
            // failCallback is used only in the catch.
            Method method = T.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_METHOD_KEY, Context.class, String.class, String.class);
            Object object = null;
            method.invoke(object, mWXSDKInstance.getContext(), mWXSDKInstance.getInstanceId(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,
                    null, null, false, null));
        }
    }

    //检查登录
    private void popIntranetIsLoginForce(String callback, String failCallback) {
        try {
            Class T = Class.forName(CNWXConstant.WEEX_REQUEST_LOGIN_CLASS_KEY);
            // Differs from popIntranetIsLogin only in the method name read from CNWXConstant.
            Method method = T.getMethod(CNWXConstant.WEEX_REQUEST_POP_LOGIN_FORCE_METHOD_KEY, Context.class, String.class, String.class);
            Object object = null;
            method.invoke(object, mWXSDKInstance.getContext(), mWXSDKInstance.getInstanceId(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS,
                    null, null, false, null));
        }
    }
}
