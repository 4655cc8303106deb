/*
 * Runs the album picker end to end, starting from the home screen's complaint list, against a
 * local StationServer and a fake media store. setUp starts the server, signs in and waits for a
 * valid session, grants read access to storage, and registers DeviceImages as the provider for
 * MediaStore.AUTHORITY. image writes a JPEG file and inserts its row into DeviceImages. The test
 * then walks the flow: tapAddPhoto starts ImageBucketActivity, layOut and check tick tiles in its
 * grid, and confirm reads the picker's result. The screen's shadow receives that result back, so
 * the photo slots can be checked.
 */
package com.milavan.station.ui;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.ui.activity.CommunityComplianProcessActivity;
import com.milavan.station.ui.activity.CommunityComplianWorkorderActivity;
import com.milavan.station.widgets.album.ImageBucketActivity;
import com.milavan.station.widgets.album.PhotoLimitGalleryActivity;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import server.StationData;
import server.StationServer;

/**
 * The album picker as the complaint screen (去处理) opens it: its add-photo button goes to
 * http://milavan.com/image_bucket, the picker lists the device's images, the pictures checked there
 * come back under "all_path" and the screen shows them; no more than the room left can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // Sign-in completes asynchronously, so the test polls until the session is valid before
        // any screen that needs a signed-in user is opened.
        await(CnmcLogin::checkSessionValid);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Any media-store query or insert from the app or the picker goes to the DeviceImages
        // instance registered here under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    /**
     * One test: a second Application in this sandbox can't set Glide's view tag once the picker's
     * pictures have been loaded.
     */
    @Test
    public void theAlbumGivesBackThePicturesCheckedUpToTheRoomLeft() throws Exception {
        CommunityComplianProcessActivity screen = openComplaint();

        // no images on the device: only the camera tile, and nothing comes back
        ShadowActivity.IntentForResult request = tapAddPhoto(screen);
        // The picker is built from the exact Intent the screen asked for, so it gets the extras
        // the screen set.
        ImageBucketActivity empty = Robolectric.buildActivity(ImageBucketActivity.class, request.intent).setup().get();
        // With no rows in DeviceImages, the adapter holds one item, the camera tile.
        assertEquals(1, layOut(empty).getAdapter().getCount());
        // The confirm label counts checked pictures against the room left: 0 checked out of 3.
        Intent result = confirm(empty, "确定(0/3)");
        assertEquals(0, result.getStringArrayExtra("all_path").length);
        // The picker's result is handed back as if it had finished. With an empty all_path, the
        // first photo slot stays hidden.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertFalse(screen.findViewById(R.id.st_community_complain_process_image_1).isShown());

        // two images: the camera tile, then the two pictures; both checked come back and show
        String first = image("album-1.jpg", 1);
        // Modified times 1 and 2 give the two rows different DATE_MODIFIED values. Both rows use
        // the same bucket.
        String second = image("album-2.jpg", 2);
        request = tapAddPhoto(screen);
        ImageBucketActivity album = Robolectric.buildActivity(ImageBucketActivity.class, request.intent).setup().get();
        // Three items: the camera tile at position 0, then one tile for each picture.
        assertEquals(3, layOut(album).getAdapter().getCount());
        check(album, 1);
        check(album, 2);
        result = confirm(album, "确定(2/3)");
        // The paths are compared as sets, because this assertion does not fix the order of the
        // returned array.
        assertEquals(new HashSet<>(Arrays.asList(first, second)),
                new HashSet<>(Arrays.asList(result.getStringArrayExtra("all_path"))));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.st_community_complain_process_image_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.st_community_complain_process_image_2).getVisibility());
        // Two pictures fill slots 1 and 2. Slot 3 stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.st_community_complain_process_image_3).getVisibility());

        // two photos kept: room for one more, a second check is refused
        ImageBucketActivity again = Robolectric.buildActivity(ImageBucketActivity.class, tapAddPhoto(screen).intent).setup().get();
        // With two photos already kept, the picker is opened with room for one. Its grid is laid
        // out before any tile is tapped.
        layOut(again);
        check(again, 1);
        // The second check goes past the room of one, so it is refused with the toast shown below
        // instead of being ticked.
        check(again, 2);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "最多上传3张图片"));
        // a picture opens the checked one, where it is dropped; then the other one is checked
        GridView grid = layOut(again);
        // An item click on tile 1, the one checked, starts the preview of the checked pictures for
        // a result.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        ShadowActivity.IntentForResult preview = shadowOf(again).getNextStartedActivityForResult();
        ActivityController<PhotoLimitGalleryActivity> shown = Robolectric.buildActivity(PhotoLimitGalleryActivity.class, preview.intent).setup();
        PhotoLimitGalleryActivity checked = shown.get();
        // "1/1" shows one checked picture is being previewed.
        assertNotNull(find(checked.getWindow().getDecorView(), "1/1"));
        View delete = find(checked.getWindow().getDecorView(), "删除");
        // The text view found by its label may not hold the click listener, so the loop climbs
        // parents until it reaches the view that does.
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        assertTrue(checked.isFinishing());
        // The gallery is taken through pause, stop and destroy, as a closed screen would be,
        // before its result is passed on.
        shown.pause().stop().destroy();
        // The gallery's result code and Intent go back to the picker, which drops the unchecked
        // picture.
        shadowOf(again).receiveResult(preview.intent, shadowOf(checked).getResultCode(), shadowOf(checked).getResultIntent());
        // The drop freed the room, so tile 2 can now be checked.
        check(again, 2);
        // The label reads 1 of 1. The returned path shows that the tile at position 2 holds
        // album-1.jpg.
        assertArrayEquals(new String[]{first}, confirm(again, "确定(1/1)").getStringArrayExtra("all_path"));
    }

    /** The home's 投诉工单, the open complaint's 去处理 there, and the process screen it opens. */
    private CommunityComplianProcessActivity openComplaint() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        // The home screen fills in after station info loads, so the test waits until both that
        // info and the 投诉工单 entry exist.
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null && find(home.getWindow().getDecorView(), "投诉工单") != null);
        ((View) find(home.getWindow().getDecorView(), "投诉工单").getParent()).performClick();
        // The home's navigation is read from the application's shadow, not the activity's.
        Intent complaints = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class, complaints).setup().get();
        await(() -> find(list.getWindow().getDecorView(), "去处理") != null);
        find(list.getWindow().getDecorView(), "去处理").performClick();
        // The list opens the process screen for a result, so the Intent comes from the
        // result-request queue.
        Intent process = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CommunityComplianProcessActivity.class, process).setup().get();
    }

    /** The screen's add-photo button: the album route must name the picker. */
    private ShadowActivity.IntentForResult tapAddPhoto(CommunityComplianProcessActivity screen) {
        screen.findViewById(R.id.st_community_complain_process_image_start).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // 10001 is the request code this screen uses for the album. Its result comes back under
        // the same code.
        assertEquals(10001, request.requestCode);
        assertEquals(ImageBucketActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static GridView layOut(Activity activity) {
        // Robolectric does not lay views out by itself. The decor is measured and laid out at a
        // fixed 1080x1920 so the grid creates its children.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Idling the main looper runs work the adapter posted. Without this, getChildAt could
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is found again on each call, so callers always get the current laid-out
        // instance.
        return activity.findViewById(R.id.grid_bucket);
    }

    /** Taps the check box of the grid's tile at this position. */
    private static void check(Activity album, int position) {
        GridView grid = layOut(album);
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible one. For example, position 2 with first visible 0 gives child 2.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.cb_pic_chk).performClick();
    }

    /** Taps the title's confirm, which shows this count, and answers the picker's result. */
    private static Intent confirm(Activity album, String count) {
        ((View) find(album.getWindow().getDecorView(), count).getParent()).performClick();
        // Confirm must finish the picker with RESULT_OK. The result Intent it set is what carries
        // all_path.
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        return shadowOf(album).getResultIntent();
    }

    /** A picture on the device: a small JPEG file, entered in the media store. */
    private String image(String name, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid fill gives the 40x30 bitmap real pixels to compress.
        bitmap.eraseColor(0xff3366cc);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the file before the row is inserted, so the picker reads a
            // complete JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        // These keys match the columns of the DeviceImages table. DATA holds the path the picker
        // later returns.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_ID, 1);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // The insert is routed through the registered authority into DeviceImages.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** The device's media store for the test: its images table in an in-memory database. */
    public static class DeviceImages extends ContentProvider {
        /**
         * This database is created in onCreate and lives only as long as this provider instance.
         */
        private SQLiteDatabase database;

        @Override
        public boolean onCreate() {
            // Passing null to create gives an in-memory SQLite database, so no file is left
            // between runs.
            database = SQLiteDatabase.create(null);
            // The columns are the MediaStore names the test puts in its ContentValues: _data,
            // bucket_id, bucket_display_name and date_modified.
            database.execSQL("create table images (_id integer primary key, _data text, bucket_id integer,"
                    + " bucket_display_name text, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored. Every query reads the one images table, with the caller's
            // projection, selection and sort order.
            return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI. If SQLite's insert fails, it returns -1 and
            // that value is appended instead.
            return Uri.withAppendedPath(uri, String.valueOf(database.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes touch nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates touch nothing and report zero rows.
            return 0;
        }
    }
}
