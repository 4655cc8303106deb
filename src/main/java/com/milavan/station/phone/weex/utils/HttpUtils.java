/*
 * Sends HTTP DELETE, GET, POST and PUT requests with the Apache HTTP client. Each public method
 * builds the full URL with buildUrl from a host, an optional path and a query map, copies a header
 * map onto the request, attaches a body when one is given, and executes the request, handing the
 * raw HttpResponse back to the caller. Every method except doPostOCR gets a fresh client from
 * wrapClient per call, so calls share no client state. doPostOCR runs on a client the caller
 * passes in.
 */
package com.milavan.station.phone.weex.utils;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
    // Appends the path and the URL-encoded query parameters to the host.
    private static String buildUrl(String str, String str2, Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        // A null or empty path is skipped. No slash is inserted between host and path, so the
        // caller supplies any separator.
        if (!TextUtils.isEmpty(str2)) {
            sb.append(str2);
        }
        if (map != null) {
            StringBuilder sb2 = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb2.length() > 0) {
                    sb2.append("&");
                }
                // An entry with an empty key but a non-empty value appends that value raw and
                // unencoded, so a caller can pass a prebuilt fragment: with map {"": "x=1", "q":
                // "a b"}, the query becomes "x=1&q=a+b", in the map's iteration order.
                if (TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    sb2.append(entry.getValue());
                }
                if (!TextUtils.isEmpty(entry.getKey())) {
                    sb2.append(entry.getKey());
                    // A key whose value is empty is appended alone without "=", for example
                    // "flag".
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        sb2.append("=");
                        // Only values are URL-encoded; keys are appended as given.
                        sb2.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    }
                }
            }
            // The "?" is added only when some query text was built, so a null or empty map yields
            // just host plus path.
            if (sb2.length() > 0) {
                sb.append("?");
                sb.append(sb2);
            }
        }
        return sb.toString();
    }

    /**
     * The header map is iterated without a null check, so it must be non-null here, as in every
     * overload except the form-posting doPost.
     */
    public static HttpResponse doDelete(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpDelete httpDelete = new HttpDelete(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpDelete.addHeader(entry.getKey(), entry.getValue());
        }
        return wrapClient.execute(httpDelete);
    }

    public static HttpResponse doGet(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpGet httpGet = new HttpGet(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpGet.addHeader(entry.getKey(), entry.getValue());
        }
        return wrapClient.execute(httpGet);
    }

    /**
     * In this form-posting variant, both the header map and the form map may be null; a null form
     * map sends a POST with no body.
     */
    public static HttpResponse doPost(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, Map<String, String> map3) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPost httpPost = new HttpPost(buildUrl(str, str2, map2));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (map3 != null) {
            ArrayList arrayList = new ArrayList();
            for (String str5 : map3.keySet()) {
                // Each form entry becomes one name-value pair, and the pairs are encoded into the
                // body as UTF-8.
                arrayList.add(new BasicNameValuePair(str5, map3.get(str5)));
            }
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(arrayList, "utf-8");
            // The explicit content type sent on the request names the form encoding together with
            // its UTF-8 charset.
            urlEncodedFormEntity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            httpPost.setEntity(urlEncodedFormEntity);
        }
        return wrapClient.execute(httpPost);
    }

    /**
     * Unlike the other senders, this one executes on the caller's client, so the caller controls
     * that client's configuration and lifetime. The text body is sent as UTF-8 only when
     * non-empty; otherwise the POST has no entity.
     */
    public static HttpResponse doPostOCR(HttpClient httpClient, String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, String str4) throws Exception {
        HttpPost httpPost = new HttpPost(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPost.addHeader(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(str4)) {
            httpPost.setEntity(new StringEntity(str4, "utf-8"));
        }
        return httpClient.execute(httpPost);
    }

    public static HttpResponse doPostStream(String str, String str2, Map<String, String> map, Map<String, String> map2, InputStream inputStream) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPost httpPost = new HttpPost(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPost.addHeader(entry.getKey(), entry.getValue());
        }
        // The content length comes from available(), so the stream must report its full remaining
        // size that way, as a ByteArrayInputStream does.
        httpPost.setEntity(new InputStreamEntity(inputStream, inputStream.available()));
        return wrapClient.execute(httpPost);
    }

    public static HttpResponse doPut(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, String str4) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPut httpPut = new HttpPut(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPut.addHeader(entry.getKey(), entry.getValue());
        }
        // A null or empty string sends the PUT with no body at all.
        if (!TextUtils.isEmpty(str4)) {
            httpPut.setEntity(new StringEntity(str4, "utf-8"));
        }
        return wrapClient.execute(httpPut);
    }

    private static HttpClient wrapClient(String str) {
        // A new client per call means requests share no connections or cookie store.
        return new DefaultHttpClient();
    }

    public static HttpResponse doPut(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, byte[] bArr) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPut httpPut = new HttpPut(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPut.addHeader(entry.getKey(), entry.getValue());
        }
        // Only a null array is skipped; an empty array is still attached as a zero-length body,
        // unlike the String overload, which skips empty text.
        if (bArr != null) {
            httpPut.setEntity(new ByteArrayEntity(bArr));
        }
        return wrapClient.execute(httpPut);
    }

    /**
     * The String, byte[] and Map overloads of doPost share an arity, so passing a bare null as the
     * last argument does not compile; callers must cast it.
     */
    public static HttpResponse doPost(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, String str4) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPost httpPost = new HttpPost(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPost.addHeader(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(str4)) {
            httpPost.setEntity(new StringEntity(str4, "utf-8"));
        }
        return wrapClient.execute(httpPost);
    }

    public static HttpResponse doPost(String str, String str2, String str3, Map<String, String> map, Map<String, String> map2, byte[] bArr) throws Exception {
        HttpClient wrapClient = wrapClient(str);
        HttpPost httpPost = new HttpPost(buildUrl(str, str2, map2));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpPost.addHeader(entry.getKey(), entry.getValue());
        }
        if (bArr != null) {
            httpPost.setEntity(new ByteArrayEntity(bArr));
        }
        return wrapClient.execute(httpPost);
    }
}
