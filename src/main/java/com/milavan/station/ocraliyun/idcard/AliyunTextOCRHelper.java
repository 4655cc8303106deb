/*
 * Sends one local image to a cloud OCR endpoint as a signed POST and wraps the reply in a Result.
 * recognize reads the whole file and hashes it, then builds ACS3-HMAC-SHA256 headers from the key
 * pair and security token. It executes the request synchronously and parses either the success
 * JSON or the error Code and Message. Because it blocks on file and network I/O, it has to run off
 * the Android main thread.
 */
package com.milavan.station.ocraliyun.idcard;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.HttpClientHelper;
import app.util.RequestBuilder;
import app.util.SignatureUtils;

public class AliyunTextOCRHelper {

    /**
     * Immutable, serializable outcome. result tells success, and httpCode is the HTTP status,
     * fixed at 200 on success. retData holds the parsed body only on success. errorCode and
     * errorMessage are set only on failure, and they can still be null when the error body was
     * empty or not JSON.
     */
    public static class Result implements Serializable {

        private static final long serialVersionUID = -4564995320914489921L;

        public final boolean result;
        public final int httpCode;
        public final JSONObject retData;
        public final String errorCode;
        public final String errorMessage;

        public Result(boolean result, int httpCode, JSONObject retData,
                      String errorCode, String errorMessage) {
            this.result = result;
            this.httpCode = httpCode;
            this.retData = retData;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static Result fail(int httpCode, String errorCode, String errorMessage) {
            return new Result(false, httpCode, null, errorCode, errorMessage);
        }

        public static Result success(JSONObject retData) {
            return new Result(true, 200, retData, null, null);
        }
    }

    public static Result recognize(String action, String filePath, String type,
                                       String ak, String sk, String stsToken) {
        try {
            MilavanStatistics.ctrlClick("aliyun_text_ocr_" + type, "apiName", action);
            File file;
            if (filePath.startsWith("file://")) {
                Uri imageUri = Uri.parse(filePath);
                file = new File(imageUri.getPath());
            } else {
                file = new File(filePath);
            }

            // Every header placed in this map before buildAuthorization goes into the signature;
            // Authorization itself is added afterwards and so is not part of what is signed.
            Map<String, String> headers = new HashMap<>();
            Map<String, String> queries = new HashMap<>();
            queries.put("Action", action);
            headers.put("x-acs-accesskey-id", ak);
            headers.put("x-acs-security-token", stsToken);
            headers.put("host", "ocr-api.cn-hangzhou.aliyuncs.com");
            headers.put("x-acs-version", "2021-07-07");
            headers.put("x-acs-action", action);
            headers.put("user-agent", SignatureUtils.userAgent());
            headers.put("x-acs-date", SignatureUtils.timestamp());
            headers.put("x-acs-signature-nonce", SignatureUtils.nonce());
            headers.put("accept", "application/json");

            InputStream in = new FileInputStream(file);
            // The hash covers the exact bytes that are sent, and the same hex string is both sent
            // as x-acs-content-sha256 and fed to the signature, so changing the body after this
            // point would break the request.
            byte[] body = SignatureUtils.readAll(in);
            String bodyHash = SignatureUtils.toHex(SignatureUtils.sha256(body));
            headers.put("content-type", "application/octet-stream");
            headers.put("x-acs-content-sha256", bodyHash);
            String canonicalUri = "/";
            String method = "POST";
            String algorithm = "ACS3-HMAC-SHA256";
            String authorization = SignatureUtils.buildAuthorization(canonicalUri, method, headers, queries, algorithm, bodyHash, ak, sk);
            headers.put("Authorization", authorization);

            Result result = null;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), body);
            String host = "https://ocr-api.cn-hangzhou.aliyuncs.com";
            String path = "/";
            // try-with-resources closes the response once its body string has been read.
            try (Response response = HttpClientHelper.execute(new RequestBuilder()
                            .host(host).path(path).query(queries).build(),
                    headers, requestBody)) {
                int retHttpCode = response.code();
                String responseText = null;
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseText = responseBody.string();
                }

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // becomes a fail Result carrying whatever Code and Message the body holds.
                if (retHttpCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(responseText);
                    result = Result.success(jsonObject);
                } else {
                    String errorCode = null;
                    String errorMessage = null;
                    if (responseText != null && responseText.length() > 0) {
                    // A non-JSON error body is logged and leaves errorCode and errorMessage null
                    // instead of failing the whole call.
                    try {
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        errorCode = jsonObject.getString("Code");
                        errorMessage = jsonObject.getString("Message");
                    } catch (Exception ex) {
                        TLogWrapper.loge("AliyunTextOCRHelper", "JSON.parseObject failed",
                                ex.getMessage());
                    }
                }   result = Result.fail(retHttpCode, errorCode, errorMessage);
                }
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
