/*
 * Callback interface with one method, which receives an APCalleeInfo describing the incoming call.
 */
package com.alipay.mobile.artvccore.api;

import com.taobao.verify.Verifier;

/**
 * 类APCallInListener的功能描述
 * 用户接听/拒绝来电
 */
public interface APCallInListener {
   Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

   void onCallIn(APCalleeInfo callInfo);

}
