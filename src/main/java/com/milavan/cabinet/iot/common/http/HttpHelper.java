/*
 * Sends Mtop POST calls built from annotated request objects and delivers the results either
 * synchronously or through callbacks driven by AsyncTask. The request object's class supplies the
 * API name, version and signing flag through its Mtop annotation, and its declared fields become
 * the JSON body. request builds and sends the call, and syncRequest turns the raw response into an
 * HttpResponse. The two async variants run syncRequest on a worker thread and call the CallBack
 * hooks in this order: doFirst, doInBackground, one background success or error hook, onSuccess or
 * onError, then doLast.
 */
package com.milavan.cabinet.iot.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.CryptographyUtil;
import com.milavan.cabinet.iot.config.IOTAppConfig;
import com.milavan.cabinet.iot.initialize.MTopHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 网络调用辅助
 */
public class HttpHelper {

    public static final String TAG = "HttpHelper";

    /**
     * 异步执行Mtop请求.
     *
     * @param params
     * @param responseDataClazz
     * @param <T>
     */
    public static <T> void asyncRequest(final IMTOPDataObject params, final Class responseDataClazz, final CallBack<T> callBack) {
        // execute() puts the task on AsyncTask's shared serial executor, so requests sent through
        // this method run one after another; parallelAsyncRequest skips that queue.
        new AsyncTask<IMTOPDataObject, Void, HttpResponse<T>>() {

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // onCancelled replaces onPostExecute for a cancelled task, so doLast still fires
                // once on either path.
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
                // Runs on the main thread and branches on the same result the background hooks
                // saw, so both sides agree on success or error.
                if (tHttpResponse.isSuccess) {
                    callBack.onSuccess(tHttpResponse.data);
                } else {
                    callBack.onError(getError(tHttpResponse));
                }
                callBack.doLast();
            }

            // Feeds both error hooks. If request returned null, syncRequest copies no code or
            // message, so the error gets no code from the response and carries the fixed fallback
            // text.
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
     * 判断是否为ip
     *
     * @param addr
     * @return true or false
     */
    public static boolean isIP(String addr) {
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);

        return mat.matches();
    }

