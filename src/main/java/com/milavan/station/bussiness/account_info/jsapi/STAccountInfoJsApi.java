/*
 * Provides two bridge methods in the "station" domain that report on the logged-in account.
 * getAccountInfo fills a new AccountInfo from the Taobao source or the default source, depending
 * on the login type, and returns it as JSON. isTaobaoLogin returns that login-type flag as JSON.
 * Both methods fail with code 2001 when no one is logged in, and they return without answering
 * when the call context is null.
 */
package com.milavan.station.bussiness.account_info.jsapi;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import app.util.HybridCall;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridPlugin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.account_info.model.AccountInfo;

@HBDomain(value = "station")
public class STAccountInfoJsApi implements HybridPlugin {

    static final String TAG = "STAccountInfoJsApi";

    /**
     * 查询账号信息
     */
    @HBMethod
    public void getAccountInfo(HybridCall hbContext) {
        CNLog.i(TAG, "查询账号信息");
        // With a null context there is nowhere to send an answer, so the method only logs.
        if (hbContext == null) {
            CNLog.w(TAG, "ICNHbridContext is null");
            return;
        }
        if (!MilavanRuntime.isLogin()) {
            hbContext.onFail(2001, "Not login.");
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        // The Taobao login flag decides which loader fills the new AccountInfo before it is
        // serialised.
        if (MilavanRuntime.getInstance().isTaobaoLogin()) {
            accountInfo.loadTaobaoAccount();
        } else {
            accountInfo.loadDefaultAccount();
        }
        hbContext.onSuccessDirect(JSONObject.toJSONString(accountInfo));
    }

    @HBMethod
    public void isTaobaoLogin(HybridCall hbContext) {
        CNLog.i(TAG, "是否使用的淘宝账号");
        if (hbContext == null) {
            CNLog.w(TAG, "ICNHbridContext is null");
            return;
        }
        if (!MilavanRuntime.isLogin()) {
            hbContext.onFail(2001, "Not login.");
            return;
        }
        // The boolean is serialised, so the page receives the text true or false.
        hbContext.onSuccessDirect(JSON.toJSONString(MilavanRuntime.getInstance().isTaobaoLogin()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
