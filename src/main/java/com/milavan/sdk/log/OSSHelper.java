/*
 * Uploads one local file to an OSS bucket in two asynchronous steps. uploadFile first queues a
 * Volley request for temporary credentials, and its success handler passes the returned JSON to
 * the private overload. That overload builds an OSSClient whose credential provider reads keys
 * from that JSON, names the remote object from the stored name parts plus a millisecond suffix,
 * and starts an asynchronous put. The listener gets a CNWXResponse with success false when the
 * credential request or the put fails, or success true with the object's URL as data.
 */
package com.milavan.sdk.log;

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
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.verify.Verifier;

import org.json.JSONException;
import org.json.JSONObject;

class OSSHelper {
    private static final String END_POINT = "https://oss.aliyuncs.com";

    private static final String TAG = "OSSHelper";

    /**
     * These fields carry the name parts and URL prefix to the second step, which runs only after
     * the credential response arrives.
     */
    private String ossURL;
    private String fileName;
    private String fileNameEndFix;

    OSSHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    // 上传文件
    public void uploadFile(final Context context,
                           final String filePath,
                           final String fileName,
                           final String fileNameEndFix,
                           final String bucket,
                           RequestListener listener) {
        this.fileName = fileName;
        this.fileNameEndFix = fileNameEndFix;
        // ossURL is only used to build the URL handed back on success; the client itself talks to
        // END_POINT.
        this.ossURL = "http://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
        // The request goes through the SDK's shared request queue, and the handler below decides
        // between uploading and reporting failure.
        JsonObjectRequest request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest(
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
                            public void onResponseSuccess(JSONObject data) {
                                // The upload starts only once credentials come back. If this
                                // request fails, the listener is told and no upload is made.
                                uploadFile(context, data, filePath, bucket, listener);
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                // No data is set on failure; callers can only read success.
                                CNWXResponse response = new CNWXResponse();
                                response.success = false;
                                listener.onResponse(response);
                            }
                        });
        // Caching is off so every upload asks for fresh credentials.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void uploadFile(Context context,
                            final JSONObject data,
                            final String filePath,
                            final String bucket,
                            final RequestListener listener) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // The client asks this provider for a token when it needs credentials, and the provider
        // builds it from the JSON of the credential response.
        OSSClient oss = new OSSClient(context, END_POINT, new OSSFederationCredentialProvider() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            //oss服务的认证实现
            @Override
            public OSSFederationToken getFederationToken() {

                // If a key is missing, getString throws, the stack trace is printed, and that
                // value and any later ones stay null, so the token is built from whatever was
                // read.
                String accessKeyId = null;
                String accessKeySecret = null;
                String expiration = null;
                String securityToken = null;
                try {
                    accessKeyId = data.getString("access_key_id");
                    accessKeySecret = data.getString("access_key_secret");
                    expiration = data.getString("expiration");
                    securityToken = data.getString("security_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }
        }, conf);

        String userId = CourierSDK.instance().accountService().session().getCnUserID();
        String remoteFilePath;
        // The suffix is the current time in milliseconds modulo 1000. For name "app.log_u1",
        // ending "txt" and a clock ending in 457 ms, the key is "app.log_u1_457.txt"; with a null
        // or empty ending it is "app.log_u1_457".
        if (this.fileNameEndFix != null && !this.fileNameEndFix.isEmpty()) {
            remoteFilePath = this.fileName + "_" + (System.currentTimeMillis() % 1000) + "." + this.fileNameEndFix;
        } else {
            remoteFilePath = this.fileName + "_" + (System.currentTimeMillis() % 1000);
        }

        oss.asyncPutObject(new PutObjectRequest(bucket, remoteFilePath, filePath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse response = new CNWXResponse();
                Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                response.success = true;
                // data joins the bucket URL prefix with the object key, e.g. ossURL +
                // "/app.log_u1_457.txt".
                response.data = ossURL + "/" + remoteFilePath;
                listener.onResponse(response);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "upload failed:" + remoteFilePath);
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                listener.onResponse(response);
            }
        });
    }

}
