/*
 * Drives complaint answering against one local station server that serves both the Mtop calls and
 * the OSS uploads, then reads the stored files back over HTTP to compare their bytes. setUp points
 * the mtop and uploader base URL properties at the same server. openComplaint walks from the home
 * screen through the complaints list to the process screen, checking that each started intent
 * resolves to the expected activity. The tests check three things: an answer with a photo stores
 * its memo and an attach path whose bytes match the compressed photo; an answer without a photo is
 * refused and stores nothing; and raw bytes sent through OssStsUploader with the check-in config
 * land under that config's bucket.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.core.R;
import com.milavan.station.utils.ImageCompressUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.util.OssStsUploader;
import server.StationData;
import server.StationServer;

/**
 * A complaint answered from the complaints screen (去处理) with a text and an album photo: the photo
 * goes up through the OSS client, signed by the station server, and the stored answer names it; the
 * check-in photos go up through the same client to the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainUploadTest {
    private StationServer server;
    /**
     * Kept as a field so the tests can read the complaints and files that the server recorded.
     */
    private StationData data;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("mtop.baseUrl", base);
        System.setProperty("uploader.baseUrl", base);
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
    }

    @After
    public void tearDown() {
        server.stop();
        // Only the uploader property is cleared here, and each setUp sets the mtop one again.
        System.clearProperty("uploader.baseUrl");
    }

    @Test
    public void answerWithAnAlbumPhotoNamesThePhotoThatIsGivenBack() throws Exception {
        CommunityComplianProcessActivity screen = openComplaint();
        ((EditText) screen.findViewById(R.id.st_community_complain_process_content_text)).setText("已联系收件人");
        // the album's answer (request 10001, the picked paths under "all_path")
        String photo = photo();
        screen.onActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{photo}));
        screen.findViewById(R.id.st_community_complain_process_commit).performClick();

        // The await polls because the stored action and the uploaded file arrive after
        // performClick returns.
        StationData.Complaint complaint = data.complaints.get(data.complaints.size() - 1);
        await(() -> !complaint.actions.isEmpty() && !data.files.isEmpty());
        assertEquals("已联系收件人", complaint.actions.get(0).memo);
        Uri named = Uri.parse(complaint.actions.get(0).attachPath);
        // The bucket is the host's first label, so a host of b1.oss.example gives b1, and the URI
        // path is the object key.
        String bucket = named.getHost().substring(0, named.getHost().indexOf('.'));
        // The expected bytes come from compressing the same photo with ImageCompressUtil, so the
        // match holds only if the upload sent that compressed output.
        byte[] sent = Files.readAllBytes(new File(ImageCompressUtil.compressImage(app, photo, 0)).toPath());
        assertTrue(sent.length > 0);
        assertArrayEquals(sent, get(base + "/upload/" + bucket + named.getPath()));
    }

    @Test
    public void answerWithoutAPhotoIsRefusedOnTheScreen() throws Exception {
        CommunityComplianProcessActivity screen = openComplaint();
        ((EditText) screen.findViewById(R.id.st_community_complain_process_content_text)).setText("已联系收件人");
        screen.findViewById(R.id.st_community_complain_process_commit).performClick();
        // The toast is read right after the click, so the refusal has to happen during the click
        // itself.
        assertTrue(find(ShadowToast.getLatestToast().getView(), "请至少上传一张举证照片") != null);
        // The pause gives any request that did get sent time to reach the server before the check
        // that nothing was stored.
        Thread.sleep(300);
        assertTrue(data.complaints.get(data.complaints.size() - 1).actions.isEmpty());
        assertTrue(data.files.isEmpty());
    }

    @Test
    public void checkInPhotoGoesToTheSameStationServer() throws Exception {
        byte[] photo = Files.readAllBytes(new File(photo()).toPath());
        // The queue carries the callback's success flag to the test thread, and poll returns null
        // after 20 seconds, which fails the assertion.
        java.util.concurrent.BlockingQueue<Boolean> done = new java.util.concurrent.LinkedBlockingQueue<>();
        OssStsUploader.uploadBytesAsync(app, StationOSSConfig.CHECK_IN, photo, "ZT0000000001/in.jpg",
                (success, key, message) -> done.add(success));
        assertEquals(Boolean.TRUE, done.poll(20, java.util.concurrent.TimeUnit.SECONDS));
        // Here the raw file bytes are expected, since uploadBytesAsync is given them directly with
        // no compression step.
        assertArrayEquals(photo, get(base + "/upload/" + StationOSSConfig.CHECK_IN.bucket + "/ZT0000000001/in.jpg"));
    }

    /** The home's 投诉工单, the open complaint's 去处理 there, and the process screen it opens. */
    private CommunityComplianProcessActivity openComplaint() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null && find(home.getWindow().getDecorView(), "投诉工单") != null);
        ((View) find(home.getWindow().getDecorView(), "投诉工单").getParent()).performClick();
        Intent complaints = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityComplianWorkorderActivity.class.getName(),
                app.getPackageManager().resolveActivity(complaints, 0).activityInfo.name);
        Activity list = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class, complaints).setup().get();
        await(() -> find(list.getWindow().getDecorView(), "去处理") != null);
        find(list.getWindow().getDecorView(), "去处理").performClick();
        // The process screen is started for a result, so it is taken from the started-for-result
        // record.
        Intent process = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CommunityComplianProcessActivity.class.getName(),
                app.getPackageManager().resolveActivity(process, 0).activityInfo.name);
        CommunityComplianProcessActivity screen = Robolectric.buildActivity(CommunityComplianProcessActivity.class, process).setup().get();
        await(() -> true);
        return screen;
    }

    /** A photo in the album: a small JPEG file. */
    private String photo() throws Exception {
        // A 40x30 single-colour bitmap saved as JPEG at quality 90 to a fixed cache file, which
        // each call overwrites.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(app.getCacheDir(), "album-1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static byte[] get(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Requiring 200 before reading makes a missing upload fail here, with its status, rather
        // than while reading the stream.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
