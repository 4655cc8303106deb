/*
 * App-and-device identity; its combined identity string is what PrintLocalRendingHelper passes to
 * the print core.
 */
package com.milavan.station.cloudprint.config;

public class AppIdentity {

    public final String appName;
    public final String deviceId;
    public final String identity;

    private AppIdentity(Builder builder) {
        this.appName = builder.appName;
        this.deviceId = builder.deviceId;
        // Joined with an @, so appName pos and deviceId 42 give pos@42. An unset part shows up as
        // the text null.
        this.identity = this.appName+ "@" + this.deviceId;
    }


    public static class Builder {
        private String appName;
        private String deviceId;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AppIdentity build() {
            return new AppIdentity(this);
        }
    }
}
