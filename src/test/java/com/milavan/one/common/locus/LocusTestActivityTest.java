/*
 * Tests the location-tracking test screen and the tracking library's save, store and upload path
 * against a local station server. Fixes are saved, then the service intents the app asked for are
 * drained and the matching services are started by hand with run. Store counts and the server's
 * received records are polled with the shared await. Because run and notified both consume
 * Robolectric's started-service queue, the order of their calls decides which intents each one
 * sees. The store is a process-wide singleton, so a test that leaves records must clear them in
 * finally.
 */
package com.milavan.one.common.locus;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milavan.station.MilavanApplication;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.service.LocationReportService;
import com.milavan.wireless.locus.service.LocationStorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The location tracking test screen: its buttons call the screen's handlers; with tracking set up
 * over the Mtop transfer, saved fixes are kept and go to the station server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocusTestActivityTest {

    @Test
    public void startTrackButtonStartsTracking() {
        LocusTestActivity screen = Robolectric.buildActivity(LocusTestActivity.class).setup().get();
        // The screen's buttons are the direct children of the first view under the content root.
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View b = page.getChildAt(i);
            // Every child is cast to Button, so any other kind of child view would throw
            // ClassCastException.
            if ("startTrack".contentEquals(((Button) b).getText())) b.performClick();
        }
        Intent started = shadowOf(screen).getNextStartedService();
        // Skips other services the screen started until the live-tracking one is found; if none
        // was recorded, the queue yields null and the loop throws NullPointerException.
        while (!LiveTrackingService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen).getNextStartedService();
        }
        assertEquals("locus_action_start_track", started.getAction());
    }

    @Test
    public void savedFixesAreKeptAndUploadedToTheStationServer() throws Exception {
        StationServer server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            ((MilavanApplication) app).onGranted();
            LocusParams params = new LocusParams();
            params.setTransferType(LocusParams.TYPE_MTOP);
            // The user id is the sample account's, which the server accepts.
            Locus.init(app, "station_track", server.getData().account.userId, params);
            Locus.saveLocation(app, fix(30.27, 120.15));
            Locus.saveLocation(app, fix(30.28, 120.16));
            // Saves go through the storage service, so the store fills only after that service
            // runs.
            run(app, LocationStorageService.class);
            // Both saves must land before the screen uploads, so the store is polled until it
            // holds 2 fixes.
            await(() -> LocationStore.getInstance(app).getCount() == 2);

            LocusTestActivity screen = Robolectric.buildActivity(LocusTestActivity.class).setup().get();
            click(screen, "saveLocationUploadImmediately");
            run(app, LocationReportService.class);
            // the screen's notification tells the answer (one upload's answer at a time)
            boolean[] heard = {false};
            // notified takes one intent off the queue per call. OR-ing it into the array keeps a
            // true result once seen, so a later poll cannot reset it.
            await(() -> heard[0] |= notified(app));
            assertEquals(1, server.getData().locusRecords.size());
            // the screen sends the store's last fix (the two saves run on separate service threads)
            double last = LocationStore.getInstance(app).getLastLocation().getLatitude();
            assertEquals(last, server.getData().locusRecords.get(0).getDoubleValue("lat"), 1e-9);

            // the batch report that tracking sends each report interval
            LocationReportService.reportLocation(app);
            // The report service sends both stored fixes in one batch: 1 record from the immediate
            // upload plus these 2 makes 3 on the server, and the emptied store confirms they were
            // sent.
            run(app, LocationReportService.class);
            await(() -> LocationStore.getInstance(app).getCount() == 0);
            assertEquals(3, server.getData().locusRecords.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void locationSettingsLeaveTheTrackingSetupInPlace() {
        Application app = RuntimeEnvironment.getApplication();
        LocusParams params = new LocusParams();
        params.setTransferType(LocusParams.TYPE_MTOP);
        // The track interval is 5 and the report interval 60 when tracking is set up; only the
        // report interval is changed afterwards.
        params.setTrackInterval(5);
        params.setReportinterval(60);
        Locus.init(app, "station_track", "2001", params);
        Locus.setLocationParams(new LocationParams());
        // a new report interval keeps the track interval that tracking was set up with
        Locus.setReportInterval(app, 120);
        assertEquals(5, TrackingConfig.getTrackInterval(app));
        assertEquals(120, TrackingConfig.getReportInterval(app));
    }

    @Test
    public void uploadForAUserTheStationDoesNotKnowIsRefusedAndTheFixKept() throws Exception {
        StationServer server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            ((MilavanApplication) app).onGranted();
            LocusParams params = new LocusParams();
            params.setTransferType(LocusParams.TYPE_MTOP);
            // The user id 9999 is not in the sample station data, so the upload is refused.
            Locus.init(app, "station_track", "9999", params);
            Locus.saveLocation(app, fix(30.27, 120.15));
            run(app, LocationStorageService.class);
            await(() -> LocationStore.getInstance(app).getCount() == 1);

            LocationReportService.reportLocation(app);
            run(app, LocationReportService.class);
            boolean[] heard = {false};
            await(() -> heard[0] |= notified(app));
            // A refused upload leaves the single fix in the store and nothing on the server.
            assertEquals(1, LocationStore.getInstance(app).getCount());
            assertEquals(0, server.getData().locusRecords.size());
        } finally {
            // the store outlives the test's application
            LocationStore store = LocationStore.getInstance(RuntimeEnvironment.getApplication());
            // Deletes every record loadAll returns, so the next test starts with an empty store.
            store.deleteLocationRecord(store.loadAll());
            server.stop();
        }
    }

    /**
     * Builds a successful GPS fix with only latitude and longitude set.
     */
    private static SimpleLocation fix(double lat, double lon) {
        SimpleLocation l = new SimpleLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSuccess(true);
        return l;
    }

    /**
     * Clicks every child button whose text equals the given text; like the loop in the first test,
     * it assumes every child is a Button.
     */
    private static void click(LocusTestActivity screen, String text) {
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View b = page.getChildAt(i);
            if (text.contentEquals(((Button) b).getText())) b.performClick();
        }
    }

    /**
     * Consumes the next started-service intent and reports whether it was the notification update
     * the services send once an upload has been answered.
     */
    private static boolean notified(Application app) {
        Intent i = shadowOf(app).getNextStartedService();
        return i != null && "locus_action_update_notification".equals(i.getAction());
    }

    /** Starts the services of this class that the app asked for, as Android would. */
    private static void run(Application app, Class<? extends Service> type) {
        // Drains the whole queue first. Intents for other service classes are dropped, so those
        // services can no longer be started from it.
        List<Intent> asked = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            asked.add(i);
        }
        for (Intent i : asked) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                // Each matching intent gets its own service instance, created and then started
                // with flags 0 and start id 1.
                Robolectric.buildService(type, i).create().startCommand(0, 1);
            }
        }
    }
}
