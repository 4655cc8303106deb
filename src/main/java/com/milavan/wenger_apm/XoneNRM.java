/*
 * A static facade for network request monitoring. init stores the application, passes the user and
 * client identity to the config singleton and then initialises the reporter singleton. Each
 * tracked request is a start and end pair on the NetworkEventCollector singleton, with protocol
 * and url passed to both calls. The MTOP, OSS and CDN helpers fix the protocol string. Diagnostics
 * and error notification are forwarded to their own handlers.
 */
package com.milavan.wenger_apm;

import android.app.Activity;
import android.app.Application;

import com.milavan.wenger_apm.nrm.NetworkDiagnosticHandler;
import com.milavan.wenger_apm.nrm.NetworkEventCollector;
import com.milavan.wenger_apm.nrm.NetworkNotificationHandler;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.listener.NetworkDiagnosticListener;
import com.milavan.wenger_apm.nrm.listener.NetworkErrorListener;
import com.milavan.wenger_apm.nrm.reporter.NRMReporter;
import com.milavan.wenger_apm.nrm.utils.ApplicationUtils;

import java.util.Map;

public class XoneNRM {

    private static final String TAG = "NRM|XoneNRM";

    public static void init(Application application, String nick, String name, String identificationCode, String clientType) {
        ApplicationUtils.setApplication(application);
        NRMConfigHelper.getInstance().init(nick, name, identificationCode, clientType);
        NRMReporter.getInstance().init();
    }

    public static void start(String protocol, String url) {
        NetworkEventCollector.getInstance().start(protocol, url);
    }

    /**
     * statusCode and extendInfo pass through unchanged. Pairing this end with its start is left to
     * the collector, which receives the same protocol and url in both calls.
     */
    public static void end(String protocol, String url, String statusCode, Map<String, Object> extendInfo) {
        NetworkEventCollector.getInstance().end(protocol, url, statusCode, extendInfo);
    }

    /**
     * mtopStart("x") is exactly start("MTOP", "x"). To carry matching arguments, the request must
     * be ended with the same protocol string, through mtopEnd or end("MTOP", ...).
     */
    public static void mtopStart(String url) {
        NetworkEventCollector.getInstance().start("MTOP", url);
    }

    public static void mtopEnd(String url, String statusCode, Map<String, Object> extendInfo) {
        NetworkEventCollector.getInstance().end("MTOP", url, statusCode, extendInfo);
    }

    public static void ossStart(String url) {
        NetworkEventCollector.getInstance().start("OSS", url);
    }

    public static void ossEnd(String url, String statusCode, Map<String, Object> extendInfo) {
        NetworkEventCollector.getInstance().end("OSS", url, statusCode, extendInfo);
    }

    public static void cdnStart(String url) {
        NetworkEventCollector.getInstance().start("CDN", url);
    }

    public static void cdnEnd(String url, String statusCode, Map<String, Object> extendInfo) {
        NetworkEventCollector.getInstance().end("CDN", url, statusCode, extendInfo);
    }

    /**
     * start network diagnostic
     *
     * @param activity the activity who host this diagnostic interaction
     * @param listener listener
     */
    public static void startNetworkDiagnostic(Activity activity, NetworkDiagnosticListener listener) {
        // Forwards to a static handler; the given activity hosts the diagnostic interaction.
        NetworkDiagnosticHandler.startNetworkDiagnostic(activity, listener);
    }

    /**
     * set network error listener
     *
     * @param listener listener
     */
    public static void setNetworkErrorListener(NetworkErrorListener listener) {
        // Hands the listener to the notification handler through a static call; no instance of
        // this class is involved.
        NetworkNotificationHandler.setNetworkErrorListener(listener);
    }
}
