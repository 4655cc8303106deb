/*
 * Bridges WindVane JavaScript calls to native screens. execute matches the action name and hands
 * the raw JSON params to one of three handlers: one opens an entrust-order page, one opens any
 * native URI, and one retitles the hosting web activity. Each handler answers through the callback
 * with success or an error message, and does nothing at all when params is empty. execute also
 * keeps the latest callback in a field and returns true only for the three known actions.
 */
package com.milavan.commonlibrary.js;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.milavan.commonlibrary.base.windvane.BaseWebViewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StationRouter;

public class StationJsPlugin extends WVApiPlugin {
    private static final String ACTIVITY_ENTRUST_ORDER = "entrustOrder";
    private static final String ACTION_ROUTE = "RouteToNative";
    private static final String ACTION_UPDATE_WINDVANE_TITLE = "updateWindvaneTitle";
    private static final String ROUTE_URI = "uri";
    private static final String COMMON_UPDATE_WINDVANE_TITLE = "com.milavan.wireless.webview.UPDATE_WINDVANE_TITLE";
    private static final String LOAD_TITLE_KEY = "new_title_key";
    private WVCallBackContext callBackContext = null;
    /**
     * Reset on each execute call and set true once an action matches; it is the value execute
     * returns.
     */
    boolean isSuccess = false;

    /**
     * The opt getters return defaults for missing keys ("" for strings, 0 for numbers), so a page
     * only gets the fields it sent; for example {"station_order_id":"A1"} opens with station id 0
     * and show fragment 0.
     */
    public void entrustOrder(String params, WVCallBackContext wvCallBackContext) {
        if(!TextUtils.isEmpty(params)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonObject == null){
                wvCallBackContext.error("params to json exception");
            }else{
                String stationOrderId = jsonObject.optString("station_order_id");
                String entrustOrderId = jsonObject.optString("proxyOrderCode");
                long stationId = jsonObject.optLong("station_id");
                int isItemPosition = jsonObject.optInt("is_item_position");
                Bundle bundle = new Bundle();
                int entrust_show_fragment = jsonObject.optInt("entrust_show_fragment");
                bundle.putInt("entrust_show_fragment",entrust_show_fragment);
                bundle.putString("station_order_id",stationOrderId);
                // JavaScript can pass the text "undefined" for an unset value, so the entrust
                // order id is added only when it is neither empty nor that text, in any letter
                // case.
                if(!TextUtils.isEmpty(entrustOrderId) && !"undefined".equalsIgnoreCase(entrustOrderId)){
                    bundle.putString("entrust_order_id",entrustOrderId);
                }
                bundle.putLong("station_id",stationId);
                bundle.putInt("is_item_position",isItemPosition);
                StationRouter.getStationRouter(mContext).withExtras(bundle).open("http://station.example/entrust_order");
                wvCallBackContext.success();
            }
        }
    }

    /**
     * isSuccess is reset first so an unknown action returns false even if an earlier call matched.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // 这里可以通过判断不同的action字符串来执行不同的操作
        isSuccess = false;
        if (ACTIVITY_ENTRUST_ORDER.equals(action)) {
            entrustOrder(params,callback);
            isSuccess = true;
        }else if(ACTION_ROUTE.equals(action)){
            routeToNative(params,callback);
            isSuccess = true;
        }else if(ACTION_UPDATE_WINDVANE_TITLE.equals(action)){
            updateWindvaneTitle(params,callback);
            isSuccess = true;
        }
        // Stored whatever the action, after the handler has already used the callback.
        this.callBackContext = callback;
        return isSuccess;
    }

    public void routeToNative(String params,WVCallBackContext callback) {
        if(!TextUtils.isEmpty(params)){
            String navUrl = "";
            Bundle bundle = new Bundle();
            try {
                JSONObject jsonObject = new JSONObject(params);
                navUrl = jsonObject.optString(ROUTE_URI);
                // Every key, the uri key included, is copied into the extras; for
                // {"uri":"x","flag":"TRUE","n":"3"} flag becomes boolean true and n stays the
                // string "3".
                Iterator keysIr = jsonObject.keys();
                while (keysIr.hasNext() ){
                    String key = (String) keysIr.next();
                    String value = jsonObject.getString(key);
					if ("true".equalsIgnoreCase(value)
							|| "false".equalsIgnoreCase(value)) {
						bundle.putBoolean(key, Boolean.valueOf(value));
					} else {
						bundle.putString(key, value);
					}
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing failed before the uri was read, navUrl is still empty and the error
            // branch reports it.
            if(!TextUtils.isEmpty(navUrl)){
                StationRouter.getStationRouter(mContext).withExtras(bundle).open(navUrl);;
                callback.success();
            }else{
                callback.error("navUri is Empty");
            }
        }
    }

    public void updateWindvaneTitle(String params,WVCallBackContext callback) {
        if(!TextUtils.isEmpty(params)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonObject == null){
                callback.error("params to json exception");
            }else{
                String newTitle = jsonObject.optString("title");
                // The title changes only when the plugin's context is a BaseWebViewActivity, but
                // success is reported either way, and a missing title key yields "".
                if (mContext instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) mContext).getTitleBar().updateTitle(newTitle);
                }
                callback.success();
            }
        }
    }
}
