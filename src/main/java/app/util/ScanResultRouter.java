package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.infc.Infc;
import com.milavan.android.infc.InfcReponse;
import com.milavan.android.infc.network.NFCERROR;
import com.milavan.android.infc.nfc.callback.SocketListenCallback;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.home.section.SectionSearch;
import com.milavan.station.phone.weex.STWXPageActivity;
import com.milavan.station.ui.activity.mock.MtopHeaderSettingActivity;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.scan.QrScanActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.mtop.intf.Mtop;

public class ScanResultRouter {

    public static String expandTemplate(String unijmp) {
        Map<String, String> map = parseUrlParams(unijmp);
        // parseUrlParams always puts @probe into the map, so the failure case here is a missing
        // template, not a missing key.
        String tpl = loadTemplate(map.get("@probe"));
        if (tpl == null) {
            // onScanResult catches this exception and shows its message as a toast.
            throw new IllegalArgumentException("未找到对应的跳转配置");
        }
        // Spaces are removed before substitution, so spaces inside substituted values survive
        // while those in the template do not.
        tpl = tpl.replaceAll(" ", "");
        for (String key : map.keySet()) {
            tpl = tpl.replace("{" + key + "}", map.get(key));
        }
        return tpl;
    }

    /**
     * Reads a JSON object of probe-to-template entries from the "common" config namespace,
     * defaulting to an empty object. It returns the matching entry as a string, or null when the
     * probe has no entry.
     */
    public static String loadTemplate(String probe) {
        JSONObject templates = JSON.parseObject(
                OrangeConfigUtil.getConfig("common", "unijmp_templates", "{}"));
        if (templates.containsKey(probe)) {
            return templates.get(probe).toString();
        }
        return null;
    }

