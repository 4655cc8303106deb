/*
 * Common header fields for parsed server responses. parseHeader requires protocol and version,
 * reads allow_short_conn, source and sc_timeout as optional, and writes two settings into
 * StatusManager fields. The subclass parse methods call it before reading content, so every parsed
 * response can change StatusManager state.
 */
package com.milavan.wireless.cdss.data.response;

import com.milavan.wireless.cdss.core.channel.StatusManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData<T> implements Serializable {
    /**
     * source常量：服务器主推
     */
    public static final int SOURCE_ACTIVE_PUSH = 1;
    private static final int ALLOW_SHOW_CONN = 1;
    private static final int NOT_ALLOW_SHOW_CONN = 2;
    public String protocol;
    public String version;
    public int source;
    /**
     * Defaults to 1, the value that sets StatusManager.canDegrade to true.
     */
    public int allow_short_conn = ALLOW_SHOW_CONN;
    public int sc_timeout;
    public ResponseContent<T> content;

    /**
     * 解析消息体的头部字段(即非内容区的字段)
     */
    public void parseHeader(JSONObject responseObject) throws JSONException {
        // getString throws JSONException when protocol or version is missing, and the exception
        // propagates to the caller.
        protocol = responseObject.getString("protocol");
        version = responseObject.getString("version");
        allow_short_conn = responseObject.optInt("allow_short_conn", ALLOW_SHOW_CONN);
        source = responseObject.optInt("source");

        // A missing field counts as 1; any value other than 1 or 2 leaves StatusManager.canDegrade
        // unchanged.
        if (allow_short_conn ==ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = true;
        } else if (allow_short_conn == NOT_ALLOW_SHOW_CONN) {
            StatusManager.canDegrade= false;
        }

        sc_timeout = responseObject.optInt("sc_timeout");
        // Seconds become milliseconds, e.g. 30 becomes 30000; 0 (also the result when absent) or a
        // negative value keeps the previous timeoutMillis.
        if(sc_timeout >0) {
            StatusManager.timeoutMillis = sc_timeout * 1000;
        }
    }
}
