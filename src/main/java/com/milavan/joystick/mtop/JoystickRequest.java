/*
 * Holds the four values of one MTOP call: API name, version v, parameter map and request method.
 * MtopRequestWrapper reads these to build and send the request. Values arrive either through the
 * setters or through the nested builder, which collects them and copies them into a fresh instance
 * in build().
 */
package com.milavan.joystick.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * No field is checked, so any value left unset stays null when the request is sent.
 */
public class JoystickRequest {
    private String api;
    private String v;
    private Map<String, String> params;
    private MethodEnum method;

    public String getApi() {
        return api;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getV() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Each setter stores its value and returns the same builder, so calls chain, e.g.
     * instance().api(name).v(version).params(map).method(m).build().
     */
    public static final class JoystickRequestBuilder {
        private String api;
        private String v;
        private Map<String, String> params;
        private MethodEnum method;

        private JoystickRequestBuilder() {
        }

        public static JoystickRequestBuilder instance() {
            return new JoystickRequestBuilder();
        }

        public JoystickRequestBuilder api(String api) {
            this.api = api;
            return this;
        }

        /**
         * Copies the current fields into a new request; the params map reference is shared, so
         * later changes to that map show in both the builder and the built request.
         */
        public JoystickRequest build() {
            JoystickRequest request = new JoystickRequest();
            request.api = api;
            request.v = v;
            request.params = params;
            request.method = method;
            return request;
        }

        public JoystickRequestBuilder method(MethodEnum method) {
            this.method = method;
            return this;
        }

        public JoystickRequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public JoystickRequestBuilder v(String v) {
            this.v = v;
            return this;
        }
    }
}
