/*
 * Sends signed MTOP POST requests built from ReportRequest objects and turns each MtopResponse
 * into an HttpResponse. asyncRequest runs syncRequest on an AsyncTask worker thread. syncRequest
 * calls request, which serializes the request's fields to JSON, adds headers from signData, and
 * logs trace headers and the body. CallBack hooks fire in a fixed order: doFirst before the work,
 * then doInBackground and one background success or error hook on the worker thread, then
 * onSuccess or onError followed by doLast.
 */
package com.milavan.wenger_base.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.model.ReportRequest;
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_base.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OperationHttpHelper {
    public static final String TAG = "OperationHttpHelper";

    /**
     * Only onError and onSuccess must be implemented; the other hooks are empty by default, so
     * callers override just the stages they need.
     */
    public static abstract class CallBack<T> {
        public void doFirst() {

        }

        public void doLast() {

        }

        public void doInBackground() {

        }

        public void doInBackgroundOnError(HttpResponse.Error error) {

        }

        public void doInBackgroundOnSuccess(T data) {

        }

        public abstract void onError(HttpResponse.Error error);

        public abstract void onSuccess(T data);
    }

    public static <T> void asyncRequest(final ReportRequest request,
            final Class responseDataClazz,
            final CallBack<T> callBack) {
        new AsyncTask<ReportRequest, Void, HttpResponse<T>>() {

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callBack.doLast();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callBack.doFirst();
            }

            @Override
            protected HttpResponse<T> doInBackground(ReportRequest... requests) {
                callBack.doInBackground();

                // execute passes exactly one request, so only the first element is used.
                HttpResponse<T> response = syncRequest(requests[0], responseDataClazz);
                if (response.isSuccess) {
                    callBack.doInBackgroundOnSuccess(response.data);
                } else {
                    callBack.doInBackgroundOnError(getError(response));
                }
                return response;
            }

            @NonNull
            private HttpResponse.Error getError(HttpResponse<T> response) {
                HttpResponse.Error error = new HttpResponse.Error();
                error.code = response.code;
                error.msg = response.msg;
                if (TextUtils.isEmpty(error.msg)) {
                    error.msg = "未知异常，请联系管理员";
                }
                return error;
            }

            @Override
            protected void onPostExecute(HttpResponse<T> response) {
                super.onPostExecute(response);
                // Runs on the main thread; the background hook and this one build their errors the
                // same way, so both see the same code and msg.
                if (response.isSuccess) {
                    callBack.onSuccess(response.data);
                } else {
                    callBack.onError(getError(response));
                }
                callBack.doLast();
            }
        }.execute(request);
    }

    /**
     * Performs the blocking MTOP call; it returns null when the SDK gives no response, and
     * syncRequest checks for that.
     */
    private static MtopResponse request(ReportRequest request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.apiName);
        mtopRequest.setVersion(request.apiVersion);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // getDeclaredFields returns only the fields declared by the runtime class itself, so
        // inherited fields are not put into the JSON body.
        Field[] fields = request.getClass().getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields) {
            // Makes private fields readable; a field that still throws IllegalAccessException is
            // left out of the JSON.
            field.setAccessible(true);
            String fieldName = field.getName();
            try {
                Object fieldValue = field.get(request);
                jsonObject.put(fieldName, fieldValue);
            } catch (IllegalAccessException e) {
            }
        }
        // A request field named deviceId takes precedence over the device's unique id.
        if (!jsonObject.containsKey("deviceId")) {
            jsonObject.put("deviceId", WBasic.getUniqueId());
        }
        jsonObject.put("sign", "YOUR_SIGN_KEY");
        mtopRequest.setData(jsonObject.toString());
        // No key is added between setData and signing, so the signed JSON text matches the body
        // that is sent.
        Map<String, String> headers = signData(jsonObject);
        // syncRequest blocks until the server answers, which is why asyncRequest runs it on a
        // worker thread.
        MtopResponse resp = MTopHelper.instance().getMtop()
                .build(mtopRequest, IOTAppConfig.getTtid())
                .headers(headers)
                .reqMethod(MethodEnum.POST).syncRequest();
        if (resp != null) {
            if (resp.getHeaderFields() != null) {
                Map headersMap = resp.getHeaderFields();
                // Logs the trace ids so a call can be matched with server-side logs.
                WLog.i(TAG, "EagleEye-TraceId: " + headersMap.get("EagleEye-TraceId"));
                WLog.i(TAG, "x-eagleeye-id: " + headersMap.get("x-eagleeye-id"));
            }
            if (resp.getBytedata() != null) {
                WLog.d(TAG, "response: " + new String(resp.getBytedata()));
            } else {
                WLog.e(TAG, "resp.getBytedata() is null");
            }
        } else {
            WLog.e(TAG, "Mtop response is null");
        }
        return resp;
    }

    /**
     * Signs the JSON text followed by the current time in milliseconds with the device secret,
     * e.g. body {"a":1} at time 12345 signs {"a":1}12345. It returns the signature, time and
     * device id as X-Cabinet headers, or null when no secret is stored yet.
     */
    private static Map<String, String> signData(JSONObject jsonObject) {
        String secret = WBasic.getUniqueSecret();
        if (StringUtil.isNull(secret)) {
            WLog.v(TAG, "尚未激活，无法安全加签");
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        // Uses TimeService, so the timestamp follows the server-calibrated clock once a
        // calibration has succeeded.
        String time = "" + TimeService.currentTimeMillis();
        String content = jsonObject.toString() + time;
        String hmac256 = CryptographyUtil.hmac256(content, secret);
        headers.put("X-Cabinet-Sign", hmac256);
        headers.put("X-Cabinet-Time", time);
        headers.put("X-Cabinet-Device", WBasic.getUniqueId());
        return headers;
    }

    /**
     * With no response, a failed result with no code or msg is returned. Otherwise code and msg
     * are always copied. data is parsed only when a class is given and the response
     * has a data object, and a parse failure leaves data null. isSuccess follows isApiSuccess
     * alone, so a success can still carry null data.
     */
    public static <T> HttpResponse<T> syncRequest(ReportRequest request, Class<T> dataClazz) {
        new StringBuilder().append("MTOP request: ").append(JSON.toJSONString(request));
        MtopResponse resp = request(request);
        // Starts out unsuccessful, with null code, msg and data.
        HttpResponse<T> myResp = new HttpResponse<T>();
        if (resp == null) {
            return myResp;
        }
        myResp.code = resp.getRetCode();
        myResp.msg = resp.getRetMsg();
        if (dataClazz != null && resp.getDataJsonObject() != null) {
            try {
                myResp.data = JSON.parseObject(resp.getDataJsonObject().toString(), dataClazz);
            } catch (Exception e) {
            }
        }
        if (resp.isApiSuccess()) {
            myResp.isSuccess = true;
        }
        new StringBuilder().append("MTOP response: ").append(JSON.toJSONString(myResp));
        return myResp;
    }
}
