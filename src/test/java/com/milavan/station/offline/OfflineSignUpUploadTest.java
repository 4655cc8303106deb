package com.milavan.station.offline;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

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

import server.StationData;
import server.StationServer;

/** Offline sign-up: the service uploads the waiting jobs and each result marks its own job. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSignUpUploadTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachWaitingJobIsMarkedByItsOwnResult() throws Exception {
        StationData.Parcel first = server.getData().checkIn("ZT0000000051", "1", null, "Li Lei", "13900000051", "A-1");
        StationData.Parcel second = server.getData().checkIn("ZT0000000052", "1", null, "Han Mei", "13900000052", "A-2");
        Application app = RuntimeEnvironment.getApplication();
        OfflineJobManager jobs = new OfflineJobManager(app, null);
        for (String mailNo : new String[]{first.mailNo, second.mailNo, "ZT0000000059"}) {
            BeanOfflineJob job = new BeanOfflineJob();
            job.mailNo = mailNo;
            job.pickUpMethod = "1";
            job.localJobStatus = OfflineJobManager.STATUS_WAITING;
            job.localUserId = String.valueOf(MilavanRuntime.getInstance().getCnAccountId());
            job.time = System.currentTimeMillis();
            jobs.addJob(job);
        }
        jobs.destroy();

        Robolectric.buildService(OfflineSignUpService.class).create().startCommand(0, 1);
        await(() -> jobs.queryByStatus(OfflineJobManager.STATUS_WAITING).isEmpty());

        assertEquals(StationData.PICKED_UP, first.status);
        assertEquals(StationData.PICKED_UP, second.status);
        assertEquals(2, jobs.queryByStatus(OfflineJobManager.STATUS_SUCCESS).size());
        assertEquals("ZT0000000059", jobs.queryByStatus(OfflineJobManager.STATUS_FAILED).get(0).mailNo);
    }
}
