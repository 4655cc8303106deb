// Stand-in for the Mtop gateway SDK's per-instance configuration. Where the calls go is one
// setting for every instance, environment, protocol and custom domain: the system property
// "mtop.baseUrl", else the environment variable MTOP_BASE_URL, else http://127.0.0.1:7001 (the
// station server stand-in's default port, stubs/server).
package mtopsdk.mtop.global;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    public static final String BASE_URL_PROPERTY = "mtop.baseUrl";
    public static final String BASE_URL_ENV = "MTOP_BASE_URL";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:7001";

    public final String instanceId;
    public Context context;
    public String ttid;
    public String appKey;
    public String appVersion;
    public String authCode = "";
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    /** Headers sent with every call of this instance (MtopSetting.setParam "HEADER"). */
    public final Map<String, String> mtopGlobalHeaders = new ConcurrentHashMap<>();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    /** The gateway base URL, without a trailing slash. */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
