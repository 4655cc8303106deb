/*
 * Entry point for request monitoring. Start and end calls are checked against the monitor switch,
 * then queued onto one background thread. There they are handed to NetworkEventHandler, followed
 * by a timeout sweep. Because the executor has a single thread, queued tasks run one at a time in
 * submission order, so a start is processed before an end submitted after it.
 */
package com.milavan.wenger_apm.nrm;

import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_base.log.WLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkEventCollector {
    private static final String TAG = "NRM|NetworkEventCollector";

    private final ExecutorService mExecutor;
    private static final NetworkEventCollector ourInstance = new NetworkEventCollector();

    public static NetworkEventCollector getInstance() {
        return ourInstance;
    }

    private NetworkEventCollector() {
        // With one worker thread, only one of these tasks touches NetworkEventHandler's shared
        // event list at a time.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public void start(final String networkType, final String networkAddress) {
        // When monitoring is disabled nothing is queued, so no event is tracked and no sweep runs
        // for this call.
        if (!NRMConfigHelper.getInstance().getEnableMonitor()) return;
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkEventHandler.start(networkType, networkAddress);
                    NetworkEventHandler.timed();
                } catch (Exception e) {
                    WLog.e(TAG, "start error: "+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void end(final String networkType, final String networkAddress, final String networkResult, final Map<String, Object> context) {

        if (!NRMConfigHelper.getInstance().getEnableMonitor()) return;
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkEventHandler.end(networkType, networkAddress, networkResult, context);
                    NetworkEventHandler.timed();
                } catch (Exception e) {
                    WLog.e(TAG, "end error: "+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
