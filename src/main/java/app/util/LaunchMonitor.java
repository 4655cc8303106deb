/*
 * Registers itself for the application's activity callbacks in start() and reports three stages
 * for each created activity: launching on creation, visible when PageLoadingContract sees the
 * decor view or times out, and interactive from a second observation begun inside the visible
 * callback. Page events go to the PageListener for every activity. Node events go to the
 * AppListener only until the first activity whose class ends a Link becomes interactive; linkDone
 * then stops node tracking for good. A started-activity counter tells background and hot starts
 * apart. Callbacks read the current listeners and links, so events before they are set are not
 * reported.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches activities from the application's lifecycle callbacks and tells when pages launch,
 * show and become interactive, when the app starts cold or hot or goes to the background, and
 * when the last activity of a configured link (e.g. welcome to home) becomes interactive.
 */
public class LaunchMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives the events of every activity; the timeout flag is true when the stage was reported
     * by a time-out rather than observed.
     */
    public interface PageListener {
        void onPageLaunching(Activity activity, long time);

        void onPageVisible(Activity activity, long time, boolean timeout);

        void onPageInteractive(Activity activity, long time, boolean timeout);
    }

    /**
     * Cold start comes once per monitor, from the first created activity; node events cover only
     * activities created before a link completes.
     */
    public interface AppListener {
        void onColdStart(Activity activity, long time);

        void onHotStart(Activity activity, long time);

        void onBackgroundStart(long time);

        void onNodeLaunching(Activity activity, long time);

        void onNodeVisible(Activity activity, long time, boolean timeout);

        void onNodeInteractive(Activity activity, long time, boolean timeout);

        void onHomePageInteractive(Link link, LaunchNode launchNode, long time, boolean timeout);

        void onHomePageInteractSmoothly(Link link, LaunchNode launchNode, long time, boolean timeout);
    }

    /** A launch path from a first activity to the activity where the launch counts as done. */
    public static class Link {
        private final Class<? extends Activity> startActivity;
        private final Class<? extends Activity> endActivity;

        public Link(Class<? extends Activity> startActivity, Class<? extends Activity> endActivity) {
            this.startActivity = startActivity;
            this.endActivity = endActivity;
        }

        public Class<? extends Activity> getStartActivity() {
            return startActivity;
        }

        public Class<? extends Activity> getEndActivity() {
            return endActivity;
        }
    }

    /** The activities passed since the launch began, in order. */
    public static class LaunchNode {
        /**
         * Entries read as simple class name, '@', millis, joined by '>', e.g. "A@100>B@250".
         */
        private final StringBuilder log = new StringBuilder();

        void add(Activity activity, long time) {
            if (log.length() > 0) {
                log.append('>');
            }
            log.append(activity.getClass().getSimpleName()).append('@').append(time);
        }

        public String getLog() {
            return log.toString();
        }
    }

    private final Application application;
    private final List<Link> links = new ArrayList<>();
    private PageListener pageListener;
    private AppListener appListener;
    /**
     * Activities between onStart and onStop; zero means none is on screen.
     */
    private int startedCount;
    private boolean coldStartReported;
    /**
     * Set when the count falls to zero, so the next start is reported as a hot start rather than
     * an ordinary switch between activities.
     */
    private boolean wentBackground;
    private LaunchNode launchNode = new LaunchNode();
    /**
     * Once true, no more nodes are added and no node or home-page events are sent.
     */
    private boolean linkDone;

    private LaunchMonitor(Application application) {
        this.application = application;
    }

    public static LaunchMonitor with(Application application) {
        return new LaunchMonitor(application);
    }

    public LaunchMonitor setPageListener(PageListener listener) {
        this.pageListener = listener;
        return this;
    }

    public LaunchMonitor setAppListener(AppListener listener) {
        this.appListener = listener;
        return this;
    }

    public LaunchMonitor addLink(Link link) {
        links.add(link);
        return this;
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * First link in insertion order whose end class equals the activity's exact class; a subclass
     * does not match.
     */
    private Link linkEndingAt(Activity activity) {
        for (Link link : links) {
            if (link.getEndActivity() == activity.getClass()) {
                return link;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // One timestamp is shared by both listeners for this creation.
        long now = System.currentTimeMillis();
        if (pageListener != null) {
            pageListener.onPageLaunching(activity, now);
        }
        if (appListener != null) {
            // Never reset, so a later return from the background is only ever reported as a hot
            // start.
            if (!coldStartReported) {
                coldStartReported = true;
                appListener.onColdStart(activity, now);
            }
            if (!linkDone) {
                launchNode.add(activity, now);
                appListener.onNodeLaunching(activity, now);
            }
        }
        // Null when the activity has no window; passed to PageLoadingContract as it is.
        final android.view.View decorView = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        PageLoadingContract.observeVisible(activity, decorView, new PageVisibleListener<Activity>() {
            @Override
            public void onVisible(Activity target, long timestamp) {
                visible(target, decorView, timestamp, false);
            }

            @Override
            public void onTimeout(Activity target, long timestamp) {
                visible(target, decorView, timestamp, true);
            }
        });
    }

    /**
     * Interactive observation starts only here, so an activity's interactive event always follows
     * its visible event, observed or timed out.
     */
    private void visible(Activity activity, android.view.View decorView, long time, boolean timeout) {
        if (pageListener != null) {
            pageListener.onPageVisible(activity, time, timeout);
        }
        if (appListener != null && !linkDone) {
            appListener.onNodeVisible(activity, time, timeout);
        }
        PageLoadingContract.observeInteractive(activity, decorView, new PageInteractiveListener<Activity>() {
            @Override
            public void onInteractive(Activity target, long timestamp) {
                interactive(target, decorView, timestamp, false);
            }

            @Override
            public void onTimeout(Activity target, long timestamp) {
                interactive(target, decorView, timestamp, true);
            }
        });
    }

    private void interactive(Activity activity, android.view.View decorView, long time, boolean timeout) {
        if (pageListener != null) {
            pageListener.onPageInteractive(activity, time, timeout);
        }
        // Page events above keep coming after the link is done; only node and home events stop.
        if (appListener == null || linkDone) {
            return;
        }
        appListener.onNodeInteractive(activity, time, timeout);
        final Link link = linkEndingAt(activity);
        if (link != null) {
            // Set before the callbacks so that any later interactive event cannot report a second
            // home page.
            linkDone = true;
            final LaunchNode node = launchNode;
            appListener.onHomePageInteractive(link, node, time, timeout);
            // Smooth once the main thread runs idle again after the home page took input.
            PageLoadingContract.observeInteractive(activity, decorView, new PageInteractiveListener<Activity>() {
                @Override
                public void onInteractive(Activity target, long timestamp) {
                    appListener.onHomePageInteractSmoothly(link, node, timestamp, false);
                }

                @Override
                public void onTimeout(Activity target, long timestamp) {
                    appListener.onHomePageInteractSmoothly(link, node, timestamp, true);
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: after the app went to the background (count 0, wentBackground true), the next
        // started activity raises the count to 1 and reports one hot start.
        startedCount++;
        if (startedCount == 1 && wentBackground) {
            wentBackground = false;
            if (appListener != null) {
                appListener.onHotStart(activity, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped so a stop without a matching start cannot drive the count negative.
        startedCount = Math.max(0, startedCount - 1);
        // A stop caused by rotation or another configuration change is not a trip to the
        // background, since the recreated activity starts again at once.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            wentBackground = true;
            if (appListener != null) {
                appListener.onBackgroundStart(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
