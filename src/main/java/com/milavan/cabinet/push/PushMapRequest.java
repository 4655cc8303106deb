/*
 * Builds PushActionRequest replies whose data is a string-keyed map. The defaults are success
 * true, code "0" and message "success", so a plain successful reply needs only its params.
 */
package com.milavan.cabinet.push;

import java.util.HashMap;
import java.util.Map;

public class PushMapRequest extends PushActionRequest<Map<String, Object>> {

    public static class Builder extends PushActionRequest.Builder {

        private boolean success = true;

        private String code = "0";

        private String message = "success";

        /**
         * Starts as an empty map so that setParam works without a call to setData.
         */
        private Map<String, Object> data = new HashMap<String, Object>();

        public Builder setData(Map<String, Object> data) {
            this.data = data;
            return this;
        }

        /**
         * Adds to whatever map is current, including one passed to setData.
         */
        public Builder setParam(String key, Object value) {
            this.data.put(key, value);
            return this;
        }

        @Override
        public PushMapRequest build() {
            return new PushMapRequest(this);
        }

        @Override
        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }



    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * The builder's map is passed over as it is, so later setParam calls on the same builder also
     * change this request's data.
     */
    private PushMapRequest(Builder builder) {
        this.success = builder.success;
        this.code = builder.code;
        this.message = builder.message;
        this.data = builder.data;
    }

}
