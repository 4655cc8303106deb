/*
 * Turns barometer height readings into stair-climbing episodes. onBarometerChanged rounds the
 * clock to 500 ms, stores at most one smoothed height per second in HumanActivitiesData, and once
 * per second compares the two latest stored heights to drive a three-state machine: idle, going
 * up, going down. Each start and end is sent as a local broadcast with ACTION_UP_DOWN_CHANGE and a
 * value under EXTRA_KEY. An episode that lasts long enough and changes height enough is reported
 * through HumanActivitiesReporter, after which stored track data is trimmed.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.models.Record;
import com.milavan.sdk.humanactivities.utils.DataSmoothTool;
import com.milavan.sdk.humanactivities.utils.LogUtil;

import java.util.Locale;

public class DefaultBarometerListener implements IBarometerListener {

    /**
     * Rounded time of the last stored height sample; storing happens only when at least 1000 ms
     * have passed since it.
     */
    private long lastSaveTime = 0L;

    /**
     * Rounded time of the last comparison; a new episode takes it as its start time.
     */
    private long lastTime = 0L;

    private final int INTENSITY = 1;

    /**
     * Episodes whose net height change is below this are treated as mistakes and not reported.
     */
    private final double MIN_REPORT_HEIGHT = 2.4d;

    /**
     * A smoothed height that differs from the last stored value by less than MIN_HEIGHT or more
     * than MAX_HEIGHT is discarded, and the old value is stored again.
     */
    private final int MIN_HEIGHT = 2;

    private final int MAX_HEIGHT = 100;

    /**
     * Receivers read EXTRA_KEY, whose value is one of the six START_ and END_ strings below.
     */
    public final static String ACTION_UP_DOWN_CHANGE = "ACTION_UP_DOWN_CHANGE";
    public final static String EXTRA_KEY = "EXTRA_KEY";
    public final static String EXTRA_START_UP = "START_UP";
    public final static String EXTRA_START_DOWN = "START_DOWN";
    public final static String EXTRA_END_UP = "END_UP";
    public final static String EXTRA_END_MISTAKE_UP = "END_MISTAKE_UP";
    public final static String EXTRA_END_MISTAKE_DOWN = "END_MISTAKE_DOWN";
    public final static String EXTRA_END_DOWN = "END_DOWN";
    private final Context context;

    /**
     * At most one of these flags is true, because each start method is only reached when the
     * opposite flag is false.
     */
    private boolean isStartUp = false;
    private boolean isStartDown = false;
    private long startTime = 0;

    /**
     * Start of the current run of unchanged heights, 0 when no run is being timed.
     */
    private long silenceTime = 0;
    private DataSmoothTool mDataSmoothTool;

    protected static DefaultBarometerListener INSTANCE;

    /**
     * Lazy and unsynchronized; the Context from the first call is the one kept.
     */
    public static DefaultBarometerListener getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DefaultBarometerListener(context);
        }
        return INSTANCE;
    }

    private DefaultBarometerListener(Context context) {
        this.context = context;
        mDataSmoothTool = new DataSmoothTool();
    }

    @Override
    public void onBarometerChanged(double pressure, double height) {
        long currentTime = System.currentTimeMillis();
        // Round the timestamp to the nearest 500 ms
        currentTime = Math.round(currentTime / 500d) * 500;

        if (currentTime - lastSaveTime >= 1000) {
            // Rounds to two decimals: 12.345 becomes 1234.5, then 1235, then 12.35.
            height = ((double) Math.round(height * 100)) / 100;
            Record top = HumanActivitiesData.getInstance().getHeightRecord(0);

            if (top == null) {
                HumanActivitiesData.getInstance().recordHeight(currentTime, height);
            } else {
                // Index 0 is read as the latest stored record. With top at 10.00 and a filtered
                // 10.80, the difference of 0.8 is below 2, so 10.00 is stored again; the stored
                // series therefore only moves in steps of at least 2.
                height = ((double) Math.round((double) mDataSmoothTool.kalmanFilter(top.value, height, INTENSITY) * 100)) / 100;
                if (Math.abs(height - top.value) < MIN_HEIGHT || Math.abs(height - top.value) > MAX_HEIGHT) {
                    HumanActivitiesData.getInstance().recordHeight(currentTime, top.value);
                } else {
                    HumanActivitiesData.getInstance().recordHeight(currentTime, height);
                }
            }

            lastSaveTime = currentTime;

        }

        if (currentTime - lastTime >= 1000) {

            Record curRecord = HumanActivitiesData.getInstance().getHeightRecord(0);

            Record preRecord = HumanActivitiesData.getInstance().getHeightRecord(1);

            if (preRecord != null && curRecord != null) {

                double dif = curRecord.value - preRecord.value;

                // A difference below 2 counts as standing still; only after more than 40 s of that
                // is an open episode closed.
                if (Math.abs(dif) < MIN_HEIGHT) {

                    if (silenceTime == 0) {
                        silenceTime = currentTime;
                    } else if (currentTime - silenceTime > 40 * 1000) {

                        if (isStartUp) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"结束上楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            endUp(currentTime);
                        }

                        if (isStartDown) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"结束下楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            endDown(currentTime);
                        }
                    }

                } else {

                    // Any real change restarts the quiet timer. A drop ends a climb but does not
                    // start a descent in the same tick; a rise is handled the same way with the
                    // roles swapped.
                    silenceTime = currentTime;

                    if (dif < 0) {

                        if (isStartUp) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"结束上楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            endUp(currentTime);
                        } else if (!isStartDown) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"开始下楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            startDown();
                        }

                    } else {
                        if (isStartDown) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"结束下楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            endDown(currentTime);
                        } else if (!isStartUp) {
                            LogUtil.d("DefaultBarometerListener", String.format(Locale.CHINA,"开始上楼 %f %f %d", curRecord.value, preRecord.value, currentTime));
                            startUp();
                        }
                    }
                }

            }
            lastTime = currentTime;
        }
    }

    /**
     * The state is cleared before any check, so the episode is closed whatever the outcome. If
     * either height lookup returns null, the method returns without sending any broadcast.
     */
    private void endDown(long currentTime) {
        isStartDown = false;
        silenceTime = 0;

        // Descents shorter than 8 s are reported to receivers as mistakes.
        if (currentTime - startTime < 8 * 1000) {
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_DOWN));
            return;
        }

        Double startH = HumanActivitiesData.getInstance().getHeight(startTime);
        Double endH = HumanActivitiesData.getInstance().getHeight(currentTime);

        if (startH == null || endH == null) {
            return;
        }

        if (Math.abs(endH - startH) < MIN_REPORT_HEIGHT) {
            // Passes the current height record count minus two before the mistake broadcast.
            HumanActivitiesData.getInstance().reInitHeightRecords(HumanActivitiesData.getInstance().getHeightRecords().size() - 2);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_DOWN));
            return;
        }

        // The change passed is endH - startH, so it is negative for a descent.
        HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(this.context, "Downstairs", startTime, currentTime, endH - startH);

        HumanActivitiesReporter.getInstance(this.context).report(model);
        HumanActivitiesData.getInstance().deleteTrackData(0L, currentTime);
        HumanActivitiesData.getInstance().reInitAzimuthRecords(HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
        HumanActivitiesData.getInstance().reInitHeightRecords(HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

        // sendBroadcastSync delivers to receivers before returning, unlike the asynchronous
        // sendBroadcast used for the mistake cases.
        LocalBroadcastManager.getInstance(this.context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_DOWN));
    }

    /**
     * Works the same way as endDown, except that climbs shorter than 5 s are mistakes and the
     * report is labelled "Upstairs".
     */
    private void endUp(long currentTime){

        isStartUp = false;
        silenceTime = 0;

        if (currentTime - startTime < 5 * 1000) {
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_UP));
            return;
        }

        Double startH = HumanActivitiesData.getInstance().getHeight(startTime);
        Double endH = HumanActivitiesData.getInstance().getHeight(currentTime);

        if (startH == null || endH == null) {
            return;
        }

        if (Math.abs(endH - startH) < MIN_REPORT_HEIGHT) {
            HumanActivitiesData.getInstance().reInitHeightRecords(HumanActivitiesData.getInstance().getHeightRecords().size() - 2);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_MISTAKE_UP));
            return;
        }

        HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(this.context, "Upstairs", startTime, currentTime, endH - startH);

        HumanActivitiesReporter.getInstance(this.context).report(model);
        HumanActivitiesData.getInstance().deleteTrackData(0L, currentTime);
        HumanActivitiesData.getInstance().reInitAzimuthRecords(HumanActivitiesData.getInstance().getAzimuthRecords().size() - 2);
        HumanActivitiesData.getInstance().reInitHeightRecords(HumanActivitiesData.getInstance().getHeightRecords().size() - 2);

        LocalBroadcastManager.getInstance(this.context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_END_UP));
    }

    /**
     * lastTime is only updated after the comparison, so it still holds the previous tick; a rise
     * found at 10000 ms with lastTime 9000 starts the episode at 9000.
     */
    private void startUp() {
        isStartUp = true;
        startTime = lastTime;

        LocalBroadcastManager.getInstance(this.context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_START_UP));
    }

    /**
     * Like startUp, the start time is the previous comparison's timestamp.
     */
    private void startDown() {
        isStartDown = true;
        startTime = lastTime;

        LocalBroadcastManager.getInstance(this.context).sendBroadcastSync(new Intent(ACTION_UP_DOWN_CHANGE).putExtra(EXTRA_KEY, EXTRA_START_DOWN));
    }
}
