/*
 * Exposes share and media-saving calls to Weex pages as @JSMethod entries run on the UI thread,
 * bridging each to one ShareModule helper or to a platform share sender. Image, video, multi-image
 * and menu requests pass the instance context and the raw argument string to the helper and
 * translate its callbacks into JSCallback results. DingTalk and WeChat text sharing first confirms
 * the target package with isAppInstalled. If that check fails or the input is rejected, the caller
 * gets a JSON object with success false and a message. Only saveImage forwards helper errors to
 * the page; the other helper-backed calls just log them.
 */
package com.milavan.station.bridge.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.milavan.station.bridge.share.module.StationShareParam;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.util.List;

import app.util.DingTalkShareSender;
import app.util.WeChatShareSender;

/**
 * 分享的weex组件
 *
 */
public class STWXShareModule extends WXSDKEngine.DestroyableModule {

    /**
     * Shared by every helper-backed method of this module instance.
     */
    final ShareModule shareHelper = new ShareModule();
    /**
     * App id passed to DDShareApiFactory.createDDShareApi when shareTextToDD creates its sender.
     */
    public static final String DD_APP_ID = "YOUR_DINGTALK_APP_ID";

    /**
     * Returns true only when an installed package name equals packageName ignoring case; null or
     * empty names and any exception during the query give false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName))
                return false;
            final PackageManager packageManager = context.getPackageManager();
            // 获取所有已安装程序的包信息
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName
                        .equalsIgnoreCase(packageName))
                    return true;
            }
        } catch (Exception e) {
            // Swallowed after printing, so a failing PackageManager query reads as "not
            // installed".
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Required by DestroyableModule; the module holds nothing that this method releases.
     */
    @Override
    public void destroy() {
    }

    @JSMethod(uiThread=true)
    public void isSupportImageUrl(String url, JSCallback callback){
        // Replies "SUCCESS" no matter what url is given.
        callback.invoke("SUCCESS");
    }

    @JSMethod(uiThread=true)
    public void saveImage(String url, final JSCallback callback){
        shareHelper.saveImageWithPermission(mWXSDKInstance.getContext(), url, new Callback<Void, String>() {
            @Override
            public void error(String error) {
                WXLogUtils.e("[STWXShareModule] saveImage error " + error);
                // The error string itself is passed to the page, so the page sees either "SUCCESS"
                // or the helper's message.
                callback.invoke(error);
            }

            @Override
            public void success(Void result) {
                callback.invoke("SUCCESS");
            }
        });
    }

    @JSMethod(uiThread=true)
    /**
     *url:图片数组，是String json
     */
    public void saveMultiImage(String url, final JSCallback callback){
        // Blank input is only logged; the page's callback is never called in that case.
        if(StringUtil.isNotBlank(url)){
            shareHelper.downloadMultiImages(mWXSDKInstance.getContext(), url, new Callback<Void, String>() {
                @Override
                public void error(String error) {
                    WXLogUtils.e("[STWXShareModule] saveMultiImage error " + error);
                }

                @Override
                public void success(Void result) {
                    callback.invoke("SUCCESS");
                }
            });
        }else{
            WXLogUtils.e("[STWXShareModule] saveMultiImage PARAMETER IS EMPTY!");
        }
    }


    @JSMethod(uiThread=true)
    /**
     * 保存视频到手机相册
     * @param url 待保存的视频路径
     */
    public void saveVideo(String url, final JSCallback callback){
        if(StringUtil.isNotBlank(url)){
            // The ProgressCallback may call progress repeatedly before success, and each report
            // reaches the page.
            shareHelper.downloadFile(mWXSDKInstance.getContext(), url, new ProgressCallback<JSONObject, String, JSONObject>() {
                @Override
                public void error(String error) {
                    WXLogUtils.e("[STWXShareModule] saveVideo error " + error);
                }

                @Override
                public void progress(JSONObject progress) {
                    // invokeAndKeepAlive lets the same JSCallback receive later progress and the
                    // final result.
                    callback.invokeAndKeepAlive(progress);
                }

                @Override
                public void success(JSONObject result) {
                    callback.invoke(result);
                }
            });
        }else{
            WXLogUtils.e("[STWXShareModule] saveVideo PARAMETER IS EMPTY!");
        }
    }

    @JSMethod(uiThread=true)
    public void shareTextToDD(String data, JSCallback callback){
        JSONObject ret = new JSONObject();
        // A null parse result or null content gives the "content" error object without touching
        // the package list.
        StationShareParam params = JSON.parseObject(data, StationShareParam.class);
        if (null == params || null == params.content) {
            ret.put("success", false);
            ret.put("message", "content 不能为空");
            callback.invoke(ret);
            return;
        }
        // The DingTalk package is checked before any share API object is created.
        if (isAppInstalled(mWXSDKInstance.getContext(), "com.alibaba.android.rimet")) {
            DingTalkShareSender sHelper = new DingTalkShareSender(DDShareApiFactory
                    .createDDShareApi(mWXSDKInstance.getContext(), DD_APP_ID, false));
            // From here the sender is responsible for invoking the callback.
            sHelper.shareTextWithJsCallback(params.content, callback);
        } else {
            ret.put("success", false);
            ret.put("message", "未安装钉钉应用");
            callback.invoke(ret);
        }
    }

    @JSMethod(uiThread=true)
    public void shareTextToWX(String data, JSCallback callback) {
        JSONObject ret = new JSONObject();
        // Checked before the install lookup; the JSON is parsed only once both checks pass.
        if (TextUtils.isEmpty(data)) {
            ret.put("success", false);
            ret.put("message", "参数为空");
            callback.invoke(ret);
            return;
        }
        if (isAppInstalled(mWXSDKInstance.getContext(), "com.tencent.mm")) {
            StationShareParam params = JSON.parseObject(data, StationShareParam.class);
            WeChatShareSender sHelper = new WeChatShareSender();
            sHelper.shareToWeChat(mWXSDKInstance.getContext(), params);
            // Reported immediately after shareToWeChat returns, independent of what the share
            // later does.
            ret.put("success", true);
            callback.invoke(ret);
        } else {
            ret.put("success", false);
            ret.put("message", "未安装微信应用");
            callback.invoke(ret);
        }
    }

    @JSMethod(uiThread=true)
    public void showSharedMenu(String data, final JSCallback callback){
        // data is forwarded unparsed; success yields "SUCCESS", while errors are only logged.
        shareHelper.share(mWXSDKInstance.getContext(), data, new Callback<Void, String>() {
            @Override
            public void error(String error) {
                WXLogUtils.e("[STWXShareModule] showSharedMenu error " + error);
            }

            @Override
            public void success(Void result) {
                callback.invoke("SUCCESS");
            }
        });

    }

}
