/*
 * Sends an mtop API by name and version without a request class of its own. Each call builds an
 * anonymous BaseRequest that needs a session but no ecode, and parses the answer into
 * ToolkitResponse, whose data is a Result with an untyped model. When the answer arrives, the
 * lambda takes retCode from the extra map and turns the data into the caller's class through
 * convert. It then hands success, code, converted data and message to Callback.onResult.
 */
package com.milavan.station.common_business.request.component;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.model.Result;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Sends an mtop API given by name and version (logged-in session, no ecode) without a request
 * class of its own, and hands the model of its Result to the callback as the given type.
 */
public class RequestToolkit {

    public interface Callback<T> {
        void onResult(boolean isSuccess, String responseCode, T data, String restError);
    }

    /** Response whose data is a Result of any model. */
    public static class ToolkitResponse extends BaseOutDo {
        /**
         * An Object model lets any server shape parse here; the caller's type is applied later by
         * convert.
         */
        private Result<Object> data;

        public void setData(Result<Object> data) {
            this.data = data;
        }

        @Override
        public Result<Object> getData() {
            return data;
        }
    }

    public static <T> void request(final String apiName, final String apiVersion, final Class<T> dataClass,
                                   Map<String, String> params, final Callback<T> callback) {
        new BaseRequest<Object>() {
            @Override
            protected String getApiName() {
                return apiName;
            }

            @Override
            protected String getApiVersion() {
                return apiVersion;
            }

            @Override
            protected boolean getNeedSession() {
                return true;
            }

            @Override
            protected boolean getNeedEcode() {
                return false;
            }

            @Override
            protected Class<?> getResponseClazz() {
                return ToolkitResponse.class;
            }
        }.request(params, (success, data, extra, message) -> {
            // Without a callback the request is still sent and its answer is dropped.
            if (callback == null) {
                return;
            }
            // The response code is the retCode entry of extra as text, for example 200 becomes
            // "200", or null when extra or the entry is missing.
            Object retCode = extra != null ? extra.get("retCode") : null;
            callback.onResult(success, retCode != null ? String.valueOf(retCode) : null, convert(data, dataClass), message);
        });
    }

    private static <T> T convert(Object data, Class<T> dataClass) {
        // Null, or data already of the wanted class, is returned as it is; casting null yields
        // null.
        if (data == null || dataClass.isInstance(data)) {
            return dataClass.cast(data);
        }
        if (dataClass == String.class) {
            // A String target gets non-string data as JSON text, so a map {a=1} becomes {"a":1}.
            return dataClass.cast(data instanceof String ? data : JSON.toJSONString(data));
        }
        // Any other class is reached by a JSON round trip: the data is written out and parsed into
        // dataClass, so map keys fill the bean fields of the same name.
        return JSON.parseObject(JSON.toJSONString(data), dataClass);
    }
}
