/*
 * Sends MTOP calls from @Mtop request objects using only their own declared fields as JSON
 * parameters, adding no deviceId, productCode or sign. The JSON is signed with the device secret
 * into headers and posted synchronously through MTopHelper. A null response or empty body is
 * logged as an error. syncRequest wraps the result in an HttpResponse; asyncRequest runs it on an
 * AsyncTask and drives the CallBack hooks around it.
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
import com.milavan.wenger_base.time.TimeService;
import com.milavan.wenger_base.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class HttpHelperTio {

  public static final String TAG = "HttpHelperTio";

  /**
   * Call order: doFirst on the main thread; doInBackground and one background result hook on the
   * worker thread; onSuccess or onError back on the main thread; doLast at the end. Subclasses
   * must implement only the two main-thread result methods.
   */
  public static abstract class CallBack<T> {
    public void doFirst() {
    }

    public void doInBackground() {
    }

    public void doInBackgroundOnError(HttpResponse.Error error) {
    }

    public void doInBackgroundOnSuccess(T data) {
    }

    public abstract void onError(HttpResponse.Error error);

    public abstract void onSuccess(T t);

    public void doLast() {
    }
  }

  public static <T> void asyncRequest(IMTOPDataObject req, final Class respDataClazz,
      final CallBack<T> callBack) {
    new AsyncTask<IMTOPDataObject, Void, HttpResponse<T>>() {
      @Override
      protected void onCancelled() {
        super.onCancelled();
        // A cancelled task never reaches onPostExecute, so doLast is called here instead, once per
        // request either way.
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

        HttpResponse<T> httpResponse = syncRequest(imtopDataObjects[0], respDataClazz);
        if (httpResponse.isSuccess) {
          callBack.doInBackgroundOnSuccess(httpResponse.data);
        } else {
          // Covers both an API failure and a null MTOP response; in the null case code and msg are
          // empty and getError fills in the default text.
          callBack.doInBackgroundOnError(getError(httpResponse));
        }
        return httpResponse;
      }

      @NonNull
      private HttpResponse.Error getError(HttpResponse<T> httpResponse) {
        HttpResponse.Error error = new HttpResponse.Error();
        error.code = httpResponse.code;
        error.msg = httpResponse.msg;
        // Replaces a null or empty message with fixed text so callers never display a blank error.
        if (TextUtils.isEmpty(error.msg)) {
          error.msg = "未知异常，请联系管理员";
        }
        return error;
      }

      @Override
      protected void onPostExecute(HttpResponse<T> response) {
        super.onPostExecute(response);

        if (response.isSuccess) {
          callBack.onSuccess(response.data);
        } else {
          callBack.onError(getError(response));
        }

        callBack.doLast();
      }
    }.execute(req);
  }

  public static boolean isIP(String addr) {
    String regex =
        "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])" +
            "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
    return Pattern.compile(regex).matcher(addr).matches();
  }

  private static MtopResponse request(IMTOPDataObject req) {
    MtopRequest mtopRequest = new MtopRequest();

    // Requires @Mtop on the request class; a class without it makes apiName() throw a
    // NullPointerException.
    Mtop mtopAPIAnnotation = req.getClass().getAnnotation(Mtop.class);
    String apiName = mtopAPIAnnotation.apiName();
    String apiVersion = mtopAPIAnnotation.apiVersion();

    mtopRequest.setApiName(apiName);
    mtopRequest.setVersion(apiVersion);
    mtopRequest.setNeedEcode(false);
    mtopRequest.setNeedSession(false);

    // 通过反射把请求对象的字段转成请求参数
    Field[] fields = req.getClass().getDeclaredFields();
    JSONObject params = new JSONObject();
    for (Field f : fields) {
      // Lets private fields be read as well. Fields holding null are still put as keys.
      f.setAccessible(true);
      String fieldName = f.getName();
      try {
        Object value = f.get(req);
        params.put(fieldName, value);
      } catch (IllegalAccessException e) {
      }
    }

    mtopRequest.setData(params.toString());

    WLog.d(TAG, "request: " + JSON.toJSONString(mtopRequest));

    // The headers are signed over the same params that were serialized into the request data
    // above, so the signature and the body match.
    Map<String, String> headers = signData(params);

    MtopResponse resp = MTopHelper.instance()
        .getMtop()
        .build(mtopRequest, IOTAppConfig.getTtid())
        .headers(headers)
        .reqMethod(MethodEnum.POST)
        .syncRequest();

    // Separates a missing response from a response without a body in the log, then returns
    // whatever came back, null included.
    if (resp != null) {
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

  private static Map<String, String> signData(JSONObject req) {
    String secret = WBasic.getUniqueSecret();
    // With no secret, the method returns null instead of a header map, with no log line.
    if (StringUtil.isNull(secret)) {
      return null;
    }

    Map<String, String> headers = new HashMap<>();
    String time = "" + TimeService.currentTimeMillis();
    // HMAC input is the parameter JSON immediately followed by the millisecond time, for example
    // {"k":"v"} and 12345 give {"k":"v"}12345.
    String sign = CryptographyUtil.hmac256(req.toString() + time, secret);

    headers.put("X-Cabinet-Sign", sign);
    headers.put("X-Cabinet-Time", time);
    headers.put("X-Cabinet-Device", WBasic.getUniqueId());

    return headers;
  }

  public static <T> HttpResponse<T> syncRequest(IMTOPDataObject req, Class<T> respDataClazz) {
    MtopResponse response = request(req);

    HttpResponse<T> httpResponse = new HttpResponse<T>();
    if (response == null) {
      return httpResponse;
    }
    httpResponse.code = response.getRetCode();
    httpResponse.msg = response.getRetMsg();
    // A body that fails to parse into respDataClazz is ignored: data stays null, but success is
    // still decided by isApiSuccess below.
    if (respDataClazz != null && response.getDataJsonObject() != null) {
      try {
        T entity =
            JSON.parseObject(response.getDataJsonObject().toString(), respDataClazz);
        httpResponse.data = entity;
      } catch (Exception e) {
      }
    }

    if (response.isApiSuccess()) {
      httpResponse.isSuccess = true;
    }

    return httpResponse;
  }
}
