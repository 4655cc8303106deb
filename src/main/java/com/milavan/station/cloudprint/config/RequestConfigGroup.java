/*
 * Bundles one RequestConfig for each resource kind (images, scripts, font config, image config),
 * so the bootstrap builder can take them as a single argument.
 */
package com.milavan.station.cloudprint.config;

public class RequestConfigGroup {

    public final RequestConfig imageRequestConfig;
    public final RequestConfig scriptRequestConfig;
    /**
     * Set by the builder method fontConfigRequest, whose name differs from this field's.
     */
    public final RequestConfig fontConfigRequestConfig;
    public final RequestConfig imageConfigRequestConfig;

    public RequestConfigGroup(Builder builder) {
        this.imageRequestConfig = builder.imageRequestConfig;
        this.scriptRequestConfig = builder.scriptRequestConfig;
        this.fontConfigRequestConfig = builder.fontConfigRequestConfig;
        this.imageConfigRequestConfig = builder.imageConfigRequestConfig;
    }

    /**
     * Any field left unset stays null, because nothing here fills in a default. Callers that want
     * defaults pass RequestConfig.DEFAULT for each kind, as PrintLocalRendingHelper does.
     */
    public static class Builder {
        private RequestConfig imageRequestConfig;
        private RequestConfig scriptRequestConfig;
        private RequestConfig fontConfigRequestConfig;
        private RequestConfig imageConfigRequestConfig;

        public Builder imageRequestConfig(RequestConfig imageRequestConfig) {
            this.imageRequestConfig = imageRequestConfig;
            return this;
        }

        public Builder scriptRequestConfig(RequestConfig scriptRequestConfig) {
            this.scriptRequestConfig = scriptRequestConfig;
            return this;
        }

        public Builder fontConfigRequest(RequestConfig fontConfigRequestConfig) {
            this.fontConfigRequestConfig = fontConfigRequestConfig;
            return this;
        }

        public Builder imageConfigRequestConfig(RequestConfig imageConfigRequestConfig) {
            this.imageConfigRequestConfig = imageConfigRequestConfig;
            return this;
        }

        public RequestConfigGroup build() {
            return new RequestConfigGroup(this);
        }
    }
}
