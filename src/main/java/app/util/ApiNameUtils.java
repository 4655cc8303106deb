package app.util;

import com.dalsania.milavan.request.core.RequestFlags;

/**
 * Request flags and API name handling (RequestFlags) under the names the page modules use.
 */
public class ApiNameUtils extends RequestFlags {
    /** Pages may ask for the station's own account site only while this is set. */
    public static volatile boolean accountSiteEnabled = false;

    public static String resolveApiName(String apiName) {
        return toFinalApiName(apiName);
    }

    public static String normalize(String apiName) {
        return toFinalApiName(apiName);
    }

    public static String toApiName(String apiName) {
        return toFinalApiName(apiName);
    }
}
