/*
 * Funnels part records, event reports and data cleanup onto one background worker, shared through
 * a singleton. Each public method returns at once after queuing a task, and tasks run one at a
 * time in submission order; for example, a cleanup queued at start-up runs before events added
 * afterwards. Every task catches and logs its own exceptions, so one failing record or upload does
 * not stop later tasks.
 */
package com.milavan.wenger_core.collector;

import com.milavan.wenger_base.databases.PreviousDataClear;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_channel.channel.EventsChannel;
import com.milavan.wenger_channel.channel.PartsChannel;
import com.milavan.wenger_core.events.EventsRecordHelper;
import com.milavan.wenger_core.parts.PartsStatusInitializer;
import com.milavan.wenger_entities.IoT.IotEvent;
import com.milavan.wenger_entities.model.common.Part;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandleCollector {
    private static final String TAG = "HandleCollector";

    /**
     * Single worker thread; nothing here shuts it down, so it stays for the life of the singleton.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private static final HandleCollector ourInstance = new HandleCollector();

    public static HandleCollector getInstance() {
        return ourInstance;
    }

    private HandleCollector() {
    }

    /**
     * Stores the part states before reporting them, so the report runs only after local
     * initialisation succeeds; if initPartData throws, the report is skipped and only the error is
     * logged.
     */
    public void addParts(final String deviceId, final List<Part> parts) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    WLog.i(TAG, "###addParts");

                    /* 记录部件信息 */
                    PartsStatusInitializer.initPartData(parts);

                    /* 上报开机部件信息 */
                    PartsChannel.getInstance().reportPart(deviceId, parts);
                } catch (Exception e) {
                    WLog.e(TAG, "addParts e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the code string as is, without a local record, unlike the IotEvent variants.
     */
    public void addReportEvent(final String deviceId, final String reportCode) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    WLog.i(TAG, deviceId + " ###addReportEvent: " + reportCode);

                    /* 上报接口 */
                    EventsChannel.getInstance().reportEvent(deviceId, reportCode);
                } catch (Exception e) {
                    WLog.e(TAG, "addReportEvent e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Every event is recorded locally, but only events flagged isFault are uploaded; for a
     * non-fault event the local record is the only effect.
     */
    public void addIotEvent(final String deviceId, final IotEvent iotEvent) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    WLog.i(TAG, deviceId + " ###addIotEvent: " + iotEvent.toString());

                    /* 记录 */
                    EventsRecordHelper.recordIotEvent(iotEvent);

                    /* 上报 */
                    if (iotEvent.isFault) {
                        EventsChannel.getInstance().reportEvent(deviceId, iotEvent);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, "addIotEvent e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Same as the two-argument form except that the features map travels with the upload; the map
     * is unused when the event is not a fault.
     */
    public void addIotEvent(final String deviceId, final IotEvent iotEvent, final Map<String, String> features) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    WLog.i(TAG, "###addIotEvent: " + iotEvent.toString());

                    /* 记录 */
                    EventsRecordHelper.recordIotEvent(iotEvent);

                    /* 上报 */
                    if (iotEvent.isFault) {
                        EventsChannel.getInstance().reportEvent(deviceId, iotEvent, features);
                    }
                } catch (Exception e) {
                    WLog.e(TAG, "addIotEvent e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Queued like the other tasks, so the purge runs after any tasks already waiting and before
     * any added later.
     */
    public void deleteBeforeIotEvent() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    WLog.i(TAG, "###deleteBeforeIotEvent");

                    /* 清理 */
                    PreviousDataClear.cleaningMonthAgo();

                } catch (Exception e) {
                    WLog.e(TAG, "deleteBeforeIotEvent e: " + e.getMessage());
                }
            }
        });
    }
}
