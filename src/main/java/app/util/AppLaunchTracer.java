/*
 * Times app and page launches and reports each milestone as a chain event through ChainTracer.
 * init stores the start time and application, begins the NODE_APP_ON_CREATE node, attaches
 * listeners to LaunchMonitor and starts it. It then returns a callback whose first onCreated call
 * ends that node. PageLaunchListener reports per-activity nodes under a page-load chain, and
 * AppLaunchListener reports app-level nodes under CHAIN_APP_LAUNCH. They share the static
 * hotStart, hotStartTime and appStartTime fields, which decide the baseline that costTime is
 * measured from.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLaunchTracer {
    /**
     * Set true by onHotStart and false by onColdStart and onBackgroundStart; it selects which
     * start time getLaunchTime returns. Being volatile, a write on one thread is visible to
     * readers on others.
     */
    private static volatile boolean hotStart;

    /**
     * Set by init; the baseline for costTime while hotStart is false, and for the onCreated
     * report.
     */
    private static long appStartTime;
    /**
     * Set by onHotStart; the baseline for costTime while hotStart is true.
     */
    private static long hotStartTime;
    /**
     * Set by init; used to name the app in reports and as the key when a hot start time is
     * recorded. It is null until init runs.
     */
    private static Application application;

    /**
     * Returned by init; onCreated ends the NODE_APP_ON_CREATE node that init began.
     */
    public interface AppCreateCallback {
        void onCreated();
    }

    /**
     * Turns page callbacks into node names under two naming families: activities implementing
     * PageLoadingContract.PageLoadingHost get the HYBRID names, and all others get the NATIVE
     * names.
     */
    private static class PageLaunchListener implements LaunchMonitor.PageListener {
        private PageLaunchListener() {
        }

        private String getInteractiveNodeName(Activity activity) {
            if (activity instanceof PageLoadingContract.PageLoadingHost) {
                return "NODE_HYBRID_PAGE_INTERACTIVE";
            }
            return "NODE_NATIVE_PAGE_INTERACTIVE";
        }

        private String getLaunchingNodeName(Activity activity) {
            if (activity instanceof PageLoadingContract.PageLoadingHost) {
                return "NODE_HYBRID_PAGE_LAUNCHING";
            }
            return "NODE_NATIVE_PAGE_LAUNCHING";
        }

        private String getVisibleNodeName(Activity activity) {
            if (activity instanceof PageLoadingContract.PageLoadingHost) {
                return "NODE_HYBRID_PAGE_VISIBLE";
            }
            return "NODE_NATIVE_PAGE_VISIBLE";
        }

        /**
         * The boxed timeout makes reportPageEvent add isTimeOut and report FAILED when it is true.
         */
        @Override
        public void onPageVisible(Activity activity, long time, boolean timeout) {
            AppLaunchTracer.reportPageNode(activity, getVisibleNodeName(activity), time, Boolean.valueOf(timeout));
        }

        @Override
        public void onPageInteractive(Activity activity, long time, boolean timeout) {
            AppLaunchTracer.reportPageNode(activity, getInteractiveNodeName(activity), time, Boolean.valueOf(timeout));
        }

        /**
         * record stores this activity's time before the report. reportPageEvent reads it back with
         * getRecordedTime to add launchTime and costTime. A null timeout means no isTimeOut entry
         * and the success code.
         */
        @Override
        public void onPageLaunching(Activity activity, long time) {
            LaunchRecorder.record(activity, time);
            AppLaunchTracer.reportPageNode(activity, getLaunchingNodeName(activity), time, null);
        }
    }

    /**
     * Every callback goes through safeReportAppNode, so an exception while reporting is printed
     * rather than thrown back into the monitor.
     */
    private static class AppLaunchListener implements LaunchMonitor.AppListener {
        private AppLaunchListener() {
        }

        @Override
        public void onHomePageInteractive(LaunchMonitor.Link link, LaunchMonitor.LaunchNode launchNode, long time, boolean timeout) {
            AppLaunchTracer.safeReportAppNode("NODE_HOME_PAGE_INTERACTIVE", time, Boolean.valueOf(timeout), null, link, launchNode);
        }

        @Override
        public void onHomePageInteractSmoothly(LaunchMonitor.Link link, LaunchMonitor.LaunchNode launchNode, long time, boolean timeout) {
            AppLaunchTracer.safeReportAppNode("NODE_HOME_PAGE_INTERACT_SMOOTHLY", time, Boolean.valueOf(timeout), null, link, launchNode);
        }

        @Override
        public void onNodeLaunching(Activity activity, long time) {
            AppLaunchTracer.safeReportAppNode("NODE_NODE_LAUNCHING", time, null, activity, null, null);
        }

        @Override
        public void onNodeVisible(Activity activity, long time, boolean timeout) {
            AppLaunchTracer.safeReportAppNode("NODE_NODE_VISIBLE", time, Boolean.valueOf(timeout), activity, null, null);
        }

        /**
         * Clears hotStart first, so this report and later app reports measure costTime from
         * appStartTime again.
         */
        @Override
        public void onBackgroundStart(long time) {
            AppLaunchTracer.hotStart = false;
            AppLaunchTracer.safeReportAppNode("NODE_APP_BACKGROUND_START", time, null, null, null, null);
        }

        /**
         * Sets the flag and time before reporting, so this node's costTime is time - hotStartTime
         * = 0, and later nodes measure from it. For example, a hot start at 5000 followed by a
         * node visible at 5300 gives costTime 300. The application's recorded time is also
         * replaced with the hot start time.
         */
        @Override
        public void onHotStart(Activity activity, long time) {
            AppLaunchTracer.hotStart = true;
            AppLaunchTracer.hotStartTime = time;
            LaunchRecorder.record(AppLaunchTracer.application, AppLaunchTracer.hotStartTime);
            AppLaunchTracer.safeReportAppNode("NODE_APP_HOT_START", time, null, activity, null, null);
        }

        /**
         * Clears hotStart so costTime uses appStartTime. For example, appStartTime 1000 and a cold
         * start at 1800 give costTime 800.
         */
        @Override
        public void onColdStart(Activity activity, long time) {
            AppLaunchTracer.hotStart = false;
            AppLaunchTracer.safeReportAppNode("NODE_APP_COLD_START", time, null, activity, null, null);
        }

        /**
         * Interactive events for individual nodes are not reported.
         */
        @Override
        public void onNodeInteractive(Activity activity, long time, boolean timeout) {
        }
    }

    /**
     * A monitored link between a start and an end activity class that carries a name.
     * reportAppNode adds linkName only for links of this type.
     */
    public static class LinkNode extends LaunchMonitor.Link {
        private String linkName;

        public LinkNode(String linkName, Class<? extends Activity> startActivity, Class<? extends Activity> endActivity) {
            super(startActivity, endActivity);
            this.linkName = linkName;
        }

        public String getLinkName() {
            return this.linkName;
        }
    }

    private static String getAppName() {
        return LaunchRecorder.getName(application);
    }

    /**
     * For example, with appStartTime 1000 and hotStartTime 8000, this returns 8000 after a hot
     * start and 1000 otherwise.
     */
    public static long getLaunchTime() {
        return hotStart ? hotStartTime : appStartTime;
    }

    /**
     * Any Exception from building or sending the event is printed and swallowed.
     */
    private static void reportPageNode(Activity activity, String node, long time, Boolean timeout) {
        try {
            reportPageEvent(activity, node, time, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameter map for one page node and sends it. The chain is CHAIN_HYBRID_PAGE_LOAD
     * for PageLoadingHost activities and CHAIN_PAGE_LOAD otherwise.
     */
    private static void reportPageEvent(Activity activity, String node, long time, Boolean timeout) {
        String resultCode;
        String chain = "CHAIN_PAGE_LOAD";
        if (activity instanceof PageLoadingContract.PageLoadingHost) {
            chain = "CHAIN_HYBRID_PAGE_LOAD";
        }
        // The default pageID is the activity's simple class name. For a hybrid host with a
        // non-null loading URI it is replaced below by the URI's path, and the scheme, host, path
        // and full URL are added.
        String simpleName = activity.getClass().getSimpleName();
        HashMap params = new HashMap();
        if (activity instanceof PageLoadingContract.PageLoadingHost) {
            Uri loadingUri = ((PageLoadingContract.PageLoadingHost) activity).getLoadingUri();
            if (loadingUri != null) {
                String scheme = loadingUri.getScheme();
                String host = loadingUri.getHost();
                String path = loadingUri.getPath();
                params.put("loadingScheme", scheme);
                params.put("loadingHost", host);
                params.put("loadingPath", path);
                params.put("loadingUrl", loadingUri.toString());
                simpleName = path;
            }
        }
        params.put("pageID", simpleName);
        params.put("timeMills", Long.valueOf(time));
        if (timeout != null) {
            params.put("isTimeOut", timeout);
        }
        // Present only if a time was recorded for this activity. For example, recorded at 2000 and
        // visible at 2450 gives costTime 450.
        Long pageLaunchTime = LaunchRecorder.getRecordedTime(activity);
        if (pageLaunchTime != null) {
            params.put("launchTime", pageLaunchTime);
            params.put("costTime", Long.valueOf(time - pageLaunchTime.longValue()));
        }
        params.put("isActivityContainer", "true");
        params.put("pageContainerClass", activity.getClass().getName());
        // FAILED only when timeout is explicitly true; a null timeout (launching) or false gives
        // the success code.
        if (timeout == null || !timeout.booleanValue()) {
            resultCode = "NODE_EVENT_SUCCESS_CODE";
        } else {
            resultCode = "FAILED";
        }
        // begin and end are called back to back for the same chain and node; the timings travel in
        // params.
        ChainTracer.begin(chain, node);
        ChainTracer.end(chain, node, LaunchRecorder.getName(activity), null, resultCode, params);
    }

    private static void safeReportAppNode(String node, long time, Boolean timeout, Activity activity, LaunchMonitor.Link link, LaunchMonitor.LaunchNode launchNode) {
        try {
            reportAppNode(node, time, timeout, activity, link, launchNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one app-level event. costTime is time minus getLaunchTime(), so it depends on the
     * hot/cold state at the moment of the report. For example, a cold start at appStartTime 1000
     * and home-page interactive at 3500 give costTime 2500. The activity class, linkName and
     * launchNodeLog are added only when their sources are present.
     */
    private static void reportAppNode(String node, long time, Boolean timeout, Activity activity, LaunchMonitor.Link link, LaunchMonitor.LaunchNode launchNode) {
        String resultCode;
        HashMap params = new HashMap();
        if (activity != null) {
            params.put("activityClass", activity.getClass().getName());
        }
        params.put("timeMills", Long.valueOf(time));
        // Stored as the string "true" or "false", whereas isTimeOut stays a Boolean.
        params.put("isHotStart", hotStart + "");
        params.put("appStartTimeMills", Long.valueOf(getLaunchTime()));
        params.put("costTime", Long.valueOf(time - getLaunchTime()));
        if (timeout != null) {
            params.put("isTimeOut", timeout);
        }
        if (link instanceof LinkNode) {
            params.put("linkName", ((LinkNode) link).getLinkName());
        }
        if (launchNode != null) {
            params.put("launchNodeLog", launchNode.getLog());
        }
        if (timeout == null || !timeout.booleanValue()) {
            resultCode = "NODE_EVENT_SUCCESS_CODE";
        } else {
            resultCode = "FAILED";
        }
        ChainTracer.begin("CHAIN_APP_LAUNCH", node);
        ChainTracer.end("CHAIN_APP_LAUNCH", node, getAppName(), null, resultCode, params);
    }

    /**
     * Order matters: the start time is stored and recorded, and NODE_APP_ON_CREATE is begun before
     * the monitor starts, so callbacks and the returned callback find them set.
     */
    public static AppCreateCallback init(final Application application, long startTime, LinkNode[] linkNodes) {
        appStartTime = startTime;
        AppLaunchTracer.application = application;
        LaunchRecorder.record(application, startTime);
        ChainTracer.begin("CHAIN_APP_LAUNCH", "NODE_APP_ON_CREATE");
        LaunchMonitor monitor = LaunchMonitor.with(application).setPageListener(new PageLaunchListener());
        // The app listener is attached only when at least one link is given. With a null or empty
        // array, no app-level nodes are reported and hotStart stays false.
        if (linkNodes != null && linkNodes.length > 0) {
            for (int i = 0; i < linkNodes.length; i++) {
                monitor.addLink(linkNodes[i]);
            }
            monitor.setAppListener(new AppLaunchListener());
        }
        // Starts monitoring only after the page listener, the links and any app listener are
        // attached.
        monitor.start();
        return new AppCreateCallback() {
            // getAndSet is atomic, so two concurrent onCreated calls cannot both send the report.
            private AtomicBoolean created = new AtomicBoolean(false);

            @Override
            public void onCreated() {
                // only the first call reports the application creation
                if (!this.created.getAndSet(true)) {
                    HashMap params = new HashMap();
                    params.put("appStartTimeMills", Long.valueOf(AppLaunchTracer.appStartTime));
                    // Measured against System.currentTimeMillis(), so the startTime passed to init
                    // must use the same clock. For example, a start at 1000 and onCreated at 1600
                    // give 600.
                    params.put("costTime", Long.valueOf(System.currentTimeMillis() - AppLaunchTracer.appStartTime));
                    ChainTracer.end("CHAIN_APP_LAUNCH", "NODE_APP_ON_CREATE", AppLaunchTracer.getAppName(), null, "NODE_EVENT_SUCCESS_CODE", params);
                }
            }
        };
    }
}
