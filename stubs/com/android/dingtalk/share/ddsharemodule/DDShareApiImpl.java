/*
 * Stand-in for the DingTalk share SDK's API object (see IDDShareApi). Requests go to the DingTalk
 * app as an Intent holding the request's fields; the app's answer comes back as an Intent whose
 * extras handleIntent turns into a BaseResp.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

class DDShareApiImpl implements IDDShareApi {
    static final String DD_PACKAGE = "com.alibaba.android.rimet";
    static final String ACTION_SHARE = "com.alibaba.android.rimet.share.SEND";
    static final String ACTION_DING = "com.alibaba.android.rimet.share.SEND_TO_DING";
    static final String EXTRA_APP_ID = "_dd_app_id";
    static final String EXTRA_CALLER = "_dd_caller_package";
    static final String EXTRA_ERR_CODE = "_dd_err_code";
    static final String EXTRA_ERR_STR = "_dd_err_str";
    static final String EXTRA_TRANSACTION = "_dd_transaction";

    private final Context context;
    private final String appId;

    DDShareApiImpl(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    private PackageInfo ddPackage() {
        try {
            return context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isDDAppInstalled() {
        return ddPackage() != null;
    }

    @Override
    public boolean isDDSupportAPI() {
        return resolves(ACTION_SHARE);
    }

    @Override
    public boolean isDDSupportDingAPI() {
        return resolves(ACTION_DING);
    }

    private boolean resolves(String action) {
        if (!isDDAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(action).setPackage(DD_PACKAGE);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return send(ACTION_SHARE, req);
    }

    @Override
    public boolean sendReqToDing(BaseReq req) {
        return send(ACTION_DING, req);
    }

    private boolean send(String action, BaseReq req) {
        if (req == null || !req.checkArgs() || !resolves(action)) {
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString(EXTRA_APP_ID, appId);
        bundle.putString(EXTRA_CALLER, context.getPackageName());
        Intent intent = new Intent(action).setPackage(DD_PACKAGE).putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new SendMessageToDD.Resp();
        resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.mErrStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.mTransaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
