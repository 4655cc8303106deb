/*
 * Sends Mtop POST calls and signs every call with the device secret and device ID taken from
 * IOTDeviceManager. It uses HttpHelper.CallBack, so callers get the hooks in this order: doFirst,
 * doInBackground, a background success or error hook, onSuccess or onError, then doLast. request
 * builds and sends the call, and syncRequest converts the response. The two async methods differ
 * only in executor: asyncRequest uses the serial one and parallelAsyncRequest the thread pool.
 */
package com.milavan.cabinet.iot.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.CryptographyUtil;
import com.milavan.cabinet.iot.config.IOTAppConfig;
import com.milavan.cabinet.iot.initialize.MTopHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 综合网络调用辅助
 */
public class HttpHelperTio {

    public static final String TAG = "HttpHelperTio";

    /**
     * 异步执行Mtop请求.
     *
     * @param params
     * @param responseDataClazz
     * @param <T>
     */
    public static <T> void asyncRequest(final IMTOPDataObject params, final Class responseDataClazz, final HttpHelper.CallBack<T> callBack) {
        // Runs on AsyncTask's shared serial executor, so these requests queue behind every other
        // task started with execute().
        new AsyncTask<IMTOPDataObject, Void, HttpResponse<T>>() {

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Fires in place of onPostExecute when the task is cancelled, so doLast runs once
                // per task.
                callBack.doLast();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callBack.doFirst();
            }

            @Override
            protected HttpResponse<T> doInBackground(IMTOPDataObject... imtopDataObjects) {
                callBack.doInBackground();
                // Worker thread: the background hooks see the same result that the main-thread
                // hooks see afterwards.
                HttpResponse<T> httpResponse = syncRequest(imtopDataObjects[0], responseDataClazz);
                if (httpResponse.isSuccess) {
                    callBack.doInBackgroundOnSuccess(httpResponse.data);
                } else {
                    callBack.doInBackgroundOnError(getError(httpResponse));
                }
                return httpResponse;
            }

            @Override
            protected void onPostExecute(HttpResponse<T> tHttpResponse) {
                super.onPostExecute(tHttpResponse);
                if (tHttpResponse.isSuccess) {
                    callBack.onSuccess(tHttpResponse.data);
                } else {
                    callBack.onError(getError(tHttpResponse));
                }
                callBack.doLast();
            }

            // An empty or missing message is replaced with a fixed fallback, so onError always
            // receives some text.
            private HttpResponse.Error getError(HttpResponse<T> httpResponse) {
                HttpResponse.Error error = new HttpResponse.Error();
                error.code = httpResponse.code;
                error.msg = httpResponse.msg;
                if (TextUtils.isEmpty(error.msg)) {
                    error.msg = "未知错误";
                }
                return error;
            }

        }.execute(params);

    }

    /**
     * 并行异步执行Mtop请求.
     *
     * @param params
     * @param responseDataClazz
     * @param <T>
     */
    public static <T> void parallelAsyncRequest(final IMTOPDataObject params, final Class responseDataClazz, final HttpHelper.CallBack<T> callBack) {
        // Thread-pool executor: several calls can be in flight at once, and their callbacks may
        // complete in any order.
        new AsyncTask<IMTOPDataObject, Void, HttpResponse<T>>() {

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
            protected HttpResponse<T> doInBackground(IMTOPDataObject... imtopDataObjects) {
                callBack.doInBackground();
                HttpResponse<T> httpResponse = syncRequest(imtopDataObjects[0], responseDataClazz);
                if (httpResponse.isSuccess) {
                    callBack.doInBackgroundOnSuccess(httpResponse.data);
                } else {
                    callBack.doInBackgroundOnError(getError(httpResponse));
                }
                return httpResponse;
            }

            @Override
            protected void onPostExecute(HttpResponse<T> tHttpResponse) {
                super.onPostExecute(tHttpResponse);
                if (tHttpResponse.isSuccess) {
                    callBack.onSuccess(tHttpResponse.data);
                } else {
                    callBack.onError(getError(tHttpResponse));
                }
                callBack.doLast();
            }

            private HttpResponse.Error getError(HttpResponse<T> httpResponse) {
                HttpResponse.Error error = new HttpResponse.Error();
                error.code = httpResponse.code;
                error.msg = httpResponse.msg;
                if (TextUtils.isEmpty(error.msg)) {
                    error.msg = "未知错误";
                }
                return error;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

    /**
     * Blocks until the Mtop SDK answers. The params class must carry the Mtop annotation, or mtop
     * is null and the next line throws. Its checkSign value is not read here.
     */
    private static MtopResponse request(IMTOPDataObject params) {
        MtopRequest request = new MtopRequest();
        Mtop mtop = params.getClass().getAnnotation(Mtop.class);
        request.setApiName(mtop.apiName());
        request.setVersion(mtop.apiVersion());
        request.setNeedEcode(false);
        request.setNeedSession(false);
        // Only fields declared on the params class itself, static ones included, become body keys;
        // inherited fields are not sent.
        Field[] fields = params.getClass().getDeclaredFields();
        JSONObject body = new JSONObject();
        for (Field field :
                fields) {
            field.setAccessible(true);
            String name = field.getName();
            Object value;
            try {
                value = field.get(params);
                body.put(name, value);
            } catch (Exception e) {
                // Unreadable fields are logged and skipped without stopping the request.
                IOTLogUtils.e(TAG, e.getMessage());
            }
        }
        // The data is set before signing, and signData only reads body, so the sent text matches
        // the hashed text.
        request.setData(body.toString());
        // 始终带上设备相关验证信息
        Map<String, String> headers = signData(body);
        if (IOTAppConfig.isDebuggable()) {
            IOTLogUtils.d(TAG, "MTOP request:  " + request.toString());
        } else {
            IOTLogUtils.i(TAG, "MTOP request:  " + request.getApiName());
        }

        // headers is null when the device has no secret yet, and the call is still sent.
        MtopResponse response = MTopHelper.instance().getMtop()
                .build(request, IOTAppConfig.getTtid())
                .headers(headers)
                .reqMethod(MethodEnum.POST).syncRequest();

        // Debug builds log the full response body, other builds only the API name and byte length;
        // a null response is returned for syncRequest to handle.
        if (response != null) {
            if (response.getBytedata() != null) {
                if (IOTAppConfig.isDebuggable()) {
                    IOTLogUtils.d(TAG, "MTOP response: " + new String(response.getBytedata()));
                } else {
                    IOTLogUtils.i(TAG, "MTOP response: " + response.getApi() + ", len = " + response.getBytedata().length);
                }
            } else {
                IOTLogUtils.e(TAG, "MTOP resp.getBytedata() is null");
            }
        } else {
            IOTLogUtils.e(TAG, "MTOP response is null");
        }
        return response;
    }

    /**
     * Returns null, with a warning, when the device secret is empty. Otherwise the sign header is
     * the hmac256 digest of the body text followed by the epoch-millisecond time, keyed by the
     * secret: body {"a":1} at time 1000 hashes {"a":1}1000. The time and the device ID travel in
     * their own headers.
     */
    private static Map<String, String> signData(JSONObject data) {
        String deviceSecret = IOTDeviceManager.getInstance().getDeviceSecret();
        if (TextUtils.isEmpty(deviceSecret)) {
            IOTLogUtils.w(TAG, "尚未激活，无法安全加签");
            return null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        // The same time string goes into the hash and into the time header, so the two always
        // match.
        String time = System.currentTimeMillis() + "";

        String sign = CryptographyUtil.hmac256(data.toString() + time, deviceSecret);
        headers.put("X-Cabinet-Sign", sign);
        headers.put("X-Cabinet-Time", time);
        String deviceID = IOTDeviceManager.getInstance().getDeviceID();
        headers.put("X-Cabinet-Device", deviceID);
        return headers;
    }

    /**
     * code and msg are copied whenever a response arrives, and data is parsed whenever present. isSuccess is set only
     * by isApiSuccess.
     */
    public static <T> HttpResponse<T> syncRequest(IMTOPDataObject params, Class<T> responseDataClazz) {

        HttpResponse<T> result = new HttpResponse<>();
        // Blocks on the network; call it off the main thread, as the async methods do.
        MtopResponse response = request(params);
        // Without a response nothing is copied: code, msg and data stay at their defaults and
        // isSuccess is not set.
        if (response == null) {
            return result;
        }
        result.code = response.getRetCode();
        result.msg = response.getRetMsg();
        if (responseDataClazz != null && response.getDataJsonObject() != null) {
            try {
                result.data = JSON.parseObject(response.getDataJsonObject().toString(), responseDataClazz);
            } catch (Exception e) {
                // Parse errors are printed and leave data unset, even when the call succeeds.
                e.printStackTrace();
            }
        }
        if (response.isApiSuccess()) {
            result.isSuccess = true;
        } else if (response.isNoNetwork() || response.isNetworkError()) {
            // Only no-network and network-error failures call MtopHackHelper.keepConnect before
            // returning.
            MtopHackHelper.keepConnect();
        }
        return result;
    }


}
