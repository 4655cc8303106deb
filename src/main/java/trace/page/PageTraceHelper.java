package trace.page;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.milavan.station.trace.TraceLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page load tracing of fragments: the time from a fragment's creation to its view being made is
 * written to the trace log under the fragment's class name.
 */
public class PageTraceHelper {
    private static final String EVENT = "page_trace";
    private static final Map<Fragment, Long> sCreated = new WeakHashMap<>();

    public static synchronized void trackFragmentCreate(Fragment fragment) {
        if (fragment != null) {
            sCreated.put(fragment, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void trackFragmentViewCreated(Fragment fragment, View view) {
        if (fragment == null) {
            return;
        }
        Long created = sCreated.remove(fragment);
        long cost = created == null ? -1 : SystemClock.elapsedRealtime() - created;
        TraceLogger.log(EVENT, fragment.getClass().getName() + " view created in " + cost + " ms");
    }
}
