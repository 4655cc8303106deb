/*
 * Base for per-call bridge contexts. It holds one hybrid invocation's context, domain, method and
 * params, and builds the JSON envelopes for success and failure. The result methods are abstract,
 * and each subclass binds them to one bridge's callback type. The plugin handling the call is
 * attached with setHybrid, and activity results are forwarded to it.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.HybridCall;
import app.util.HybridPlugin;

abstract class ABSCNHbridContext implements HybridCall {

    private Context mContext;
    private Activity mActivity;
    private String mMethod;
    private String mParams;
    private String mDomain;

    private HybridPlugin mIHybrid;

    private boolean isSync;

    /**
     * 透传的options参数
     */
    private String mOptions;


    public ABSCNHbridContext(Context context, String domain, String method, String params, boolean isSync) {
        this.mContext = context;
        this.mMethod = method;
        this.mParams = params;
        this.mDomain = domain;
        this.isSync = isSync;
        // An empty or null domain falls back to "standard", so getDomain never returns an empty
        // value.
        if (TextUtils.isEmpty(domain)) {
            mDomain = "standard";
        }
    }

    /**
     * JSON字符串验证
     */
    private static boolean isJsonFormat(String str) {
        // Any exception thrown while parsing as a JSON object makes the string count as plain
        // text.
        try {
            JSON.parseObject(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public Activity getActivity() {
        // An activity set with setActivity takes precedence over the context; a context that is
        // not an Activity yields null.
        if (mActivity != null)
            return mActivity;
        if (mContext instanceof Activity)
            return (Activity) mContext;
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    /**
     * Builds the failure envelope; for example, (-1, "error") gives success false, errCode -1 and
     * errMsg "error".
     */
    protected JSONObject getFailResponse(int errCode, String msg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", false);
        jsonObject.put("errCode", errCode);
        jsonObject.put("errMsg", msg);
        return jsonObject;
    }

    @Override
    public HybridPlugin getHybrid() {
        return mIHybrid;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    public String getOptions() {
        return mOptions;
    }

    @Override
    public String getParams() {
        return mParams;
    }

    protected JSONObject getSuccessResponse(String data) {
        JSONObject jsonObject = new JSONObject();
        // Empty data leaves out the data key entirely, giving only success true.
        if (!TextUtils.isEmpty(data)) {
            // Text that parses as a JSON object is embedded as an object, so "{\"a\":1}" becomes
            // data {"a":1}; other text such as "ok" is kept as the string "ok".
            if (isJsonFormat(data)) {
                jsonObject.put("data", JSON.parse(data));
            } else {
                jsonObject.put("data", data);
            }
        }
        jsonObject.put("success", true);
        return jsonObject;
    }

    @Override
    public boolean isSync() {
        return isSync;
    }

    @Override
    public abstract void onFail(int errCode, String msg);

    public abstract void onFailAndKeepAlive(int errCode, String msg);

    @Override
    public abstract void onFailDirect(String data);

    @Override
    public abstract void onSuccess(String data);

    @Override
    public abstract void onSuccessAndKeepAlive(String data);

    @Override
    public abstract void onSuccessDirect(String data);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mIHybrid stays null until setHybrid is called, so that call must come first.
        mIHybrid.onActivityResult(requestCode, resultCode, data);
    }


    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }


    @Override
    public void setHybrid(HybridPlugin hybrid) {
        this.mIHybrid = hybrid;
    }


    /**
     * 透传的options参数
     */
    public void setOptions(String options) {
        this.mOptions = options;
    }

}
