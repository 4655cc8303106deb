/*
 * Runs offline sign-up against a local station server that setUp starts for each test and points
 * the app at. The first test stores three waiting jobs, two for parcels the server has checked in
 * and one it does not know. It runs the service, waits until no job is waiting, and then reads
 * both the server's parcels and the job statuses. The second test signs in and stores failed jobs
 * dated today and one day back. It then opens the screen from the service's foreground
 * notification and checks which list shows each job, before and after the section tap and a retry.
 */
package com.milavan.station.offline;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.offline.bean.BeanOfflineJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.taobao.login4android.login.LoginController;

import java.util.concurrent.TimeUnit;

import server.StationData;
import server.StationServer;

/**
 * Offline sign-up: the service uploads the waiting jobs and each result marks its own job; its
 * screen, opened from the service's notification, shows today's list alone until 昨天 is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSignUpUploadTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh sample data each test, so parcels checked in by one test are not seen by the next.
        server = new StationServer(StationData.sample());
        // Port 0 lets the server take a free port; start returns that port, which goes into the
        // base URL the app's requests use.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachWaitingJobIsMarkedByItsOwnResult() throws Exception {
        // The returned Parcel is the server's own record, so its status read below shows what the
        // uploads changed there.
        StationData.Parcel first = server.getData().checkIn("ZT0000000051", "1", null, "Li Lei", "13900000051", "A-1");
        StationData.Parcel second = server.getData().checkIn("ZT0000000052", "1", null, "Han Mei", "13900000052", "A-2");
        Application app = RuntimeEnvironment.getApplication();
        OfflineJobManager jobs = new OfflineJobManager(app, null);
        // ZT0000000059 is never checked in on the server, so its upload is the one expected to end
        // as failed.
        for (String mailNo : new String[]{first.mailNo, second.mailNo, "ZT0000000059"}) {
            BeanOfflineJob job = new BeanOfflineJob();
            job.mailNo = mailNo;
            job.pickUpMethod = "1";
            job.localJobStatus = OfflineJobManager.STATUS_WAITING;
            job.localUserId = String.valueOf(MilavanRuntime.getInstance().getCnAccountId());
            job.time = System.currentTimeMillis();
            jobs.addJob(job);
        }
        // Writing is done before the service starts; the same manager is still used for the
        // queries below.
        jobs.destroy();

        Robolectric.buildService(OfflineSignUpService.class).create().startCommand(0, 1);
        // The wait runs the main looper until the service has moved every job out of the waiting
        // status, or fails at the 30 s deadline.
        await(() -> jobs.queryByStatus(OfflineJobManager.STATUS_WAITING).isEmpty());

        assertEquals(StationData.PICKED_UP, first.status);
        assertEquals(StationData.PICKED_UP, second.status);
        assertEquals(2, jobs.queryByStatus(OfflineJobManager.STATUS_SUCCESS).size());
        assertEquals("ZT0000000059", jobs.queryByStatus(OfflineJobManager.STATUS_FAILED).get(0).mailNo);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theScreenOpensOnTodaysListAlone() throws Exception {
        // Sign-in comes first so the jobs below are stored under the signed-in account's id.
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        OfflineJobManager jobs = new OfflineJobManager(RuntimeEnvironment.getApplication(), null);
        long day = TimeUnit.DAYS.toMillis(1);
        // Each pair is a mail number and how many days back its time lies, e.g. ZT0000000062 gets
        // now minus 1 × 86 400 000 ms.
        String[][] signed = {{"ZT0000000061", "0"}, {"ZT0000000062", "1"}};
        for (String[] s : signed) {
            BeanOfflineJob job = new BeanOfflineJob();
            job.mailNo = s[0];
            job.pickUpMethod = "1";
            // Both jobs are stored as failed, which is the state the retry tap below acts on.
            job.localJobStatus = OfflineJobManager.STATUS_FAILED;
            job.localUserId = String.valueOf(MilavanRuntime.getInstance().getCnAccountId());
            job.time = System.currentTimeMillis() - Long.parseLong(s[1]) * day;
            jobs.addJob(job);
        }
        jobs.destroy();

        // the screen as the service's notification opens it
        OfflineSignUpService service = Robolectric.buildService(OfflineSignUpService.class).create().startCommand(0, 1).get();
        // contentIntent is a PendingIntent; its shadow gives back the Intent it wraps, so the
        // screen starts as a tap on the notification would start it.
        Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        Activity screen = Robolectric.buildActivity(OfflineSignUpActivity.class, open).setup().get();
        // Advances the main looper's clock by a second so work the screen posted while loading its
        // lists has run before they are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View today = screen.findViewById(com.milavan.station.R.id.rv_list_today);
        View yesterday = screen.findViewById(com.milavan.station.R.id.rv_list_yesterday);
        assertTrue(today.isShown());
        assertTrue(!yesterday.isShown());
        // Only the job timed now appears in today's list, and the one from a day back is absent
        // from it.
        assertNotNull(find(today, "ZT0000000061"));
        assertNull(find(today, "ZT0000000062"));

        // Tapping the yesterday section swaps which list is shown; the checks below then expect
        // the reverse split.
        tap(screen.findViewById(com.milavan.station.R.id.tv_section_yesterday));
        assertTrue(!today.isShown() && yesterday.isShown());
        assertNotNull(find(yesterday, "ZT0000000062"));
        assertNull(find(yesterday, "ZT0000000061"));

        // a retried job's result rebuilds the lists: yesterday's keeps its one header and card
        int rows = ((RecyclerView) yesterday).getAdapter().getItemCount();
        // Cleared so the wait below passes only on a toast raised by this retry.
        ShadowToast.reset();
        // The first retry button in yesterday's list, which holds only ZT0000000062's card.
        tap(yesterday.findViewById(com.milavan.station.R.id.iv_retry));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(rows, ((RecyclerView) yesterday).getAdapter().getItemCount());
    }

    /** A finger's touch at the view's centre, on the window that shows it. */
    private static void tap(View v) {
        // Refuses a hidden or unlaid-out view, whose centre would not be where the view is drawn.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // DOWN and UP 50 ms apart at one point make a short press rather than a long one.
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs a second of the main looper so the click and what it posts are done before the
        // caller checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
