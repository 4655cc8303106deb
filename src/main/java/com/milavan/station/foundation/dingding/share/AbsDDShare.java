package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;

/**
 * sharedDing 分享抽象类
 */
public abstract class AbsDDShare {
    private static final String SHARED_TYPE = "sharedDing";
    protected final IDDShareApi iddShareApi;

    public AbsDDShare(IDDShareApi iddShareApi) {
        this.iddShareApi = iddShareApi;
    }

    /**
     * Always takes the phone path (isDeskTop false). The outcome of the share itself arrives later
     * through DDShareManage.callback, not through this return value; a share DingTalk can't take is
     * answered here and counts as handled.
     */
    public boolean share(String params, WVCallBackContext callback) {
        JSONObject data = JSON.parseObject(params);

        if (!support(false)) {
            WVResult errResult = new WVResult();
            errResult.addData("success", false);
            // errCode 0 here means failure (DingTalk not installed), unlike BaseResp where 0 is
            // success. A null api or an unsupported version gives -5.
            if (iddShareApi != null
                    && !iddShareApi.isDDAppInstalled()) {
                errResult.addData("errCode", 0);
                errResult.addData("errMsg", "未安装钉钉");
            } else {
                errResult.addData("errCode", -5);
                errResult.addData("errMsg", "钉钉不支持");
            }
            callback.error(errResult);
            return true;
        }
        return shareImpl(false, data, callback);
    }

    /**
     * true checks the DING API, false the regular share API. A null api never supports either.
     */
    protected boolean support(boolean isDeskTop) {
        if (iddShareApi == null) {
            return false;
        }
        if (isDeskTop) {
            return iddShareApi.isDDSupportDingAPI();
        } else {
            return iddShareApi.isDDSupportAPI();
        }
    }

    protected abstract boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback);
}
