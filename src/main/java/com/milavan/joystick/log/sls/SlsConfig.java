/*
 * Plain mutable holder for SLS upload settings: access id and secret, endpoint, project, logstore,
 * and a context that the uploader does not read. The no-arg constructor leaves every field null.
 */
package com.milavan.joystick.log.sls;

import android.content.Context;

public class SlsConfig {

    public String slsAccessId;
    public String slsAccessSecret;

    public String endPoint;
    public String project;
    public String logstore;
    public Context context;

    public SlsConfig(Context context, String slsAccessId, String slsAccessSecret, String endPoint, String project, String logstore) {
        this.context = context;
        this.slsAccessId = slsAccessId;
        this.slsAccessSecret = slsAccessSecret;
        this.endPoint = endPoint;
        this.project = project;
        this.logstore = logstore;
    }

    public SlsConfig() {
    }
}
