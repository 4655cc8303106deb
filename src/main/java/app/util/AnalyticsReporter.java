/*
 * Every reporting method builds a map and hands it to report. report serializes the map with
 * fastjson and passes it to TLogWrapper.logi under the biz tag SLS. init and
 * setCredentialsProvider only store their arguments for later use.
 */
package app.util;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.station.utils.TLogWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation log of the station (web page errors, print errors, page events): each entry is
 * written as one JSON line to the "SLS" log. The credentials provider is kept for the log
 * service upload.
 */
public class AnalyticsReporter {
    private static final String BIZ = "SLS";
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    /** Temporary credentials of the log service. */
    public static class Credentials {
        public final String accessKeyId;
        public final String accessKeySecret;
        public final String securityToken;
        public final long expiration;

        public Credentials(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
            this.securityToken = securityToken;
            this.expiration = expiration;
        }
    }

    public interface CredentialsProvider {
        Credentials getCredentials();
    }

    private Application application;
    private CredentialsProvider credentialsProvider;

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setCredentialsProvider(CredentialsProvider provider) {
        this.credentialsProvider = provider;
    }

    public void report(Map<String, ?> data) {
        TLogWrapper.logi(BIZ, "report", JSON.toJSONString(data));
    }

    public void reportEvent(String event, String detail) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", event);
        data.put("detail", detail);
        report(data);
    }

    public void reportPrintError(Map<String, ?> args) {
        // The args are copied so the caller's map is left unchanged. The event key is set after
        // the copy, so it replaces any event already in args.
        Map<String, Object> data = new HashMap<>(args);
        data.put("event", "print_error");
        report(data);
    }

    public void logWithArg(String arg, String json) {
        Map<String, Object> data = new HashMap<>();
        // Stored under the fixed keys arg1 and args. The json string goes in as plain text, so it
        // appears escaped inside the logged JSON.
        data.put("arg1", arg);
        data.put("args", json);
        report(data);
    }

    public void logWithArgs(Map<String, String> properties) {
        // Passed through unchanged, so the logged keys are exactly the given properties.
        report(properties);
    }
}
