package com.ali.user.mobile.login.biz;

import android.content.Context;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.param.RegistParam;
import com.taobao.verify.Verifier;

/**
 * 淘宝登陆相关行业务
 */
public interface ILoginBusiness {
    /**
     * Interface fields are implicitly public static final; Boolean.TRUE makes this always
     * String.class, while Verifier is still named in the interface.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 帐号登录
     * @param param
     */
    void login(LoginParam param);

    /**
     * 跳转注册
     * @param context
     * @param param
     */
    void toRegist(Context context, RegistParam param);

    /**
     * 跳转忘记密码
     * @param context
     */
    void toForgetPassword(Context context);

    /**
     * 刷新验证码
     */
    void reloadCheckCode();
    /**
     * 跳转忘记密码
     * @param context
     * @param userName
     */
    void toForgetPassword(Context context, String userName);
}
