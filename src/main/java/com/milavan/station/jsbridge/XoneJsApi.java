/*
 * Bridges web-page calls to the XoneBLM API: each action parses params into a BLMDataModel with
 * fastjson and forwards some of its fields to the XoneBLM method of the same name. start and end
 * pass only the chain code, i adds the node code, and o and at also pass a map parsed from the
 * model's context string. That map lives in the static mParams field, so it is shared by every
 * instance and overwritten by each o or at call. Exceptions reach the page as their message, while
 * a model that parses to null gets no reply at all.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_apm.blm.BLMDataModel;

import java.util.HashMap;

public class XoneJsApi extends WVApiPlugin {

    public static final String TAG = "XoneJsApi";

    /**
     * Context map from the most recent o or at call, or null when that call's context was blank.
     */
    private static HashMap mParams;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Each action name maps one to one onto the static method of the same name.
        if ("start".equals(action)) {
            start(params, callback);
            return true;
        } else if ("end".equals(action)) {
            end(params, callback);
            return true;
        } else if ("i".equals(action)) {
            i(params, callback);
            return true;
        } else if ("o".equals(action)) {
            o(params, callback);
            return true;
        } else if ("at".equals(action)) {
            at(params, callback);
            return true;
        }
        return false;
    }

    /**
     * Public and static, so it can be called without a bridge; a null callback only skips the
     * reply. When parsing yields null the callback is never answered.
     */
    public static void start(String params, WVCallBackContext callback) {
        try {
            BLMDataModel dm = JSON.parseObject(params, BLMDataModel.class);
            if (dm != null) {
                XoneBLM.start(dm.chainCode);
                if (callback != null) {
                    callback.success();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                // The page receives only the exception message, which can itself be null.
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Same flow as start, forwarding the chain code to XoneBLM.end.
     */
    public static void end(String params, WVCallBackContext callback) {
        try {
            BLMDataModel dm = JSON.parseObject(params, BLMDataModel.class);
            if (dm != null) {
                XoneBLM.end(dm.chainCode);
                if (callback != null) {
                    callback.success();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Same flow as start, also forwarding the node code.
     */
    public static void i(String params, WVCallBackContext callback) {
        try {
            BLMDataModel dm = JSON.parseObject(params, BLMDataModel.class);
            if (dm != null) {
                XoneBLM.i(dm.chainCode, dm.nodeCode);
                if (callback != null) {
                    callback.success();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    public static void o(String params, WVCallBackContext callback) {
        try {
            BLMDataModel dm = JSON.parseObject(params, BLMDataModel.class);
            if (dm != null) {
                // A non-blank context replaces mParams; a blank one clears the field.
                if (StringUtil.isNotBlank(dm.context)) {
                    mParams = JSON.parseObject(dm.context, HashMap.class);
                } else {
                    mParams = null;
                }
                // Passes the mParams just set, which is null whenever context was blank.
                XoneBLM.o(dm.chainCode,dm.nodeCode,dm.bizId,dm.traceId,dm.nodeEventCode,mParams);
                if (callback != null) {
                    callback.success();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

    /**
     * Same context handling as o, but bizId and traceId are not forwarded.
     */
    public static void at(String params, WVCallBackContext callback) {
        try {
            BLMDataModel dm = JSON.parseObject(params, BLMDataModel.class);
            if (dm!=null){
                if (StringUtil.isNotBlank(dm.context)) {
                    // Overwrites any map left by an earlier o or at call.
                    mParams = JSON.parseObject(dm.context, HashMap.class);
                } else {
                    mParams = null;
                }
                XoneBLM.at(dm.chainCode, dm.nodeCode, dm.nodeEventCode, mParams);
                if (callback != null) {
                    callback.success();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }

}
