/*
 * Routes a WindVane share action to the sharer registered under that action name and carries
 * DingTalk's later reply back to the page. share records the caller's callback in a static field
 * before dispatching, and the static callback(BaseResp) method reports through whichever callback
 * was recorded last.
 */
package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享管理类
 */
public final class DDShareManage {
    private final static String DINGDING_TEXT_SHARE = "ddTextShared";//文本
    private final static String DINGDING_IMAGE_SHARE = "ddImageShared";//图片
    private final static String DINGDING_LINK_SHARE = "ddLinkShared";//链接
    private final static String DINGDING_ZFB_SHARE = "ddZFBShared";//支付宝
    /**
     * Fallback for unknown action names: with a null API, support returns false, so
     * AbsDDShare.share answers with errCode -5 ("钉钉不支持") and this shareImpl is not reached.
     */
    private final static AbsDDShare DEFAULT_SHARE = new AbsDDShare(null) {
        @Override
        protected boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback) {
            return false;
        }
    };
    private final Map<String, AbsDDShare> manages = new HashMap<>();

    private static WVCallBackContext callback;

    public DDShareManage(IDDShareApi iddShareApi) {
        manages.put(DINGDING_TEXT_SHARE, new DDShareText(iddShareApi));
        manages.put(DINGDING_IMAGE_SHARE, new DDShareImage(iddShareApi));
        manages.put(DINGDING_LINK_SHARE, new DDShareLink(iddShareApi));
        manages.put(DINGDING_ZFB_SHARE, new DDShareZFB(iddShareApi));
    }

    public static void callback(BaseResp resp) {
        if (callback != null) {
            // An mErrCode of 0 means success; any other code is passed through unchanged together
            // with mErrStr.
            if (resp.mErrCode == 0) {
                callback.success();
            } else {
                WVResult errResult = new WVResult();
                errResult.addData("success", false);
                errResult.addData("errCode", resp.mErrCode);
                errResult.addData("errMsg", resp.mErrStr);
                callback.error(errResult);
            }
        }
    }

    private AbsDDShare getDDShare(String sharedType) {
        AbsDDShare share = manages.get(sharedType);
        // After destroy has emptied the table, every action name falls back to DEFAULT_SHARE.
        return share == null ? DEFAULT_SHARE : share;
    }

    public void destroy() {
        callback = null;
        manages.clear();
    }

    public boolean share(String sharedType, String params, WVCallBackContext callback) {
        DDShareManage.callback = callback;
        return getDDShare(sharedType).share(params, callback);
    }
}
