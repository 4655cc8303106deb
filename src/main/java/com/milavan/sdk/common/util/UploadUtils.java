/*
 * Uploads a local image file to an OSS bucket in two asynchronous steps and reports the outcome to
 * a RequestListener. uploadPhoto first sends a Volley request on the SDK queue to fetch temporary
 * STS credentials. On success, uploadImage builds an OSS client that reads those credentials from
 * the response and puts the file under a timestamp-based object name. The caller learns the result
 * only through listener.onResponse with a CNWXResponse: success carries the object's public URL in
 * data under "remoteFilePath", and failure carries an error message.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.ParamBuilder;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {
    private static final String TAG = "UploadUtils";
    private static final String END_POINT = "https://oss.aliyuncs.com";
    /**
     * Static, so every call shares it; each uploadPhoto call overwrites it with the host of the
     * latest bucket.
     */
    private static String URL;

    public UploadUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Returns as soon as the credential request is queued. url is the local file path that is
     * later uploaded, and bucket names both the OSS bucket and the public host prefix.
     */
    public static void uploadPhoto(final Context context, final String url, final String bucket, final RequestListener listener) {
        URL = "http://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
        final JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sdklog_getossstsinfo_response",
                ParamBuilder.build("milavan.yima.sdklog.getossstsinfo")
                        .put("usr_id", "1234")
                        .create(),
                new CPJsonObjectRequest.RequestHandler() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // The whole response is handed over, and the OSS credential provider reads
                        // the key fields from it whenever the client asks for a token.
                        uploadImage(context, response, url, bucket, listener);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        // When the credential request fails, no upload is attempted and the
                        // listener gets the server's message with success false.
                        CNWXResponse responseError = new CNWXResponse();
                        responseError.success = false;
                        responseError.error = simpleMsg.getMsg();
                        listener.onResponse(responseError);
                    }
                });
        // With caching off, Volley never serves a stored response, so each upload starts from a
        // fresh credential fetch.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private static void uploadImage(Context context, final JSONObject jsonObject, final String url, final String bucket, final RequestListener listener) {
        // A new configuration and client are built for every upload, and nothing is reused between
        // calls.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时 15 秒
        conf.setSocketTimeout(15 * 1000); // socket 超时 15 秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数 5 个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数 2 次

        OSSClient oss = new OSSClient(context,END_POINT,new OSSFederationCredentialProvider() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public OSSFederationToken getFederationToken() {
                String tempAK = null;
                String tempSK = null;
                String tempExpiration = null;
                String tempToken = null;
                // getString throws on the first missing field, and the token is still built from
                // what was read before that. For example, if "expiration" is absent, the key id
                // and secret are set while the expiration and security token stay null.
                try{
                    tempAK = jsonObject.getString("access_key_id");
                    tempSK = jsonObject.getString("access_key_secret");
                    tempExpiration = jsonObject.getString("expiration");
                    tempToken = jsonObject.getString("security_token");
                } catch (JSONException e){
                    e.printStackTrace();
                }
                // The constructor takes the security token before the expiration, which is the
                // reverse of the order the fields are read in.
                return new OSSFederationToken(tempAK, tempSK, tempToken, tempExpiration);
            }
        }, conf);

        CourierSDK.instance().accountService().session().getCnUserID();

        // The key comes from the millisecond clock, for example 1500000000000_Android.jpg, so two
        // uploads started in the same millisecond get the same key.
        final String remoteFilePath = System.currentTimeMillis() + "_Android.jpg";
        PutObjectRequest put = new PutObjectRequest(bucket, remoteFilePath, url);
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        CNWXResponse responseSucess = new CNWXResponse();
                        Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                        responseSucess.success = true;
                        Map<String, String> data = new HashMap<>();
                        data.put("remoteFilePath", "http://" + bucket + ".oss-cn-hangzhou.aliyuncs.com" + "/" + remoteFilePath);
                        responseSucess.data = data;
                        listener.onResponse(responseSucess);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        CNWXResponse responseError = new CNWXResponse();
                        responseError.success = false;
                        // Client and service exceptions both collapse into this one fixed message,
                        // and their details are not passed on.
                        responseError.error = "上传图片失败";
                        listener.onResponse(responseError);
                    }
                });
    }

}
