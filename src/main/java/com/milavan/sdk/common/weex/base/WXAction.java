/*
 * Contract for native actions found by a string key, run with string parameters and returning a
 * result map.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import java.util.Map;

/**
 * 这是实现拍照、选择照片等功能的接口
 */
public   interface WXAction {

     Map<String, Object> performAction(Context context, Map<String, String> paramMap);

     String getActionKey();


}
