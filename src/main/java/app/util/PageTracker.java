/*
 * Reports page load milestones as chain-trace events. markLaunching records a start time and
 * reports a launching node, and bindPageListeners observes first visibility and then, for native
 * pages only, interactivity. Each report builds an argument map with page id, timestamp, timeout
 * flag and, when a launch time is recorded, the elapsed cost, then sends it to ChainTracer as a
 * begin/end pair. Targets implementing PageLoadingHost count as hybrid pages, which use HYBRID
 * node and chain names and take the page id from the loading Uri. Caller listeners, when given,
 * receive each callback after its report.
 */
package app.util;

import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面监控代理类，用于监控页面启动，加载与交互
 */
public class PageTracker {

    public static <T> void trackPage(T target, View hookView) {
        // Tracks with no caller listeners, so only the reports are produced.
        bindPageListeners(target, hookView, null, null);
    }

    public static <T> void bindPageListeners(final T target, final View hookView, final PageVisibleListener<T> pageVisibleListener, final PageInteractiveListener<T> interactiveListener) {
        PageLoadingContract.observeVisible(target, hookView, new PageVisibleListener<T>() {
            private String visibleNodeName(T target) {
                return target instanceof PageLoadingContract.PageLoadingHost ? "NODE_HYBRID_PAGE_VISIBLE" : "NODE_NATIVE_PAGE_VISIBLE";
            }

            private String interactiveNodeName(T target) {
                return target instanceof PageLoadingContract.PageLoadingHost ? "NODE_HYBRID_PAGE_INTERACTIVE" : "NODE_NATIVE_PAGE_INTERACTIVE";
            }

            @Override
            public void onTimeout(T target, long timestamp) {
                // A visibility timeout is still reported, flagged as timed out, and still starts
                // interactive observation, so both outcomes lead to the next stage.
                report(visibleNodeName(target), target, true, timestamp);
                bindInteractiveListener(target, hookView);
                PageVisibleListener listener = pageVisibleListener;
                if (listener != null) {
                    listener.onTimeout(target, timestamp);
                }

            }

            @Override
            public void onVisible(T target, long timestamp) {
                report(visibleNodeName(target), target, false, timestamp);
                bindInteractiveListener(target, hookView);
                PageVisibleListener listener = pageVisibleListener;
                if (listener != null) {
                    listener.onVisible(target, timestamp);
                }
            }

            private void bindInteractiveListener(T target, View hookView) {
                // Hybrid hosts get no interactive observation; only native targets are watched for
                // interactivity.
                if (!(target instanceof PageLoadingContract.PageLoadingHost)) {
                    PageLoadingContract.observeInteractive(target, hookView, new PageInteractiveListener<T>() {
                        @Override
                        public void onTimeout(T target, long timestamp) {
                            report(interactiveNodeName(target), target, true, timestamp);
                            PageInteractiveListener listener = interactiveListener;
                            if (listener != null) {
                                listener.onTimeout(target, timestamp);
                            }
                        }

                        @Override
                        public void onInteractive(T target, long timestamp) {
                            report(interactiveNodeName(target), target, false, timestamp);
                            PageInteractiveListener listener = interactiveListener;
                            if (listener != null) {
                                listener.onInteractive(target, timestamp);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Mark the container start time.
     */
    public static <T> void markLaunching(T target) {
        String nodeName = target instanceof PageLoadingContract.PageLoadingHost ? "NODE_HYBRID_PAGE_LAUNCHING" : "NODE_NATIVE_PAGE_LAUNCHING";
        long launchTimeMills = System.currentTimeMillis();
        // The start time is recorded before reporting, so send can look up a launch time for this
        // target.
        LaunchRecorder.record(target, launchTimeMills);
        report(nodeName, target, null, launchTimeMills);
    }

    /**
     * Any exception from building or sending the event is printed and swallowed, so tracking
     * failures do not reach the caller.
     */
    private static <T> void report(String nodeName, T target, Boolean isTimeOut, long timestamp) {
        try {
            send(nodeName, target, isTimeOut, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> void send(String nodeName, T target, Boolean isTimeOut, long timestamp) {
        String categoryName = target instanceof PageLoadingContract.PageLoadingHost ? "CHAIN_HYBRID_PAGE_LOAD" : "CHAIN_PAGE_LOAD";
        String pageName = target.getClass().getSimpleName();
        Map<String, Object> args = new HashMap();
        if (target instanceof PageLoadingContract.PageLoadingHost) {
            Uri uri = ((PageLoadingContract.PageLoadingHost) target).getLoadingUri();
            if (uri != null) {
                String loadingScheme = uri.getScheme();
                String loadingHost = uri.getHost();
                String loadingPath = uri.getPath();
                args.put("loadingScheme", loadingScheme);
                args.put("loadingHost", loadingHost);
                args.put("loadingPath", loadingPath);
                args.put("loadingUrl", uri.toString());
                // For a hybrid page with a Uri the page id becomes the Uri path instead of the
                // class name; a Uri without a path yields a null pageID.
                pageName = loadingPath;
            }
        }

        args.put("pageID", pageName);
        args.put("timeMills", Long.valueOf(timestamp));
        // Launching events pass null, so they carry no isTimeOut entry.
        if (isTimeOut != null) {
            args.put("isTimeOut", isTimeOut);
        }

        Long startTime = LaunchRecorder.getRecordedTime(target);
        if (startTime != null) {
            args.put("launchTime", startTime);
            // costTime is the timestamp minus the recorded launch time, e.g. a launch at 1000 and
            // a visible event at 1350 give 350.
            args.put("costTime", timestamp - startTime);
        }

        args.put("isActivityContainer", "false");
        args.put("pageContainerClass", target.getClass().getName());
        // Only a true timeout reports FAILED; null from launching and false both report success.
        String returnCode = isTimeOut != null && isTimeOut ? "FAILED" : "NODE_EVENT_SUCCESS_CODE";
        ChainTracer.begin(categoryName, nodeName);
        ChainTracer.end(categoryName, nodeName, LaunchRecorder.getName(target), null, returnCode, args);
    }
}
