/*
 * Base for requests that carry the user's session. The constructor stamps the SDK and app
 * versions. buildParams copies the current session into the annotated fields just before the
 * parent class builds the parameter map. Subclasses add their own fields and may override
 * hookSessionBuild to copy more session data.
 */
package com.milavan.sdk.user.api;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.user.entity.Session;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

/**
 * top协议的定义,仅仅做协议,没有业务
 */
public abstract class ApiBaseParam<T> extends ApiAction<T> {

    @HttpParam("open_id")
    public String open_id;
    @HttpParam("session_code")
    public String session_code;
    @HttpParam("user_id")
    public String user_id;
    /** 菜鸟 sdk version */
    @HttpParam("sdk_version")
    public String sdk_version;
    /** 菜鸟 app version */
    @HttpParam("app_version")
    public String app_version;

    /**
     * Versions are read once, when the object is built.
     */
    public ApiBaseParam() {
        sdk_version = CourierSDK.instance().getSdkVersion();
        app_version = CourierSDK.instance().getAppVersion();
    }

    /**
     * Runs only for a session that isOK and before the map is built, so fields a subclass sets
     * here are included.
     */
    public void hookSessionBuild(Session session) {

    }

    @Override
    public boolean printDetail() {
        return false;
    }

    @Override
    public TreeMap<String, String> buildParams(String appPrivateToken, ITopSign topSign) {
        TreeMap<String, String> signParams = null;
        try {
            Session session = CourierSDK.instance().accountService().session();
            if (session != null && session.isOK()) {
                open_id = session.getCnUserID();
                session_code = session.getSession();
                // Filled only when empty, so a user_id set beforehand is kept.
                if (TextUtils.isEmpty(user_id)) {
                    user_id = session.getCnUserID();
                }
                hookSessionBuild(session);
            }
            // Runs after the session fields are set, so they are in the map it builds. On any
            // exception the trace is printed and null is returned.
            signParams = super.buildParams(appPrivateToken, topSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signParams;
    }

    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", app_version='" + app_version + '\'' +
                "} " + super.toString();
    }
}
