/*
 * Builds a Volley JsonObjectRequest for the gateway API and turns its JSON replies into calls on a
 * RequestHandler. The caller's parameter map is filled with shared fields and a signature. It is
 * then encoded into the URL query and also sent as a form body. The reply is unwrapped under the
 * caller's responseKey, with a fallback to an "error_response" envelope. The static factories
 * create a throwaway instance and return only the inner request, which is not sent here. The retry
 * policy depends on whether the device is on wifi.
 */
package com.milavan.sdk.common.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.NetworkInfoHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.user.entity.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CPJsonObjectRequest {
    private static final String TAG = CPJsonObjectRequest.class
            .getSimpleName();
    /**
     * Built once in the constructor and handed out by getRequest; the wrapper object itself is not
     * kept by the factories.
     */
    private JsonObjectRequest mRequest;
    /**
     * Read from inside the anonymous listeners, so it must be set before the request is built.
     */
    private RequestHandler mHandler;
    /**
     * A 20000 ms timeout with 0 retries means a single attempt, so the 1.0 backoff multiplier
     * never takes effect; used only on wifi.
     */
    private DefaultRetryPolicy defaultWIFIRetryPolicy = new DefaultRetryPolicy(
            20000, 0, 1.0f);
    /**
     * The same single-attempt policy with a longer 30000 ms timeout, used for every network type
     * that is not reported as "wifi".
     */
    private DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
            30000, 0, 1.0f);

    /**
     * Convenience overload that fixes the method to GET and delegates to the full factory.
     */
    public static JsonObjectRequest

    generatorLKJsonObjectRequest(String responseKey,
            TreeMap<String, String> params, RequestHandler requestHandler) {
        // 0 is the GET method
        return generatorLKJsonObjectRequest(0,
                responseKey, params, requestHandler);
    }

    /**
     * @param method
     *            Request.Method.POST/Request.Method.GET
     */
    public static JsonObjectRequest

    generatorLKJsonObjectRequest(int method, String responseKey,
            TreeMap<String, String> params, RequestHandler requestHandler) {
        // The instance only lives on through the listeners it creates, which capture its fields.
        CPJsonObjectRequest o = new CPJsonObjectRequest(method,
                responseKey, params, requestHandler);
        return o.getRequest();
    }

    /**
     * @param method
     *            Request.Method.POST/Request.Method.GET
     */
    private CPJsonObjectRequest(int method, final String responseKey,
            final TreeMap<String, String> params, RequestHandler requestHandler) {
        mHandler = requestHandler;
        // The SDK environment picks the path on the gateway setting (CNApis.getHttpsUrl).
        String baseUrl = CNApis.getHttpsUrl();

        // getParamString adds the shared fields and the sign to the caller's map in place. That
        // same map is later sent as the form body in getBody, so URL and body carry identical
        // parameters.
        mUrlPath = baseUrl + getParamString(params);
        CNLog.d(TAG, "request: " + params.get("method"));
        // The caller-supplied "method" parameter names the API in RLog reports for every failure
        // path.
        final String apiName = params.get("method");
        mRequest = new JsonObjectRequest(method, mUrlPath,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            CNLog.d(TAG, "response key: " + responseKey
                                    + " ,res: " + response.toString());
                            // The expected envelope is {responseKey: {...}}. When that key is
                            // absent or not an object, control drops to the error_response branch
                            // below.
                            JSONObject respObj = response
                                    .optJSONObject(responseKey);
                            String code = "";
                            String msg = "";
                            if (respObj != null) {
                                // getBoolean throws JSONException when "is_success" is missing or
                                // not a boolean, which routes the reply to the catch block at the
                                // end.
                                boolean isSuccess = respObj
                                        .getBoolean("is_success");
                                code = respObj.optString("status_code");
                                if(!TextUtils.isEmpty(code) && "0".equals(code))
                                {
                                }
                                // If a "data" object is present, the handler gets only that
                                // object. For example {"is_success":true,"data":{"id":1}} delivers
                                // {"id":1}; without "data", it delivers the whole inner object.
                                if (isSuccess) {
                                    JSONObject obj_json = respObj
                                            .optJSONObject("data");
                                    if (obj_json == null) {
                                        mHandler.onResponseSuccess(respObj);
                                    } else {
                                        mHandler.onResponseSuccess(obj_json);
                                    }

                                } else {
                                    // Failures carry the server's status_message and the untouched
                                    // full response, so handlers can inspect the raw reply.
                                    SimpleMsg rsp = new SimpleMsg(false,
                                            respObj.optString("status_message"));
                                    rsp.setOriginResponse(response);
                                    mHandler.onResponseFailed(rsp);
                                    RLog.up(apiName, code,
                                            respObj.optString("status_message"));
                                }
                            } else {
                                // For error_response, sub_msg is preferred over msg and sub_code
                                // over code. For example {"code":"15","sub_code":"x.y","msg":"m"}
                                // yields code "x.y" and msg "m", because the missing sub_msg reads
                                // as "".
                                JSONObject errorResp = response
                                        .optJSONObject("error_response");

                                if (errorResp != null) {
                                    if (!TextUtils.isEmpty(errorResp
                                            .optString("sub_msg"))) {
                                        msg = errorResp.optString("sub_msg");
                                    } else {
                                        msg = errorResp.optString("msg");
                                    }
                                }
                                if (errorResp != null) {
                                    if (!TextUtils.isEmpty(errorResp
                                            .optString("sub_code"))) {
                                        code = errorResp.optString("sub_code");
                                    } else {
                                        code = errorResp.optString("code");
                                    }
                                } else {
                                    // With neither envelope present, the failure is still
                                    // reported, with an empty message and code.
                                    code = "";
                                }


                                    SimpleMsg rsp = new SimpleMsg(false,
                                            msg);
                                    rsp.setOriginResponse(response);
                                    mHandler.onResponseFailed(rsp);
                                    RLog.up(apiName, code, msg);


                            }

                        } catch (JSONException e) {
                            // A parse failure notifies the handler, shows the fixed message as a
                            // short toast and is reported to RLog under code "1000".
                            CNLog.e(TAG, e.toString());
                            SimpleMsg rsp = new SimpleMsg(false, "数据格式错误");
                            rsp.setOriginResponse(response);
                            mHandler.onResponseFailed(rsp);
                            Toast.makeText(CourierSDK.instance()
                                    .getApplicationContext(),
                                    rsp.getMsg(), Toast.LENGTH_SHORT).show();
                            RLog.up(apiName, "1000", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors give the handler only a fixed message: no origin
                        // response is attached and nothing is sent to RLog.
                        SimpleMsg rsp = new SimpleMsg(false, "网络异常，请稍后重试");
                        mHandler.onResponseFailed(rsp);
                    }
                }) {

            @Override
            public byte[] getBody() {
                // The same mutated TreeMap is form-encoded, so keys go out in sorted order. A null
                // or empty map sends no body.
                if (params != null && params.size() > 0) {
                    return encodeParameters(params, getParamsEncoding());
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                // getParamsEncoding is Volley's request default, so the declared charset matches
                // the one encodeParameters uses.
                return "application/x-www-form-urlencoded; charset="
                        + getParamsEncoding();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map is built on every call. The token and device id are read at send
                // time, not at construction.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-deviceid", Environment
                        .deviceID(CourierSDK.instance()
                                .getApplicationContext()));
                headers.put("token", CourierSDK.instance().accountService().token());
                headers.put("x-device", "android");
                headers.put("x-platform", "app");
                PackageManager pm = CourierSDK.instance().getApplicationContext()
                        .getPackageManager();
                try {
                    // If the package lookup fails, the x-app-version header is simply left out and
                    // the other headers still go out.
                    PackageInfo pi= pm.getPackageInfo(CourierSDK.instance().getApplicationContext().getPackageName(), 0);

                    headers.put("x-app-version", String.valueOf(pi.versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String model= Build.MODEL;
                String release= Build.VERSION.RELEASE;
                headers.put("x-model", model);
                headers.put("x-os-version", release);

                // Content-Type is repeated as a header so that it matches getBodyContentType.
                headers.put("Content-Type",
                        getBodyContentType());
                return headers;
            }
        };

        // NetworkInfoHelper returns a network-type string, and only the exact value "wifi" selects
        // the shorter timeout.
        if ("wifi".equals(new NetworkInfoHelper(CourierSDK.instance()
                .getApplicationContext()).getNetworkInfo())) {
            mRequest.setRetryPolicy(defaultWIFIRetryPolicy);
        } else {
            mRequest.setRetryPolicy(defaultRetryPolicy);
        }
        // A shared tag lets a caller cancel every request built here at once with
        // RequestQueue.cancelAll("cancel").
        mRequest.setTag("cancel");
    }

    /**
     * Form-encodes the parameters (key=value pairs joined by '&') in the given charset.
     */
    private static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Pairs are joined with '&' placed only between entries, and entries whose key or value is
        // null are skipped. For example {a=1, b="x y"} gives "a=1&b=x+y", since URLEncoder turns a
        // space into '+'.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name becomes an unchecked exception, because getBody cannot throw
            // a checked one.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public JsonObjectRequest getRequest() {
        return mRequest;
    }

    /**
     * The full URL, meaning the base URL followed by the signed query string.
     */
    private String mUrlPath;

    /**
     * Writes the shared fields over any caller values with the same keys, and adds user_id only if
     * the caller did not give one. It then signs the map and joins it in TreeMap key order. Keys
     * are not encoded, but values are URL-encoded. For example {method=a.b, v=2.0} becomes
     * "method=a.b&v=2.0" once substring(1) removes the leading '&'.
     */
    private String getParamString(TreeMap<String, String> params) {
        params.put("sdk_version", CourierSDK.instance().getSdkVersion());
        params.put("app_version", CourierSDK.instance().getAppVersion());
        params.put("client_type", "android");
        params.put("format", "json");
        params.put("sign_method", "md5");
        params.put("v", "2.0");
        params.put("app_key", CourierSDK.instance().getAppKey());
        Session session = CourierSDK.instance().accountService().session();
        // With no session, open_id, session_code and the default user_id are not added at all.
        if (session != null) {
            params.put("open_id", session.getCnUserID());
            params.put("session_code", session.getSession());
            if(!params.containsKey("user_id"))
            {
                params.put("user_id", session.getCnUserID());
            }

        }
        // Only the calendar date is sent, with no time of day.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        params.put("timestamp", s.format(new Date()));
        // The sign is computed after every other field is in place, so it covers all of them. A
        // parameter added after this line would not be signed.
        params.put("sign", CourierSDK.instance().getSignByParams(params));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                if (null != entry.getKey() && null != entry.getValue()) {
                    sb.append("&")
                            .append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(
                                    new String(String.valueOf(entry.getValue())
                                            .getBytes("utf-8"))));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString().substring(1);
    }

    /**
     * Each delivered response or transport error produces one call to one of these two methods.
     */
    public interface RequestHandler {

        public void onResponseFailed(SimpleMsg msg);

        public void onResponseSuccess(JSONObject response);

    }

}
