/*
 * Turns navigation requests that arrive as JSON strings into calls on the routing helpers. openUrl
 * reads the url, param, navType and display flags, then routes by navType, taken from the JSON or
 * else from the address query, or by markers in the address. It sends the jump to CNWXUrlJump or
 * to navToNativePage, with a web fallback, and afterwards may suppress the transition animation
 * and finish the calling Activity. goBack closes pages by alias or by layer count through
 * WXPageStackManager, or finishes the current Activity with a result.
 */
package com.milavan.station.foundation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.bean.STNavigatorGoBackModel;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.navigation.weex.WXPageStackManager;
import com.milavan.station.foundation.toast.ToastUtil;

import java.util.Map;

/**
 * hybrid的跳转工具类
 */

public class HybridNavigatorUtils {
    private static HybridNavigatorUtils instance = null;
    private static final String TAG = "HybridNavigatorUtils";

    private HybridNavigatorUtils() {
    }

    public static HybridNavigatorUtils getInstance() {
        if (instance == null) {
            instance = new HybridNavigatorUtils();
        }
        return instance;
    }

    /**
     * 跳转Native界面统一接口
     *
     * @param context
     * @param url
     * @param bundle
     */
    public static boolean navToNativePage(Context context, String url, Bundle bundle) {
        //旧的入库页改为跳转新的入库页
        if (!TextUtils.isEmpty(url) && url.contains("newcommon_warehouse")) {
            // Any address that contains the old warehouse path is replaced as a whole, so its
            // query is dropped too.
            url = "http://station.example/new_checkin";
        }

        boolean jumpResult = false;
        if (null != bundle) {
            Nav nav = Nav.from(context).withExtras(bundle);
            jumpResult = nav.toUri(url);
        } else {
            //url中有参数的，把参数作为input传递；没有参数的直接跳转
            if (!TextUtils.isEmpty(url) && !url.startsWith("https://")) {
                String[] split = url.split("\\?");
                if (split.length == 2) {
                    String input = split[1];
                    Bundle businessBundle = new Bundle();
                    businessBundle.putString("input", input);
                    jumpResult = Nav.from(context).withExtras(businessBundle).toUri(url);
                } else {
                    Nav nav = Nav.from(context);
                    jumpResult = nav.toUri(url);
                }
            }
        }
        return jumpResult;
    }

