/*
 * Sends TOP-style API calls through one LiteHttp client and turns each JSON reply into a TopData
 * or TopDataWrap result or an error. Every call passes through connectThrowError, which signs the
 * ApiParam with the current appKey and topSign, runs the request and unpacks the reply. connect
 * and connectOptData then copy the status fields and parse the data. The create methods wrap those
 * two either as a Work on a sub-thread or as a StartAction the caller starts, and errors go to
 * Work.throwException rather than being returned.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.Action;
import workflow.action.StartAction;

public class HttpEngine {
    private final static String TAG = "HttpEngine";
    /**
     * Built once in the constructor; its config, reachable through httpConfig, decides whether the
     * debug log lines below are written.
     */
    private LiteHttp liteHttp;
    private Context context;
    private String appKey;
    /**
     * Null until setTopSign is called; every request reads it, so a new signer applies to later
     * requests.
     */
    private ITopSign topSign;


    public HttpEngine(Context context, String appKey) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.appKey = appKey;
        // Only the application context is kept, so the engine holds no Activity. It must be
        // assigned before the builder chain, because buildHeaders reads it.
        this.context = context.getApplicationContext();
        // Headers are computed once here, so the version, model and OS values stay fixed for the
        // engine's lifetime; debugging starts off and both timeouts are set to 10000.
        this.liteHttp = LiteHttp.build(this.context)
                .setDebugged(false)
                .setDefaultHttpMethod(HttpMethods.Get)
                .setCommonHeaders(buildHeaders())
                .setHttpClient(new HttpUrlClient())
                .setJsonConvertor(new FastJson())
                .setDoStatistics(false)
                .setDetectNetwork(true)
                .setSocketTimeout(10000)
                .setConnectTimeout(10000)
                .setGlobalHttpListener(new GlobalHttpListener() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object o, Response<?> response) {

                    }

                    @Override
                    public void onFailure(HttpException e, Response<?> response) {

                    }
                })
                .create();
    }

    public HttpConfig httpConfig() {
        return liteHttp.getConfig();
    }

    public ITopSign getTopSign() {
        return topSign;
    }

    public HttpEngine setTopSign(ITopSign topSign) {
        this.topSign = topSign;
        return this;
    }

    /**
     * Applies from the next request, since connectThrowError hands appKey to buildParams each
     * time.
     */
    public HttpEngine setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Common headers for every request; if the package lookup fails, x-app-version is left out and
     * the other headers are still sent.
     */
    private Map<String, String> buildHeaders() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("x-device", "android");
        map.put("x-platform", "app");
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = packInfo.versionCode;
            map.put("x-app-version", String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String model = Build.MODEL;
        String sdk = Build.VERSION.RELEASE;
        map.put("x-model", model);
        map.put("x-os-version", sdk);
        map.put("Content-Type", "application/json");
        return map;
    }

    // -------------------------------------------------------------------------------------------------------------

    /**
     * 异步执行,发起网络请求
     */
    public <D> Work<Void, TopData<D>> createWork(final ApiParam<D> param) {
        return Work.make(new Action<Void, TopData<D>>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public TopData<D> call(Void aVoid) {
                return connect(param);
            }
        }).runOnSubThread();
    }

    /**
     * 同步执行,发起网络请求
     */
    public <D> StartAction<TopData<D>> createAction(final ApiParam<D> param) {
        return new StartAction<TopData<D>>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public TopData<D> start() {
                // connect runs on whichever thread calls start, and Android rejects network calls
                // on the main thread.
                return connect(param);
            }
        };
    }


    /**
     * 异步执行,发起网络请求
     * 请求结果中的 data 如果是 String 类型,将不再当成 JSON 类型解析
     */
    public <D> Work<Void, TopDataWrap<D>> createDataWork(final ApiParam<D> param) {
        return Work.make(new Action<Void, TopDataWrap<D>>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public TopDataWrap<D> call(Void aVoid) {
                return connectOptData(param);
            }
        }).runOnSubThread();
    }

    /**
     * 同步执行,发起网络请求
     * 请求结果中的 data 如果是 String 类型,将不再当成 JSON 类型解析
     */
    public <D> StartAction<TopDataWrap<D>> createDataAction(final ApiParam<D> param) {
        return new StartAction<TopDataWrap<D>>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public TopDataWrap<D> start() {
                return connectOptData(param);
            }
        };
    }
    public LiteHttp getLiteHttp() {
        return liteHttp;
    }

    // -------------------------------------------------------------------------------------------------------------


    public <T> TopData<T> connect(ApiParam<T> param) {
        try {
            JSONObject response = connectThrowError(param);
            if (response != null) {
                TopData<T> data = new TopData<T>();
                // is_success is set to true because connectThrowError returns only reply objects
                // whose is_success was true; missing status fields become empty strings through
                // optString.
                data.is_success = true;
                data.request_id = response.optString("request_id");
                data.status_code = response.optString("status_code");
                data.status_message = response.optString("status_message");
                // modelData is parsed from the whole reply object, not only its data value, into
                // the type from getTopDataType; a reply without data leaves modelData null.
                if (response.has("data")) {
                    data.modelData = Json.get().toObject(response.toString(), param.getTopDataType());
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, param.method + "  TOP SUCCESS -----> " + data);
                }
                return data;
            }
        } catch (HttpException e) {
            Work.throwException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Work.throwException(new HttpClientException(e));
        }
        // Reached when connectThrowError returned null, or when an exception handed to
        // Work.throwException above gave control back.
        Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No error && No data exception"));
        return null;
    }


    public <T> TopDataWrap<T> connectOptData(ApiParam<T> param) {
        try {
            JSONObject response = connectThrowError(param);
            if (response != null) {
                TopDataWrap data = new TopDataWrap<>();
                data.is_success = true;
                data.request_id = response.optString("request_id");
                data.status_code = response.optString("status_code");
                data.status_message = response.optString("status_message");
                if (response.has("data")) {
                    // Unlike connect, only the value under data is converted. For String it stays
                    // text, so a data value of {"a":1} yields the JSON text {"a":1} and a plain
                    // string yields itself.
                    if (param.getTopDataType() == String.class) {
                        data.data = response.opt("data").toString();
                    } else {
                        data.data = Json.get().toObject(response.opt("data").toString(), param.getTopDataType());
                    }
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, param.method + "  TOP SUCCESS -----> " + data);
                }
                return data;
            }
        } catch (HttpException e) {
            Work.throwException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Work.throwException(new HttpClientException(e));
        }
        Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No error && No data exception"));
        return null;
    }

    private <T> JSONObject connectThrowError(ApiParam<T> param) throws HttpException, JSONException {
        boolean debug = liteHttp.getConfig().isDebugged();
        // Signing comes first so that the request built on the next line carries the signed
        // parameters; a null topSign is passed on as is.
        param.buildParams(appKey, topSign);
        StringRequest request = new StringRequest(param);
        request.setParamMap(param.getExtraMap());

        if (debug) {
            Log.d(TAG, param.methodName() + "  TOP REQUEST -----> param: " + param.toString());
        }
        // Transport failures surface as the HttpException this method declares, and connect and
        // connectOptData hand it to Work.throwException.
        Response<String> response = liteHttp.executeOrThrow(request);
        if (debug) {
            Log.d(TAG, param.methodName() + "  TOP REQUEST ---> " + request.createFullUri());
            Log.d(TAG, param.methodName() + "  TOP RESULT  ---> " + response.getResult());
            if (param.printDetail()) {
                response.printInfo();
            }
        }

        // A body that is not a JSON object throws JSONException here, and the callers wrap it in
        // HttpClientException.
        JSONObject json = new JSONObject(response.getResult());
        // A top-level error_response object marks a platform error; its fields are read into a
        // TopError, which ExceptionHandler turns into a message.
        JSONObject error = json.optJSONObject("error_response");
        if (error != null) {
            final TopError topError = Json.get().toObject(error.toString(), TopError.class);
            if (debug) {
                Log.e(TAG, param.method + "  TOP ERROR -----> " + topError);
            }
            Work.throwException(new TopException(param.methodName(), topError));
        } else {
            // Otherwise the result sits under the key named by param.responseKey. Example: with
            // responseKey foo_response and body
            // {"foo_response":{"is_success":false,"status_message":"busy"}}, the else branch
            // builds a TopError whose sub_msg is busy.
            JSONObject data = json.optJSONObject(param.responseKey);
            if (data != null) {
                boolean isSuccess = data.optBoolean("is_success");
                if (isSuccess) {
                    return data;
                } else {
                    // A business failure reuses TopError, with status_code in sub_code and
                    // status_message in sub_msg, so ExceptionHandler shows status_message.
                    TopError topError = new TopError();
                    topError.sub_code = data.optString("status_code");
                    topError.sub_msg = data.optString("status_message");
                    if (debug) {
                        Log.e(TAG, param.method + "  TOP ERROR  -----> " + data.toString());
                    }
                    Work.throwException(new TopException(param.methodName(), topError));
                }
            } else {
                if (debug) {
                    Log.e(TAG, param.method + "  TOP ERROR ----------> NO DATA! ");
                }
                // A reply with neither error_response nor the expected key is reported as missing
                // data.
                Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No Data Exception"));

            }
        }
        // Reached only if Work.throwException gives control back after one of the error branches.
        return null;
    }
}
