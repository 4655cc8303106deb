/*
 * Flattens an MTOP response into one JSON string holding its API name, version, return code and
 * message, mapping code and suffix, ret array, data payload, HTTP response code and headers. When
 * the x-eagleeye-id header is present, its values are also added, joined with commas.
 * logMtopResponse is the public entry point and delegates to the private builder.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.utils;

import android.text.TextUtils;
import java.util.Arrays;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopLogUtil {

    /**
     * Header key looked up in the response's header map. Its list of values becomes a single JSON
     * field with the same name.
     */
    private static final String X_EAGLEEYE_ID = "x-eagleeye-id";

    private static String getResponseJSONString(MtopResponse mtopResponse) {
        JSONObject jsonObject = new JSONObject();
        // A null response yields an empty JSON object string instead of an exception.
        if (mtopResponse == null) {
            return jsonObject.toString();
        }

        try {
            jsonObject.put("api", mtopResponse.getApi());
            jsonObject.put("v", mtopResponse.getV());
            jsonObject.put("retCode", mtopResponse.getRetCode());
            jsonObject.put("retMsg", mtopResponse.getRetMsg());
            jsonObject.put("mappingCode", mtopResponse.getMappingCode());
            jsonObject.put("mappingCodeSuffix", mtopResponse.mappingCodeSuffix);
            jsonObject.put("ret", Arrays.toString(mtopResponse.getRet()));

            // Missing data is written as an empty object, so consumers see {} under "data" rather
            // than no key at all.
            if (mtopResponse.getDataJsonObject() != null) {
                JSONObject data = mtopResponse.getDataJsonObject();
                jsonObject.put("data", data);
            } else {
                jsonObject.put("data", new JSONObject());
            }

            jsonObject.put("responseCode", mtopResponse.getResponseCode());
            jsonObject.put("headerFields", mtopResponse.getHeaderFields());

            if (mtopResponse.getHeaderFields() != null && mtopResponse.getHeaderFields().containsKey(X_EAGLEEYE_ID)) {
                // Example: header values ["a", "b"] are stored as "a,b".
                String eagleEyeId = TextUtils.join(",", mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID));
                jsonObject.put(X_EAGLEEYE_ID, eagleEyeId);
            }
        } catch (JSONException e) {
            //Ignored.
        }
        // If a JSONException occurs, filling stops at that key, but the keys added before it are
        // still returned.
        return jsonObject.toString();
    }

    public static void logMtopResponse(MtopResponse mtopResponse) {
        getResponseJSONString(mtopResponse);
    }
}