    /**
     * 自定义返回
     *
     * @param context
     * @param paramJson
     * @param callbackId
     */
    public void goBack(Activity context, String paramJson, String callbackId) {

        try {
            // If parsing gives null, a default model is used. A JSONException is only logged, and
            // then nothing is closed.
            STNavigatorGoBackModel goBackModel = JSON.parseObject(paramJson, STNavigatorGoBackModel.class);
            if (goBackModel == null) {
                goBackModel = new STNavigatorGoBackModel();
            }

            // An alias takes priority over a layer count, and backData is passed on only when it
            // is non-empty.
            if (!TextUtils.isEmpty(goBackModel.backToAlias)) {
                //按照名字查找返回界面
                if (TextUtils.isEmpty(goBackModel.backData)) {
                    //没有要返回的数据
                    WXPageStackManager.getInstance().goBackToPageName(goBackModel.backToAlias);
                } else {
                    //带上返回数据
                    WXPageStackManager.getInstance().goBackToPageName(goBackModel.backToAlias, goBackModel.backData);
                }
            } else {
                //按照要返回的几级界面关闭容器
                if (goBackModel.backLayersNumber > 1) {
                    // Only counts of two or more go through the page stack manager. A count of
                    // one, zero or less falls to the branch below.
                    if (TextUtils.isEmpty(goBackModel.backData)) {
                        WXPageStackManager.getInstance().goBack(goBackModel.backLayersNumber);
                    } else {
                        WXPageStackManager.getInstance().goBack(goBackModel.backLayersNumber, goBackModel.backData);
                    }
                } else {
                    // The current Activity finishes with RESULT_OK and hands backData, possibly
                    // null, back under "resultData".
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("resultData", goBackModel.backData);
                    context.setResult(Activity.RESULT_OK, resultIntent);
                    context.finish();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转
     *
     * @param context
     * @param paramJson
     * @param callbackId
     */
    public void openUrl(Context context, String paramJson, String callbackId) {

        if (TextUtils.isEmpty(paramJson)) {
            return;
        }

        String url = null;
        String param = null;
        String extraParam = null;
        boolean replace = false;
        String navType = null;
        String input = null;
        boolean animated = true;
        boolean killSelf = false;

        // A parse failure is only logged. Fields read before it keep their values and the rest
        // keep these defaults, so animated stays true and killSelf false unless their keys are
        // present.
        try {
            JSONObject jsonObject = JSON.parseObject(paramJson);
            url = jsonObject.getString("url");
            param = jsonObject.getString("param");
            extraParam = jsonObject.getString("extraParam");
            replace = jsonObject.getBooleanValue("replace");
            navType = jsonObject.getString("navType");
            input = jsonObject.getString("input");

            if (jsonObject.containsKey("animated")) {
                animated = jsonObject.getBoolean("animated");
            }

            if (jsonObject.containsKey("killSelf")) {
                killSelf = jsonObject.getBoolean("killSelf");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no url, nothing opens and the animation and finish steps below are skipped.
        if (TextUtils.isEmpty(url)) {

            return;
        }

        //首先从navType中取，取不到从url参数上取
        if (TextUtils.isEmpty(navType)) {
            // A navType in the JSON takes precedence over one in the address query.
            Uri navTypeUri = Uri.parse(url);
            navType = navTypeUri.getQueryParameter("navType");
        }

        Bundle bundle = new Bundle();
        // This bundle is used only in the native branch below, and only when input is neither
        // empty nor "{}".
        bundle.putString("input", input);
        // The address checks run in order, so a weex2 address, or one containing ".js", never
        // reaches the later checks. The "htm" test already matches every "html" address.
        if (TextUtils.isEmpty(navType)) {
            //没有navType的跳转，按url判断跳转方式
            if (URLUtils.isWeex2Url(url, context)) {
                Bundle weex2Bundle = new Bundle();
                weex2Bundle.putString("url", url);
                Nav.from(context).withExtras(weex2Bundle).toUri("http://station.example/weex2");
            } else if (url.contains(".js")) {
                CNWXUrlJump.jumpPage(url, context);
            } else if (url.contains("htm") || url.contains("html")) {
                CNWXUrlJump.jumpH5(url, param, context);
            } else if (url.contains("navType=h5")) {
                //url中带有navType=h5的走h5跳转
                Bundle h5Bundle = new Bundle();
                h5Bundle.putString(CNWXConstant.WEEX_URL_KEY, url);
                String realUrl = RuntimeGlobals.changeWebViewContainer(url);
                Nav.from(context).withExtras(h5Bundle).toUri(realUrl);
            } else if (url.startsWith("cnstation://station.example/independentPage")) {// 自定义独立页面
                // url=cnstation://station.example/independentPage?code=dashboard
                if (RuntimeGlobals.sIndependentCollect != null) {
                    // The code parameter is compared with each entry of sIndependentCollect. On a
                    // match, openUrl is called again with only the configured url (extraParam
                    // added) and replace, and this call returns at once. animated and killSelf
                    // from this request are not passed on. If nothing matches, no page opens, but
                    // the closing steps below still run.
                    Uri uri = Uri.parse(url);
                    for (int i = 0; i < RuntimeGlobals.sIndependentCollect.size(); ++i) {
                        JSONObject json = RuntimeGlobals.sIndependentCollect.getJSONObject(i);
                        String curCode = uri.getQueryParameter("code");
                        if (curCode != null && curCode.equals(json.getString("code"))) {
                            String urlTemp = json.getString("url"); // 原始url
                            // 跳转时可拼extraParam
                            if (TextUtils.isEmpty(extraParam) == false) {
                                Map<String, String> extraParamMap = URLUtils.stringToMap(extraParam);
                                if (extraParamMap != null && !extraParamMap.isEmpty()) {
                                    urlTemp = URLUtils.appendParamsToUrl(urlTemp, extraParamMap);
                                }
                            }
                            JSONObject operator = new JSONObject();
                            operator.put("url", urlTemp);
                            operator.put("replace", replace);
                            openUrl(context, JSON.toJSONString(operator), callbackId);
                            return;
                        }
                    }
                }
            } else {
                // If the native attempt fails, the address is opened through the web address, with
                // the original under "url". An exception there shows a toast instead.
                if (!navToNativePage(context, url, TextUtils.isEmpty(input) || "{}".equals(input) ? null : bundle)) {
                    // 其他无法跳转页面走webview
                    try {
                        Bundle h5Bundle = new Bundle();
                        h5Bundle.putString("url", url);
                        String realUrl = RuntimeGlobals.changeWebViewContainer(url);
                        Nav.from(context).withExtras(h5Bundle).toUri(realUrl);
                    } catch (Exception e) {
                        ToastUtil.show(context, "无法打开页面，请尝试升级App后重试");
                    }
                }
            }

        } else {//按navType跳转
            if (navType.equals("native")) {

                // A null or empty param gives an empty map. A failed native jump only shows an
                // upgrade toast, with no web fallback.
                if (!CNWXUrlJump.jumpNative(url, CNWXUrlParamUtil.saxParam(param), context)) {

                    ToastUtil.show(context, "你的APP版本过低，无法打开页面，请升级APP");
                }
            } else if (navType.equals("weex")) {

                CNWXUrlJump.jumpPage(url, context);

            } else {

                // Any navType other than "native" or "weex" is opened as a web page.
                CNWXUrlJump.jumpH5(url, param, context);
            }
        }

        // overridePendingTransition acts on the transition just started, so it must stay after the
        // navigation calls. It runs even when no page opened.
        if (!animated && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }

        // replace and killSelf both close the calling Activity after the new page is requested,
        // even if routing opened nothing.
        if ((killSelf || replace) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
