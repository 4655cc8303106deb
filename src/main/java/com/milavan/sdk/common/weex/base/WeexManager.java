/*
 * Starts the Weex engine and keeps the native side of script callbacks. init sets custom options,
 * passes an image adapter and a debug adapter, registers native modules and two components under
 * the names page scripts use, and then initializes WXDataManager and WXActionManager. Native code
 * stores a JSCallback under a string key with addCallback. Later it answers through invoke or
 * invokeAndKeepAlive, which look the key up and pass the map built by getResponseMap. All
 * callbacks live in one shared static map, and destory empties it.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.extend.adapter.ImageAdapter;
import com.milavan.sdk.common.weex.extend.adapter.PlayDebugAdapter;
import com.milavan.sdk.common.weex.extend.component.DividerView;
import com.milavan.sdk.common.weex.extend.component.RichText;
import com.milavan.sdk.common.weex.extend.module.CNWXActionModule;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.common.weex.extend.module.CNWXEventModule;
import com.milavan.sdk.common.weex.extend.module.CNWXFetchModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLoadingProgressModule;
import com.milavan.sdk.common.weex.extend.module.CNWXMessageBoxModule;
import com.milavan.sdk.common.weex.extend.module.CNWXToastModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUploadImageModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUrlRouterModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUserTrackModule;
import com.milavan.sdk.common.weex.extend.module.CNWXWidgetModule;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 注册、注销及回调管理
 */
public class WeexManager {
	public static final String TAG = "WeexManager";
	// weex 回调缓存
	public static HashMap<String, JSCallback> callbackMap = new HashMap<String, JSCallback>();

	/**
	 * Static-only holder. Boolean.FALSE unboxes to false, so the guarded reference to Verifier
	 * never runs.
	 */
	private WeexManager(){
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * Registration happens here, so page scripts that use the registered module names depend on
	 * this having run first.
	 */
	public static void init(Context ctx){
		initWeexEngine(ctx);
	}
	
	public static void addCallback(String key, JSCallback callback){
		callbackMap.put(key, callback);
	}
	
	public static JSCallback getCallback(String key){
		return callbackMap.get(key);
	}
	
	/**
	 * A key with no stored callback is ignored without error. Weex treats invoke as a one-time
	 * reply on the script side, while the map entry itself stays.
	 */
	public static void invoke(String key, CNWXResponse response){
		JSCallback callback = getCallback(key);

		if (callback != null) {
			callback.invoke(getResponseMap(response));
		}
	}
	/**
	 * 是否保持回调调用
	 * @param key
	 * @param response
	 */
	public static void invokeAndKeepAlive(String key, CNWXResponse response) {
		JSCallback callback = getCallback(key);
		if (callback != null) {
			callback.invokeAndKeepAlive(getResponseMap(response));
		}
	}
	/**
	 * 封装回调参数
	 * @param response
	 * @return
	 */
	public static Map<String, Object> getResponseMap(CNWXResponse response){
		// For example, data "{\"a\":1}" reaches the script as a parsed JSON object, a non-string
		// object passes through unchanged, and null becomes an empty Object so the script still
		// receives a data field.
		Map<String, Object> result = new HashMap<>();
		if(response.data == null){
			result.put("data", new Object());
		}else{
			// 字符串数据解析为 JSON 对象
			if(response.data instanceof String){
				result.put("data", JSON.parse((String)response.data));
			}else{
				result.put("data",  response.data);
			}
		}
		result.put("success", response.success);
		result.put("error",   response.error);
		return result;
	}

	public static void destory(){
		callbackMap.clear();
	}
	/**
	 * Weex 引擎初始化
	 * @param context
	 */
	private static void initWeexEngine(Context context) {
		WXSDKEngine.addCustomOptions("appName", "CourierSDK");
		WXSDKEngine.addCustomOptions("appGroup", "CNGroup");
		// The engine needs the Application, so the context's application context is cast to it.
		// The adapters are used for image loading and debugging.
		WXSDKEngine.initialize((Application) context.getApplicationContext(),
				new InitConfig.Builder().setImgAdapter(new ImageAdapter()).setDebugAdapter(new PlayDebugAdapter()).build()
		);
		// A WXException from any registration skips the remaining registrations in this block. It
		// is only printed, and the data and action managers below are still initialized.
		try {
			WXSDKEngine.registerModule("event",  CNWXEventModule.class);
			WXSDKEngine.registerModule("CNNavigator",  CNWXUrlRouterModule.class);
			WXSDKEngine.registerModule("top",  CNWXFetchModule.class);
			WXSDKEngine.registerModule("actionSheet",  CNWXActionModule.class);
			WXSDKEngine.registerModule("userTrack",  CNWXUserTrackModule.class);
			WXSDKEngine.registerModule("uploadImage",  CNWXUploadImageModule.class);
			WXSDKEngine.registerModule("loadingProgress",  CNWXLoadingProgressModule.class);
			WXSDKEngine.registerModule("toast",  CNWXToastModule.class);
			WXSDKEngine.registerModule("baseHybrid",  CNWXBaseHybridModule.class);
			WXSDKEngine.registerModule("widgets",CNWXWidgetModule.class);
			WXSDKEngine.registerModule("messageBoxModule",CNWXMessageBoxModule.class);
			WXSDKEngine.registerComponent( "richtext", RichText.class );
			WXSDKEngine.registerComponent( "divider", DividerView.class );
		} catch (WXException e) {
			e.printStackTrace();
		}

		WXDataManager.init(context);
		WXActionManager.init(context);
	}
}
