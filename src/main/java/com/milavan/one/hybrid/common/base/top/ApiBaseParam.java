/*
 * Base for requests that carry the user's identity: three public fields are sent as the open_id,
 * session_code and user_id parameters, requests are built with a JSON query builder, and failures
 * while building parameters are swallowed.
 */
package com.milavan.one.hybrid.common.base.top;

import androidx.annotation.Keep;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

@Keep
public abstract class ApiBaseParam<T> extends ApiAction<T> {

    //用户身份ID
    @HttpParam("open_id")
    public String open_id;

    //用户session
    @HttpParam("session_code")
    public String session_code;

    //当前用户userId
    @HttpParam("user_id")
    public String user_id;

    @Override
    public TreeMap<String, String> buildParams(String client_code, ITopSign signComponent) {
        // Any exception from the parent's parameter building is printed and turned into a null
        // map, so callers must check for null rather than catch.
        try {
            return super.buildParams(client_code, signComponent);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    public boolean printDetail() {
        return true;
    }

    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                "} " + super.toString();
    }
}
