/*
 * Declares a callback that receives the login response data and returns true when it has handled
 * that login result itself.
 */
package com.ali.user.mobile.login.filter;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.verify.Verifier;

/**
 * 登录监听器
 */
public interface LoginFilter {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 回调函数
     * @param loginData 登录返回的数据
     * @return 是否已经处理了这次登录回调
     */
	boolean filter(MtopMloginServiceLoginResponseData loginData);
}
