/*
 * Turns a stream of compass headings into turn events and a guess at stair climbing. Each call
 * rounds time to 500 ms and stores the heading in HumanActivitiesData at most once per second.
 * Also at most once per second, it checks whether the heading has swung 145 to 225 degrees from
 * the last accepted reversal; a match is classed clockwise, anticlockwise or unknown, broadcast
 * locally and stored as "reverse" track data. Reversals in a consistent direction open an up/down
 * episode, and a direction change or 40 s without a reversal closes it, reporting "Upstairs" when
 * enough track records fall inside it.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.models.Record;
import com.milavan.sdk.humanactivities.utils.BaseUtils;

import java.util.Collections;
import java.util.List;

public class DefaultOrientationListener implements IOrientationListener {

    private final Context context;

    /**
     * A heading change between MIN_AZIMUTH and MAX_AZIMUTH counts as a reversal, e.g. 10 to 190
     * differs by 180 and qualifies; the difference is taken without wrapping at 360, so 350 and 10
     * differ by 340 and do not.
     */
    private final int MIN_AZIMUTH = 145;
    private final int MAX_AZIMUTH = 225;

    /**
     * lastSaveTime throttles storage and lastTime throttles detection; mLastAzimuth of -1 and
     * mLastAzimuthTime of 0 mean no reversal has been accepted since the last reset.
     */
    private long lastSaveTime = 0;
    private long lastTime = 0;
    private int mLastAzimuth = -1;
    private long mLastAzimuthTime = 0;
    private long startTime = 0;
    private boolean isStart = false;

    public final static String ACTION_AZIMUTH_CHANGE = "ACTION_AZIMUTH_CHANGE";
    public final static String EXTRA_KEY = "EXTRA_KEY";
    public final static String EXTRA_KEY_2 = "EXTRA_KEY_2";
    public final static String EXTRA_CLOCKWISE = "CLOCKWISE";// 顺时针
    public final static String EXTRA_ANTICLOCKWISE = "ANTICLOCKWISE";// 逆时针
    public final static String EXTRA_UNKNOWN = "UNKNOWN";// 未知
    public final static String EXTRA_START_UP_DOWN = "START_UP_DOWN";//开始上下楼
    public final static String EXTRA_END_UP_DOWN = "END_UP_DOWN";//结束上下楼
    public final static String EXTRA_MISTAKE_UP_DOWN = "MISTAKE_UP_DOWN";//上下楼误报

    /**
     * When true, startUpDown and endUpDown neither open nor report episodes; turn broadcasts and
     * track records still happen.
     */
    private boolean hasBarometer = false;

    protected static DefaultOrientationListener INSTANCE;

    /**
     * Created lazily on first call, and the Context from that first call is the one kept; later
     * Contexts are ignored.
     */
    public static DefaultOrientationListener getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DefaultOrientationListener(context);
        }
        return INSTANCE;
    }

    private DefaultOrientationListener(Context context) {
        this.context = context;
        hasBarometer = BaseUtils.hasBarometer(context);
    }

    @Override
    public void onOrientationChanged(float azimuth) {
        // Rounds to the nearest 500 ms, e.g. 1249 becomes 1000 and 1250 becomes 1500, so the 1000
        // ms gaps below compare whole half-second steps.
        long now = Math.round((double) System.currentTimeMillis() / 500) * 500;
        int iAzimuth = Math.round(azimuth);

        if (now - lastSaveTime >= 1000) {
            HumanActivitiesData.getInstance().recordAzimuth(now, iAzimuth);
            lastSaveTime = now;
        }

        if (now - lastTime >= 1000) {

            // Forty seconds after the last reversal the episode is closed and state reset; the
            // early return skips detection, and since lastTime is reset to 0 the next call checks
            // again at once.
            if (mLastAzimuthTime != 0 && (now - mLastAzimuthTime) >= 40000) {
                endUpDown(now);
                return;
            }

            Integer lastAzimuth = null;
            // The reference heading is the last accepted reversal, or failing that a stored record
            // fetched with argument 5; with neither, nothing is detected.
            if (mLastAzimuth != -1) {
                lastAzimuth = mLastAzimuth;
            } else {
                Record record = HumanActivitiesData.getInstance().getAzimuthRecord(5);
                if (record != null) {
                    lastAzimuth = (int) record.value;
                }
            }
            // The 2000 ms gap keeps one turn from counting twice; with mLastAzimuthTime at 0 the
            // gap is always large enough.
            if (lastAzimuth != null && Math.abs(azimuth - lastAzimuth) >= MIN_AZIMUTH && Math.abs(azimuth - lastAzimuth) <= MAX_AZIMUTH && (now - mLastAzimuthTime > 2000)) {
                int baseAzimuth = lastAzimuth;
                List<Record> records = HumanActivitiesData.getInstance().getAzimuthRecords(mLastAzimuthTime, now);
                // After reversing the list, the loop takes the first heading at least 5 degrees
                // from both ends as the midpoint, e.g. ends 0 and 180 with a record of 90 give 90;
                // without one the midpoint stays lastAzimuth.
                Collections.reverse(records);
                for (Record record : records) {
                    if (Math.abs(record.value - lastAzimuth) >= 5 && Math.abs(iAzimuth - record.value) >= 5) {
                        baseAzimuth = (int) record.value;
                        break;
                    }
                }

                int orientation = BaseUtils.calculateOrientation(lastAzimuth, baseAzimuth, iAzimuth);

                // This string goes into track data and is compared with the stored record's
                // clockwise field, separately from the broadcast extras.
                String clockwise;
                if (orientation > 0) {
                    clockwise = "true";
                } else if (orientation == 0) {
                    clockwise = "unknown";
                } else {
                    clockwise = "false";
                }

                if (orientation > 0) {
                    // sendBroadcastSync runs local receivers before returning.
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                            .putExtra(EXTRA_KEY, EXTRA_CLOCKWISE)
                            .putExtra(EXTRA_KEY_2, iAzimuth));
                } else if (orientation < 0) {
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                            .putExtra(EXTRA_KEY, EXTRA_ANTICLOCKWISE)
                            .putExtra(EXTRA_KEY_2, iAzimuth));
                } else {
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                            .putExtra(EXTRA_KEY, EXTRA_UNKNOWN)
                            .putExtra(EXTRA_KEY_2, iAzimuth));
                }

                // The duration stored is seconds since the previous reversal, rounded, e.g. 7500
                // ms gives 8; same or unknown direction opens an episode, and an opposite
                // direction after a known one closes it.
                HumanActivitiesTrackData data = HumanActivitiesData.getInstance().getTrackData(0);
                if (data == null) {
                    HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData("reverse", clockwise, 0, now));
                } else {
                    if ("unknown".equals(clockwise) || clockwise.equals(data.clockwise)) {//方向未知或与上次方向一致
                        HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData("reverse", clockwise, (int) Math.round((double) (now - mLastAzimuthTime) / 1000), now));
                        startUpDown(now);
                    } else {
                        if ("unknown".equals(data.clockwise)) {//上次方向unknown
                            HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData("reverse", clockwise, (int) Math.round((double) (now - mLastAzimuthTime) / 1000), now));
                        } else {//方向变化
                            HumanActivitiesData.getInstance().recordTrackData(new HumanActivitiesTrackData("reverse", clockwise, (int) Math.round((double) (now - mLastAzimuthTime) / 1000), now));
                            endUpDown(now);
                        }
                    }
                }

                // Set after endUpDown's reset, so the current reversal becomes the reference for
                // the next one.
                mLastAzimuth = iAzimuth;
                mLastAzimuthTime = now;
            }
            lastTime = now;
        }
    }

    /**
     * startTime is set 1000 ms early so the track record just stored at now lies after the episode
     * start.
     */
    private void startUpDown(long now) {
        if (!isStart && !hasBarometer && !HumanActivitiesConfig.useBLE) {
            isStart = true;
            startTime = now - 1000;
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                    .putExtra(EXTRA_KEY, EXTRA_START_UP_DOWN));
        }
    }

    private void endUpDown(long now) {

        // At least three track records between startTime and now are reported as "Upstairs", then
        // track data up to now is deleted and stored heading and height records are re-initialised
        // with size minus 2; fewer records broadcast a mistaken detection.
        if (isStart && !hasBarometer && !HumanActivitiesConfig.useBLE) {
            List<HumanActivitiesTrackData> list = HumanActivitiesData.getInstance().getTrackData(startTime, now);

            if (list.size() >= 3) {
                HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(context, "Upstairs", startTime, now, 0.0);
                HumanActivitiesReporter.getInstance(context).report(model);
                HumanActivitiesData.getInstance().deleteTrackData(0L, now);
                HumanActivitiesData.getInstance().reInitAzimuthRecords(HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
                HumanActivitiesData.getInstance().reInitHeightRecords(HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_END_UP_DOWN));
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(ACTION_AZIMUTH_CHANGE)
                        .putExtra(EXTRA_KEY, EXTRA_MISTAKE_UP_DOWN));
            }
        }

        // Reset runs even when no episode was open, so the next call stores a heading immediately
        // and starts again without a reference.
        isStart = false;
        lastSaveTime = 0;
        lastTime = 0;
        mLastAzimuth = -1;
        mLastAzimuthTime = 0;
        startTime = 0;
    }

}