    /**
     * 并行异步执行Mtop请求.
     *
     * @param params
     * @param responseDataClazz
     * @param <T>
     */
    public static <T> void parallelAsyncRequest(final IMTOPDataObject params, final Class responseDataClazz, final CallBack<T> callBack) {
        // Same flow as asyncRequest, but on AsyncTask.THREAD_POOL_EXECUTOR, so several requests
        // can run at once and their callbacks may finish in any order.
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
     * Blocks until the Mtop SDK answers. The params class must carry the Mtop annotation;
     * otherwise mtop is null and the next line throws.
     */
    private static MtopResponse request(IMTOPDataObject params) {
        MtopRequest request = new MtopRequest();
        Mtop mtop = params.getClass().getAnnotation(Mtop.class);
        request.setApiName(mtop.apiName());
        request.setVersion(mtop.apiVersion());
        request.setNeedEcode(false);
        request.setNeedSession(false);
        // getDeclaredFields covers only fields declared on the params class itself, private and
        // static ones included, but not inherited ones; each becomes a body key of the same name.
        Field[] fields = params.getClass().getDeclaredFields();
        JSONObject body = new JSONObject();
        for (Field field :
                fields) {
            field.setAccessible(true);
            String name = field.getName();
            Object value = null;
            try {
                value = field.get(params);
                body.put(name, value);
            } catch (Exception e) {
                // An unreadable field is logged and left out of the body; the request still goes
                // out.
                IOTLogUtils.e(TAG, e.getMessage());
            }
        }
        // Added before signData runs, so this key is both sent and covered by the HMAC.
        body.put("sign", "---this-is-****-sign---");
        boolean sign = mtop.checkSign();
        // Stays empty when checkSign is false, so unsigned calls add no headers.
        Map<String, String> headers = new HashMap<String, String>();
        if (sign) {
            headers = signData(body);
        }

        MTopHelper.instance().getMtop();
        request.setData(body.toString());

        // Debug builds log the whole request and response; other builds log only the API name and
        // the response byte length.
        if (IOTAppConfig.isDebuggable()) {
            IOTLogUtils.d(TAG, "MTOP request:  " + request.toString());
        } else {
            IOTLogUtils.i(TAG, "MTOP request:  " + request.getApiName());
        }

        MtopResponse response = MTopHelper.instance().getMtop().build(request, IOTAppConfig.getTtid())
                .headers(headers).reqMethod(MethodEnum.POST).syncRequest();
        // A null response or null byte data is only logged; the response is returned as is, and
        // syncRequest handles the null case.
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
     * Builds two headers. The sign header is the hmac256 digest of the serialized body followed by
     * the epoch-millisecond time string, keyed by the secret; the time header carries that same
     * time string. For body {"a":1} at time 1000 the hashed text is {"a":1}1000.
     */
    private static Map<String, String> signData(JSONObject data) {
        String deviceSecret = "YOUR_SIGN_SECRET";
        if (TextUtils.isEmpty(deviceSecret)) {
            IOTLogUtils.w(TAG, "尚未激活，无法安全加签");
            return null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        // One string feeds both the hashed text and the time header, so the two cannot drift
        // apart.
        String time = System.currentTimeMillis() + "";

        String sign = CryptographyUtil.hmac256(data.toString() + time, deviceSecret);
        headers.put("X-Cnrom-Sign", sign);
        headers.put("X-Cnrom-Time", time);
        return headers;
    }

    /**
     * code and msg are copied whatever the outcome, when a response exists. data is parsed whenever a data object exists,
     * even on failure. isSuccess is true only when isApiSuccess says so.
     */
    public static <T> HttpResponse<T> syncRequest(IMTOPDataObject params, Class<T> responseDataClazz) {

        HttpResponse<T> result = new HttpResponse<>();
        // Blocks on the network, so it must run off the main thread, as the async helpers arrange.
        MtopResponse response = request(params);
        if (response == null) {
            return result;
        }
        result.code = response.getRetCode();
        result.msg = response.getRetMsg();
        if (responseDataClazz != null && response.getDataJsonObject() != null) {
            try {
                // A parse failure is printed and leaves data unset, which can still pair with
                // isSuccess true.
                result.data = JSON.parseObject(response.getDataJsonObject().toString(), responseDataClazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response.isApiSuccess()) {
            result.isSuccess = true;
        } else if (response.isNoNetwork() || response.isNetworkError()) {
            // Only no-network and network-error failures trigger MtopHackHelper.keepConnect; any
            // other failure returns without it.
            MtopHackHelper.keepConnect();
        }
        return result;
    }

    /**
     * 异步网络请求回调接口.
     *
     * @param <T>
     */
    public static abstract class CallBack<T> {
        /**
         * 前置回调函数
         */
        public void doFirst() {
            // Default no-op, run on the main thread before the request.
            return;
        }

        /**
         * 后置回调函数
         */
        public void doLast() {
            // Default no-op, run last on the main thread, after onSuccess or onError or after
            // cancellation.
            return;
        }

        /**
         * 后台线程回调函数
         */
        public void doInBackground() {
            return;
        }

        /**
         * 后台线程成功回调函数
         */
        public void doInBackgroundOnSuccess(T data) {
            // Default no-op on the worker thread; data may be null when no data object came back
            // or parsing failed.
            return;
        }

        /**
         * 后台线程出错回调函数
         */
        public void doInBackgroundOnError(HttpResponse.Error error) {
            // Default no-op on the worker thread; it receives an error built the same way as the
            // one onError gets.
            return;
        }

        /**
         * 成功回调接口.
         *
         * @param data 网络调用返回数据
         */
        public abstract void onSuccess(T data);

        /**
         * 错误回调接口.
         *
         * @param error 错误详细信息
         */
        public abstract void onError(HttpResponse.Error error);
    }


}