    /**
     * http(s)链接带_wx_tpl参数时返回该参数值，否则返回原链接
     */
    private static String resolveTargetUrl(Uri link) {
        String resolved = link.toString();
        String scheme = link.getScheme();
        // getQueryParameter throws on opaque URIs, so hierarchy is checked before any query
        // lookup.
        if (link.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            String target = link.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(target)) resolved = target;
        }
        return resolved;
    }

    public static boolean isShielded(String url) {
        String shielding = OrangeConfigUtil.getConfig("common", "shielding_by_host", "");
        String shieldingRegex = OrangeConfigUtil.getConfig("common", "shielding_by_regex", "");
        if (!TextUtils.isEmpty(shielding)) {
            // An empty entry between two commas matches every URL, since any string starts with
            // the empty string; split drops trailing empty entries.
            for (String str : shielding.split(",")) {
                if (url.toLowerCase().startsWith(str.toLowerCase())) return true;
            }
        }
        if (!TextUtils.isEmpty(shieldingRegex)) {
            for (String str : shieldingRegex.split(",")) {
                // matches() requires the whole URL to fit the pattern, not just a part; a
                // malformed pattern throws PatternSyntaxException.
                if (Pattern.compile(str, Pattern.CASE_INSENSITIVE).matcher(url).matches()) return true;
            }
        }
        return false;
    }

    /**
     * Shows a dialog that the back key and outside touches cannot cancel, with a highlighted retry
     * button and a re-login button. The click listener tells the buttons apart by name, so the
     * names set here must equal the strings compared below.
     */
    public static void showRetryDialog(Activity activity, String title, final RetryCallback callback) {

        List<BeanButton> buttons = new ArrayList<>();
        BeanButton button = new BeanButton();
        button.name = "重试";
        button.highlight = true;
        buttons.add(button);
        BeanButton button1 = new BeanButton();
        button1.name = "重新登录";
        button1.highlight = false;
        buttons.add(button1);

        StationCommonDialog dialog = new StationCommonDialog.Builder(activity)
                .setTitle(title)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setButtons(buttons)
                .setButtonClickListener(((dialog1, item) -> {

                            // Every click dismisses the dialog first; retry then calls the
                            // callback if one was given, while re-login logs out and clears user
                            // data.
                            dialog1.dismiss();
                            if ("重试".equals(item.name)) {
                                dialog1.dismiss();
                                if(callback != null){
                                    callback.retry();
                                }
                            } else if ("重新登录".equals(item.name)) {
                                MilavanRuntime.getInstance().logoutWithClearUserData();
                            }
                        }
                ))
                .create();
        dialog.show();
    }


    /**
     * Records a cabinet connect-success statistics event, then opens a Weex container page that
     * receives the cached company name and the cabinet number as JSON.
     */
    private static void openCabinetSuccessPage(final String cabinetNo, final String ssid, Activity activity) {
        String url;
        Map<String, String> dimension = new HashMap<>();
        dimension.put("cnAccountId", String.valueOf(AccountManager.getCnAccountId()));
        dimension.put("stationId", CompanyInfoCache.getStationId());
        dimension.put("cabinetNo",cabinetNo);
        dimension.put("ssid",ssid);
        dimension.put("action", "infc_connect_success");
        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, dimension);
        // While the stored flag is false, the help page is shown and the flag is set, so only the
        // first success shows help and later ones show the plain success page.
        if(SharedPreUtils.getInstance(activity).getBooleanStorage("is_show_cabinet_help",false)){
            url = "file:///weex/cabinet/cabinet_connect_success.vue.js";
        }else{
            url = "file:///weex/cabinet/cabinet_help.vue.js";
            SharedPreUtils.getInstance(activity).saveStorage("is_show_cabinet_help", true);
        }
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
        JSONObject param = new JSONObject();
        param.put("cabinet_name", CompanyInfoCache.getInstance(MilavanApplication.getInstance().getApplicationContext()).getName());
        param.put("cabinet_no",cabinetNo);
        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, param.toJSONString());
        Nav.from(activity).withExtras(bundle).toUri("http://station.example/stwx_container");
    }

    /**
     * Records the failure together with the response message. It then picks one of three failure
     * pages: invalid login user, missing operation permission, or any other message. It opens that
     * page with the same parameters as the success page and toasts the message.
     */
    private static void openCabinetFailedPage(final String cabinetNo, final String ssid, InfcReponse response,Activity activity) {

        String url;
        Map<String, String> dimension = new HashMap<>();
        dimension.put("userId", Login.getUserId());
        dimension.put("stationId", CompanyInfoCache.getStationId());
        dimension.put("cabinetNo",cabinetNo);
        dimension.put("ssid",ssid);
        dimension.put("action", "infc_connect_failed");
        dimension.put("message",response.msg);

        MilavanStatistics.commitEvent(MilavanStatistics.MilavanStatisticsEvent.cabinet, dimension);


        if(NFCERROR.NFC_LOGIN_USER_INVALID.getMsg().equals(response.msg)){
            url = "file:///weex/cabinet/cabinet_connect_failed_03.vue.js";
        }else if("没有操作权限".equals(response.msg)){
            url = "file:///weex/cabinet/cabinet_connect_failed_02.vue.js";
        }else{
            url = "file:///weex/cabinet/cabinet_connect_failed_01.vue.js";
        }
        Bundle bundle = new Bundle();
        bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
        JSONObject param = new JSONObject();
        param.put("cabinet_name", CompanyInfoCache.getInstance(MilavanApplication.getInstance().getApplicationContext()).getName());
        param.put("cabinet_no",cabinetNo);
        bundle.putString(CNWXConstant.WEEX_LOADING_PARAM, param.toJSONString());
        Nav.from(activity).withExtras(bundle).toUri("http://station.example/stwx_container");
        ToastUtil.show(activity,response.msg);
    }


    /**
     * Infc delivers this result outside the main queue path, since connectCabinet runs on the
     * default queue, so the page work that starts activities and toasts is posted to the main
     * queue.
     */
    private static void onNfcConnectResult(String cabinetNo, String ssid, Activity activity, final InfcReponse response) {
        if (response.isSuccess) {
            // On success, a socket listener is registered for the "com.milavan.nfc.post.ready"
            // action before the success page is queued.
            Infc.getInstance().registerAction("com.milavan.nfc.post.ready", new SocketListenCallback() {
                @Override
                public void upload(NFCHttpResponse nfcHttpResponse) {
                }
            });
            DispatchUtil.getMainQueue().async(() -> openCabinetSuccessPage(cabinetNo, ssid,activity));
        } else {
            DispatchUtil.getMainQueue().async(() -> openCabinetFailedPage(cabinetNo, ssid, response, activity));
        }
    }
    /**
     * Runs on the default queue. It builds an Mtop instance with the app's ttid and starts the NFC
     * connect with the cabinet number (passed in as cabinetName), the cached connect id and the
     * SSID, routing the result to onNfcConnectResult.
     */
    private static void connectCabinet(Activity activity, String cabinetName, String ssid) {


        final Context applicationContext = activity.getApplicationContext();
        Mtop mtop = Mtop.instance(applicationContext,
                DeviceFeatureHelper.getTtid(applicationContext));

        Infc.getInstance().connect(mtop,
                cabinetName,
                CompanyInfoCache.getInstance(applicationContext).getConnectId(),
                ssid,
                (response) -> onNfcConnectResult(cabinetName, ssid, activity,response));
    }

    public static void onScanResult(Activity activity, PairConsumer idempotentPairConsumer,int requestCode , int resultCode,Intent result){
        if(result == null){
            return;
        }
        String targetSchema = result.getStringExtra("scan_result");
        if(targetSchema != null && !TextUtils.isEmpty(targetSchema)){
            // This check comes before the http(s) branch, so in a debuggable build any scan
            // containing "mockHeaders", even an http link, is treated as a header mock. The value
            // is applied and persisted in the key-value store, and failures are only printed.
            if (MilavanRuntime.getInstance().isDebuggable() && targetSchema.contains("mockHeaders")) {
                //支持设置调试的header
                try {
                    targetSchema = Uri.parse(targetSchema).getQueryParameter("mockHeaders");
                    MtopHeaderSettingActivity.setMockHeaders(targetSchema);
                    KeyValueStore2.getInstance(activity.getApplicationContext()).putString("mockHeaders",
                            targetSchema);
                    ToastUtil.show(activity, "自定义header设置成功: " + targetSchema);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (targetSchema.startsWith("http://")|| targetSchema.startsWith("https://")) {
                Uri uri=Uri.parse(targetSchema);
                // Inside http(s) links, the order is: Weex 2 URL, login-token QR, three debug-only
                // Weex switches, Weex page markers, and finally a generic hybrid page.
                if(URLUtils.isWeex2Url(targetSchema,activity)){
                    Bundle myBundle = new Bundle();
                    myBundle.putString("url", targetSchema);
                    Nav.from(activity).withExtras(myBundle).toUri("http://station.example/weex2");
                }else if(uri.getQueryParameterNames().contains("lgToken")){
                    Intent qrIntent = new Intent(activity, QrScanActivity.class);
                    qrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    qrIntent.putExtra("key_scanParam", targetSchema);
                    activity.startActivity(qrIntent);
                }else if(MilavanRuntime.getInstance().isDebuggable() && uri.getQueryParameterNames().contains("bundle")){
                    //支持动态化规则
                    WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false);
                    WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle");

                    // A missing "debug" parameter defaults to false, so a bundle link without it
                    // switches back to normal mode; the activity is then finished.
                    if (WXEnvironment.sDynamicMode) {
                        ToastUtil.show(activity,"Has switched to Dynamic Mode" );
                    } else {
                        ToastUtil.show(activity,"Has switched to Normal Mode");
                    }
                    activity.finish();
                }else if(MilavanRuntime.getInstance().isDebuggable() && uri.getQueryParameterNames().contains("_wx_devtool")){
                    //扫码连接devtool
                    WXEnvironment.sRemoteDebugProxyUrl=uri.getQueryParameter("_wx_devtool");
                    // Unlike the other debug switches, this one reloads the Weex engine and leaves
                    // the activity open.
                    WXEnvironment.sRemoteDebugMode = true;
                    WXSDKEngine.reload();
                    ToastUtil.show(activity,"devtool");
                } else if(MilavanRuntime.getInstance().isDebuggable() && targetSchema.contains("_wx_debug")) {
                    //扫码开启weex调试
                    Uri hybridUri=Uri.parse(targetSchema);
                    // The _wx_debug value is both stored in the environment and passed to
                    // WXDebugTool.connect.
                    String devToolUrl = hybridUri.getQueryParameter("_wx_debug");
                    WXEnvironment.sDebugMode = true;
                    WXEnvironment.sDebugWsUrl = devToolUrl;
                    try {
                        // The debug tool is reached by reflection, so there is no compile-time
                        // reference to it; a missing class or a failed call is ignored, leaving
                        // only the environment flags set.
                        Class<?> c = Class.forName("com.taobao.weex.WXDebugTool");
                        Method m = c.getMethod("connect", String.class);
                        m.invoke(c, devToolUrl);
                    } catch (Exception e) {

                    }
                    activity.finish();
                } else if(targetSchema.contains("_wx_tpl") || targetSchema.contains("vue.js") || targetSchema.contains("wh_weex=true")){
                    String url = resolveTargetUrl(uri);
                    if (isShielded(url)) {
                        return;
                    }
                    Intent weexIntent = new Intent(activity, STWXPageActivity.class);
                    weexIntent.putExtra("url", url);
                    activity.startActivity(weexIntent);
                }else{
                    String url = resolveTargetUrl(uri);
                    // Applies the same host-prefix and regex shielding as isShielded and silently
                    // drops a matching URL.
                    String shielding = OrangeConfigUtil.getConfig("common",
                            "shielding_by_host","");
                    String shieldingRegex = OrangeConfigUtil.getConfig("common",
                            "shielding_by_regex","");
                    boolean shieldingFlag = false;
                    if (!TextUtils.isEmpty(shielding)){
                        String[] shieldingArray= shielding.split(",");
                        for(String str : shieldingArray){
                            if(url.toLowerCase().startsWith(str.toLowerCase())){
                                shieldingFlag = true;
                                break;
                            }
                        }
                    }
                    if (shieldingFlag){
                        return;
                    }
                    //匹配正则表达式
                    if (!TextUtils.isEmpty(shieldingRegex)){
                        String[] shieldingRegexArray= shieldingRegex.split(",");
                        for(String str : shieldingRegexArray){
                            Pattern mPattern =  Pattern.compile(str, Pattern.CASE_INSENSITIVE);
                            if (mPattern.matcher(url).matches()){
                                shieldingFlag = true;
                                break;
                            }
                        }
                    }
                    if (shieldingFlag){
                        return;
                    }
                    try {
                        JSONObject urlParam = new JSONObject();
                        urlParam.put("url", url);

                        // The URL is wrapped as {"url": ...} for the hybrid navigator. Any
                        // exception while opening is printed and shown as a toast asking the user
                        // to update the app and retry.
                        HybridNavigatorUtils.getInstance().openUrl(activity, urlParam.toJSONString(), "");

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(activity, "无法打开页面，请确认App已经是最新版本后进行重试");
                    }
                }

            } else if (LightBarCheckinUtils.getBarcodeType(targetSchema, true) == LightBarCheckinUtils.BarcodeType.LIGHT_BAR) {
                // A non-http scan that classifies as a light bar code opens the detail page with
                // the raw code appended as is. Example: "LB1" gives lightbarDetailUrl +
                // "?lightBarCode=LB1".
                try {
                    JSONObject urlParam = new JSONObject();
                    urlParam.put("url", RuntimeGlobals.lightbarDetailUrl + "?lightBarCode=" + targetSchema);
                    HybridNavigatorUtils.getInstance().openUrl(activity, urlParam.toJSONString(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (targetSchema.startsWith("cabinet://cabinet.station.example?")) {
                // The cabinet number must come first and the SSID second, and parameter names are
                // ignored. Example: "...?no=A12&ssid=X" gives cabinetNo "A12" and ssid "X". A
                // value containing "=" is cut at it, and a missing part throws
                // ArrayIndexOutOfBoundsException, whose message is toasted.
                try {
                    Infc.getInstance().init(activity.getApplicationContext());
                    String str = targetSchema.replace("cabinet://cabinet.station.example?", "");
                    String[] strings = str.split("&");
                    String cabinetNo = strings[0].split("=")[1];
                    String ssid = strings[1].split("=")[1];
                    // Infc is initialized before the connect is queued; the connect runs on the
                    // default queue, not the caller's thread.
                    DispatchUtil.getDefaultQueue().async(() -> connectCabinet(activity, cabinetNo, ssid));
                } catch (Exception e) {
                    ToastUtil.show(activity, e.getMessage());
                }
            }
            else if (targetSchema.startsWith("uni://")) {
                // Expands the link through its config template and opens the result as a hybrid
                // page; an unknown probe or any other error is shown as a toast of its message.
                try {
                    String url = expandTemplate(targetSchema);
                    JSONObject urlParam = new JSONObject();
                    urlParam.put("url", url);
                    HybridNavigatorUtils.getInstance().openUrl(activity, urlParam.toJSONString(), "");
                } catch (Exception e) {
                    ToastUtil.show(activity, e.getMessage());
                }
            } else if (targetSchema.startsWith("school://activity.group.example")){
                // School activity links are handed whole to the search section's write-off
                // handler.
                SectionSearch.handleWithSchoolWriteOff(activity,targetSchema);
            }else if(idempotentPairConsumer != null){
                idempotentPairConsumer.accept("scan_edit", targetSchema);
            }
        }
    }

    public static Map<String, String> parseUrlParams(String url) {
        Uri uri = Uri.parse(url);
        String probe = uri.getHost();
        Map<String, String> params = new HashMap<>();
        // For a repeated parameter, getQueryParameter returns only its first value.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        if (uri.getUserInfo() != null) {
            String[] auth = uri.getUserInfo().split(":");
            params.put("@user", auth[0]);
            // User info without a colon yields an empty password.
            params.put("@password", auth.length > 1 ? auth[1] : "");
            if (auth[0].length() > 0) {
                // The probe gets a "user@" prefix only when the user part is non-empty.
                probe = auth[0] + "@" + probe;
            }
        }
        // String concatenation turns missing parts into text: no port gives "-1", no query gives
        // "null", and no host gives a probe of "null".
        params.put("@port", "" + uri.getPort());
        params.put("@query", "" + uri.getQuery());
        params.put("@probe", "" + probe);
        if (uri.getPathSegments() != null) {
            List<String> segments = uri.getPathSegments();
            for (int i = 0; i < segments.size(); i++) {
                params.put("@path[" + i + "]", segments.get(i));
            }
        }
        return params;
    }

    /**
     * showRetryDialog calls this when the retry button is clicked; the callback passed there may
     * be null.
     */
    public  interface RetryCallback{
        void retry();
    }
}
