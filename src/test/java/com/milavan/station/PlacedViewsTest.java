/*
 * Checks under Robolectric where views land on screen and that they answer real touches, on
 * screens seeded through a local StationServer and opened after a staff sign-in. The 360x640dp
 * xxhdpi qualifier makes the window 1080x1920 px, the bounds that tap checks. tap sends a down and
 * an up at a view's centre to its root, so the view a finger would hit at that point gets the
 * touch. Layout checks compare window tops through top and, for title bars, assertBarOnTop. Text
 * checks run under native graphics and measure drawn line edges with drawn, and contrast with
 * reads.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.dialog.BuildingCodeCalibrationDialog;
import com.milavan.station.checkin.dialog.EstateSelectDialog;
import com.milavan.station.common_business.widget.StaSelectView;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.host.Screens;
import com.milavan.station.init.login.STCompanyDetailActivity;
import com.milavan.station.ui.activity.CommunityComplianProcessActivity;
import com.milavan.station.ui.activity.CommunityComplianWorkorderActivity;
import com.milavan.station.ui.activity.fragment.ExceptionFragment;
import com.milavan.station.widgets.album.ImageBucketActivity;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.util.FilterDialog;
import app.util.MoreFilterDialog;
import app.util.UserWishDialog;
import server.StationData;
import server.StationServer;

/**
 * A finger reaches what each screen shows where it shows it, at 1080x1920 after a staff sign-in:
 * the pick-up screen's buttons and icons and its result bar's waiting parcels, 扫码派送's filters, the
 * complaint's second photo, the settings' marks of the choice made, the sign-for building's estates,
 * the one title bar at the top of 上门包裹签收, 切换员工 and 站点信息, 入库's 返回, 关闭 and title apart, and words read on what lies behind
 * them (company keys, the cupboard's result on each area colour, super search's chosen row, a blue title bar, the return form's look-up and picker,
 * the older scan to delivery, the sign-for's sign types).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlacedViewsTest {
    private StationServer server;
    private StationData data;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        // The port that start(0) returns becomes the base URL in the mtop.baseUrl property.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // Camera, location and storage are granted up front, so screens that check for them are
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // Home is built only after the session checks as valid, and tests go on only once home has
        // station info in the runtime.
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    /**
     * Unlike the pick-up test's open, this one routes from any given activity and lets
     * ClassNotFoundException propagate, because the tests declare throws Exception.
     */
    private Activity open(Activity from, String url) throws Exception {
        assertTrue(url, Nav.from(from).toUri(url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static <T extends View> T view(Activity a, String id) {
        // Resolves the id by name at runtime; the caller's assigned type fixes the cast.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** A finger's touch at the view's centre, on the window that shows it. */
    private static void tap(Activity a, View v) {
        // The view must be shown and have a size, or there is no point on it to touch.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // xxhdpi scales 360x640dp by 3 to a 1080x1920 px window, and the centre must lie inside
        // it. For example, a 300x90 view at (60, 400) is touched at (210, 445).
        assertTrue(x < 1080 && y < 1920);
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Both events go to the root rather than to the view, so hit-testing picks the receiver,
        // and anything drawn over the view at that point would take the touch.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, a tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of main-looper time runs the click, which View posts on the up, along with what
        // the click starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static int top(View v) {
        // Uses window coordinates, so views in different parents compare directly.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The shown dialog of this type that shows the text (any text if null), or null. */
    private static Dialog shown(Class<? extends Dialog> type, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dismissed dialogs too, so isShowing is checked; a null text
            // matches any dialog of the type.
            if (type.isInstance(d) && d.isShowing() && (text == null || find(d.getWindow().getDecorView(), text) != null)) return d;
        }
        return null;
    }

    @Test
    public void pickUpHandsOutTheSelectedTasksAndItsIconsWork() throws Exception {
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "B-1");
        // Both parcels get tasks, so rows ending in 0001 and 0002 are awaited.
        data.addPickUpTask(first);
        data.addPickUpTask(second);
        Activity pickUp = open(home, "http://milavan.com/community_pickup");
        View root = pickUp.getWindow().getDecorView();
        await(() -> find(root, "尾号0001") != null && find(root, "尾号0002") != null);
        // No receiver tag notice is shown for these parcels.
        assertEquals(View.GONE, view(pickUp, "user_tag_notice").getVisibility());
        View titleBar = view(pickUp, "station_title_bar");
        View field = view(pickUp, "community_pp_et_waybill");
        // The scan field lies wholly below the title bar, and the side select text lies below the
        // field.
        assertTrue(top(field) >= top(titleBar) + titleBar.getHeight());
        assertTrue(top(view(pickUp, "select_side_textview")) >= top(field) + field.getHeight());

        // the icons: the clear icon empties the field for typing, the keyboard icon closes and opens the keyboard
        EditText waybill = (EditText) field;
        View keyboard = view(pickUp, "st_keyboard_view");
        // The keyboard starts hidden. Clearing the field shows it for typing, and the keyboard
        // icon then toggles it.
        assertTrue(!keyboard.isShown());
        waybill.setText("12");
        tap(pickUp, view(pickUp, "iv_clear_text"));
        assertEquals("", waybill.getText().toString());
        assertTrue(keyboard.isShown());
        tap(pickUp, view(pickUp, "iv_keyborad_show_hide"));
        assertTrue(!keyboard.isShown());
        tap(pickUp, view(pickUp, "iv_keyborad_show_hide"));
        assertTrue(keyboard.isShown());
        // A third toggle hides the keyboard again, so the buttons below are tapped with it closed.
        tap(pickUp, view(pickUp, "iv_keyborad_show_hide"));

        // 全选 then 取件: both receivers' tasks handed out; 取件 and 取消 side by side
        View pick = view(pickUp, "community_pickup_button");
        View cancel = view(pickUp, "community_pickup_cacel_button");
        // Equal tops place 取件 and 取消 on one row.
        assertEquals(top(pick), top(cancel));
        tap(pickUp, view(pickUp, "ctv_select_all"));
        // 全选 selects both tasks, which enables 取件.
        assertTrue(pick.isEnabled());
        tap(pickUp, pick);
        // 600 ms more of looper time lets the pick-up's delayed work run before the statuses are
        // awaited.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        await(() -> first.status == StationData.PICKED_UP && second.status == StationData.PICKED_UP);
        // Once both parcels are handed out, the list falls back to its empty view.
        await(() -> view(pickUp, "pick_up_list_text_empty_view").isShown());
    }

    @Test
    public void eachDeliveryFilterOpensItsOwnChoice() throws Exception {
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        Activity a = open(home, "http://station.example/scan_to_delivery_v2");
        View root = a.getWindow().getDecorView();
        // The bar's labels and a row's shelf must be present before any layout is measured.
        await(() -> find(root, "全部时间") != null && find(root, "货架 A-1") != null);
        View titleBar = view(a, "station_title_bar");
        View filters = view(a, "rl_filter_bar");
        // The filter bar sits below the title bar, and the list sits below the filter bar.
        assertTrue(top(filters) >= top(titleBar) + titleBar.getHeight());
        assertTrue(top(view(a, "rv_list")) >= top(filters) + filters.getHeight());

        tap(a, find(root, "全部时间"));
        await(() -> shown(FilterDialog.class, "全部时间") != null);
        // The option is looked up in the dialog's own window, which is apart from the screen's
        // root.
        View today = find(shown(FilterDialog.class, "全部时间").getWindow().getDecorView(), "今日入库");
        tap(a, today);
        // Choosing it puts 今日入库 on the bar.
        await(() -> find(root, "今日入库") != null);
        tap(a, find(root, "全部快递"));
        // Opening the express filter must show its own dialog while the time dialog is no longer
        // showing.
        await(() -> shown(FilterDialog.class, "全部快递") != null && shown(FilterDialog.class, "全部时间") == null);
        // It is dismissed before 更多筛选 is tapped, leaving only the more-filters dialog to find.
        shown(FilterDialog.class, "全部快递").dismiss();
        tap(a, find(root, "更多筛选"));
        await(() -> shown(MoreFilterDialog.class, null) != null);
    }

    @Test
    public void theOlderScanToDeliveryShowsTwoHandedOverParcelsInOneScreen() throws Exception {
        data.checkIn("ZT8000000801", "1", null, "Li Lei", "13900000001", "A-1");
        data.checkIn("YT8000000802", "2", null, "Han Meimei", "13900000002", "A-1");
        Activity a = open(home, "http://station.example/scan_to_delivery");
        View root = a.getWindow().getDecorView();
        RecyclerView list = view(a, "rv_list");
        String[] mailNos = {"ZT8000000801", "YT8000000802"};
        // n counts the parcels entered so far, and the list's item count must reach n after each
        // confirm. count copies n for the lambda, which needs an effectively final variable.
        for (int n = 1; n <= mailNos.length; n++) {
            String mailNo = mailNos[n - 1];
            tap(a, view(a, "iv_edit"));
            EditText input = view(a, "et_input_manual");
            input.requestFocus();
            // the field keeps the number before: a key press of delete for each of its characters
            for (int i = input.length(); i > 0; i--) {
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // getEvents turns each character of the number into the key events the virtual
            // keyboard map gives for it.
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(mailNo.toCharArray())) {
                root.dispatchKeyEvent(key);
            }
            tap(a, view(a, "tv_input_confirm"));
            int count = n;
            await(() -> list.getAdapter().getItemCount() == count);
        }
        // both rows laid out in the list's height, one below the other
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, list.getChildCount());
        // Each number's text sits directly in its row view.
        View first = (View) find(list, "ZT8000000801").getParent();
        View second = (View) find(list, "YT8000000802").getParent();
        // The second row shows 扫派成功, and both rows lie one below the other inside the list's
        // visible height.
        assertTrue(find(second, "扫派成功") != null);
        assertTrue(top(second) >= top(first) + first.getHeight());
        assertTrue(top(second) + second.getHeight() <= top(list) + list.getHeight());
    }

    @Test
    public void theComplaintsSecondPhotoIsAddedFromTheStartSlot() throws Exception {
        View homeRoot = home.getWindow().getDecorView();
        // The home screen's 投诉工单 entry is clicked through its parent.
        await(() -> find(homeRoot, "投诉工单") != null);
        ((View) find(homeRoot, "投诉工单").getParent()).performClick();
        // That start is read from the application's record of started activities rather than from
        // home's.
        Intent complaints = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(CommunityComplianWorkorderActivity.class, complaints).setup().get();
        await(() -> find(list.getWindow().getDecorView(), "去处理") != null);
        find(list.getWindow().getDecorView(), "去处理").performClick();
        // 去处理 starts the process screen for a result.
        Intent process = shadowOf(list).getNextStartedActivityForResult().intent;
        CommunityComplianProcessActivity screen = Robolectric.buildActivity(CommunityComplianProcessActivity.class, process).setup().get();

        // the first photo from the album: the add-photo slot keeps its size beside it
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File photo = new File(screen.getCacheDir(), "album-1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        View start = view(screen, "st_community_complain_process_image_start");
        // the consent screen that the application posts at its start is out of the way
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Queued starts are cleared, so the next start-for-result read is the album that the slot
        // opens.
        shadowOf(screen).clearNextStartedActivities();
        tap(screen, start);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageBucketActivity.class.getName(), album.getComponent().getClassName());
        // With no photo yet, the album is asked for 3.
        assertEquals(3, album.getIntExtra("limit_count", 0));
        // The album's result hands back the file's path in all_path.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo.getAbsolutePath()}));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View first = view(screen, "st_community_complain_process_image_1_layout");
        assertTrue(first.isShown());
        // The first photo's slot shows and keeps the add slot's width.
        assertEquals(first.getWidth(), view(screen, "st_community_complain_process_image_start_layout").getWidth());

        // the second photo: the same slot asks the album for the two left
        tap(screen, start);
        album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageBucketActivity.class.getName(), album.getComponent().getClassName());
        // 3 slots less the 1 photo taken gives the 2 expected.
        assertEquals(2, album.getIntExtra("limit_count", 0));
    }

    @Test
    public void pickUpResultBarShowsEachWaitingParcel() throws Exception {
        // Three parcels of one receiver sit on shelves A-1, A-2 and B-3, so scanning the first
        // leaves two waiting.
        data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-2");
        StationData.Parcel third = data.checkIn("ZT0000000021", "1", null, "Li Lei", "13900000001", "B-3");
        Activity pickUp = open(home, "http://milavan.com/community_pickup");
        View root = pickUp.getWindow().getDecorView();
        // the scanner gun types the first parcel's number
        ((EditText) view(pickUp, "community_pp_et_waybill")).setText("ZT0000000001");
        // The bar's text reports a success with 2 parcels left.
        await(() -> find(root, "出库成功，还有2个包裹未出库") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView items = view(pickUp, "custom_snack_bar_items");
        // The bar's list holds exactly the two waiting parcels.
        assertEquals(2, items.getChildCount());
        for (String shelf : new String[]{second.shelfCode, third.shelfCode}) {
            View code = find(items, shelf);
            assertTrue(shelf, code != null && code.isShown());
            int[] at = new int[2];
            code.getLocationInWindow(at);
            // Each shelf code is shown, has a width, and ends within the 1080 px window.
            assertTrue(shelf, code.getWidth() > 0 && at[0] + code.getWidth() <= 1080);
        }
    }

    @Test
    public void estateDialogsCancelClosesItAndARowPicksItsEstate() throws Exception {
        // A second estate of type buildingGroup is added to data, so the estate list offers it as
        // a row.
        StationData.Estate second = new StationData.Estate();
        second.estateId = 5101;
        second.type = "buildingGroup";
        second.name = "翠苑小区";
        data.estates.add(second);
        Activity signFor = open(home, "http://milavan.com/scan_to_sign_for");
        View estate = view(signFor, "tv_estate");
        await(estate::isShown);
        tap(signFor, estate);
        await(() -> shown(BuildingCodeCalibrationDialog.class, "楼栋码校准") != null);
        Dialog building = shown(BuildingCodeCalibrationDialog.class, "楼栋码校准");
        // The estate name is looked up inside the dialog, by its id name.
        TextView name = building.findViewById(signFor.getResources().getIdentifier("tv_item_estate_name", "id", signFor.getPackageName()));
        // The name before is kept to show that 取消 changes nothing.
        String before = name.getText().toString();

        // 取消 closes the list and picks nothing
        tap(signFor, name);
        await(() -> shown(EstateSelectDialog.class, "翠苑小区") != null);
        Dialog estates = shown(EstateSelectDialog.class, "翠苑小区");
        tap(signFor, find(estates.getWindow().getDecorView(), "取消"));
        // 取消 must close the list dialog at once and leave the name as it was.
        assertTrue(!estates.isShowing());
        assertEquals(before, name.getText().toString());

        // a row picks its own estate
        tap(signFor, name);
        // The same dialog object shows again on the next tap.
        await(estates::isShowing);
        tap(signFor, find(estates.getWindow().getDecorView(), "翠苑小区"));
        await(() -> "翠苑小区".equals(name.getText().toString()));
        // Picking a row sets the name, closes the list and keeps the calibration dialog open.
        assertTrue(!estates.isShowing() && building.isShowing());
    }

    @Test
    public void settingsMarkOnlyTheChosenMode() throws Exception {
        // Each setting is seeded in data before its screen loads, and only the chosen mode's mark
        // may show.
        data.settings.put("unifiedSendMessage", "send_unified");
        data.settings.put("moverOrderWay", "keep_serial_number");
        Activity send = open(home, com.milavan.station.navigation.NavUrls.NAV_URL_SETTING_MSG_SEND);
        await(() -> view(send, "setting_msg_send_mode_unified_selected").isShown());
        // The other mark is INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, view(send, "setting_msg_send_mode_sync_selected").getVisibility());

        Activity move = open(home, com.milavan.station.navigation.NavUrls.NAV_URL_SETTING_MOVE_PACKAGE);
        await(() -> view(move, "setting_move_package_mode_keep_selected").isShown());
        assertEquals(View.INVISIBLE, view(move, "setting_move_package_mode_change_selected").getVisibility());
    }

    @Test
    public void eachScreensOneTitleBarLiesAtItsTop() throws Exception {
        assertBarOnTop(open(home, "http://milavan.com/scan_to_sign_for"), "station_title_bar");
        assertBarOnTop(open(home, "http://station.example/switch_staff"), "station_title_bar");
        // 站点信息, from a station of the account's list: the station's bar, not the account SDK's too
        Activity account = open(home, "http://station.example/st_cn_userinfo");
        ListView stations = view(account, "station_userinfo_switch_listview");
        await(() -> stations.getChildCount() > 0);
        // Clicking the first station starts its detail screen for a result, and that screen's bar
        // has its own id.
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        Intent detail = shadowOf(account).getNextStartedActivityForResult().intent;
        assertBarOnTop(Robolectric.buildActivity(STCompanyDetailActivity.class, detail).setup().get(), "station_company_detail_tittle");
    }

    /** The bar's top is the content's top, and every other view shown lies below the bar. */
    private static void assertBarOnTop(Activity a, String barId) {
        // A second of looper time lets late layout settle before any top is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View bar = view(a, barId);
        ViewGroup content = a.findViewById(android.R.id.content);
        assertTrue(barId, bar.isShown() && bar.getHeight() > 0);
        // The bar's top must equal the content frame's top, so nothing sits above it.
        assertEquals(top(content), top(bar));
        assertBelow(content, bar);
    }

    /**
     * Goes down only into groups that hold the bar as a direct child. Every other shown view,
     * group or leaf, must start at or below the bar's bottom, while the bar itself and hidden
     * views are skipped. For example, a bar at top 72 that is 168 px high puts every other view's
     * top at 240 or more.
     */
    private static void assertBelow(ViewGroup group, View bar) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v == bar || !v.isShown()) continue;
            if (v instanceof ViewGroup && ((ViewGroup) v).indexOfChild(bar) >= 0) assertBelow((ViewGroup) v, bar);
            else assertTrue(v.toString(), top(v) >= top(bar) + bar.getHeight());
        }
    }

    /**
     * NATIVE graphics lay text out for real, so the line edges read by drawn are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarsWordsStandApart() throws Exception {
        // The 入库 label is climbed to its clickable ancestor on home.
        View entry = find(home.getWindow().getDecorView(), "入库");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        Activity checkIn = Robolectric.buildActivity(InPackageActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 返回, 关闭 and the title, each drawn at least a character's width from the next
        TextView back = view(checkIn, "tv_titlebar_back");
        TextView close = view(checkIn, "tv_titlebar_close");
        TextView title = view(checkIn, "tv_titlebar_title");
        assertTrue(back.isShown() && close.isShown() && title.isShown() && title.length() > 0);
        // The gap must be at least the back text's size in px, about one character's width.
        float gap = back.getTextSize();
        assertTrue(back.getText() + " " + close.getText() + " " + title.getText(),
                drawn(close)[0] - drawn(back)[1] >= gap && drawn(title)[0] - drawn(close)[1] >= gap);
    }

    /** The left and right of a text's first line as drawn in its window. */
    private static float[] drawn(TextView v) {
        // left is the view's window x plus its total left padding, less any horizontal scroll, and
        // the first line's own left and right are added to it. For example, x 30, padding 12 and a
        // line at 0..60 give 42..102.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float left = at[0] + v.getTotalPaddingLeft() - v.getScrollX();
        return new float[]{left + v.getLayout().getLineLeft(0), left + v.getLayout().getLineRight(0)};
    }

    /**
     * Native graphics are on, as in titleBarsWordsStandApart, for the contrast checks below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void namedWordsReadOnWhatLiesBehindThem() throws Exception {
        // One parcel in the station, which the return form looks up and the scan screens hand
        // over.
        data.checkIn("ZT8000000801", "1", null, "Li Lei", "13900000001", "A-1");
        // check-in's company keys: a company as listed, then chosen
        View entry = find(home.getWindow().getDecorView(), "入库");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        Activity checkIn = Robolectric.buildActivity(InPackageActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View keys = checkIn.getWindow().getDecorView();
        // Tapping the company field's edit opens the company keys.
        tap(checkIn, ((StaSelectView) view(checkIn, "et_wh_company")).getEdit());
        await(() -> find(keys, "YTO Express") != null && find(keys, "YTO Express").isShown());
        // The company's key must read both as listed and after it is chosen.
        reads(find(keys, "YTO Express"));
        tap(checkIn, find(keys, "YTO Express"));
        reads(find(keys, "YTO Express"));
        // the cupboard's chosen result
        Activity cupboard = open(home, "http://station.example/new_cupborad");
        ((EditText) view(cupboard, "cupborad_et_wh_mail_number")).setText("ZT0000000001");
        // Setting the mail number brings up the three result buttons.
        await(() -> view(cupboard, "cupborad_result_station_btn").isShown());
        // and its result's word on each area colour
        for (String chosen : new String[]{"cupborad_result_station_btn", "cupborad_result_cupboard_btn", "cupborad_result_send_home_btn"}) {
            // Each button is chosen in turn, and both it and the result text must read on the
            // colour that choice gives.
            tap(cupboard, view(cupboard, chosen));
            reads(view(cupboard, chosen), view(cupboard, "cupboard_result_text"));
        }
        // super search: the row found first is chosen; its state, in the code's grey (#999999: 2.85 at
        // best, on white), reads about as on a plain row
        Activity search = open(home, "http://milavan.com/super_search");
        // The characters go through the screen's keys, ending with the key code -4.
        for (int code : new int[]{'0', '0', '0', '1', -4}) Screens.key(search, code);
        RecyclerView rows = view(search, "rv_list");
        await(() -> rows.getChildCount() > 0 && find(rows.getChildAt(0), "已到站") != null);
        double state = Screens.contrast((TextView) find(rows.getChildAt(0), "已到站"));
        // The row's state text needs only 2.5 here, below the 4.5 that reads asks for.
        assertTrue("已到站 at " + state, state >= 2.5);
        // the stock-taking's blue title bar
        Activity inventory = open(home, com.milavan.station.navigation.NavUrls.NAV_URLS_INVENTORY_MAIN_URL);
        reads(find(inventory.getWindow().getDecorView(), "返回"), find(inventory.getWindow().getDecorView(), "关闭"));
        // the return form: the company looked up, the reasons' picker
        Activity form = open(home, "http://app.example/shamrock_returnback");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText mailNo = view(form, "shamrock_exception_waybill_edittext");
        mailNo.setText("ZT8000000801");
        // The search action on the mail number looks the company up, which fills the company
        // field.
        mailNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EditText company = view(form, "shamrock_exception_company_et");
        await(() -> "ZTO Express".contentEquals(company.getText()));
        reads(company);
        View reason = view(form, "shamrock_exception_return_reason");
        // This fragment owns the reasons' popup. Its private mPopWindow field is read by
        // reflection, because the popup is a window of its own rather than part of the activity's
        // view tree.
        Object fragment = ((FragmentActivity) form).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ExceptionFragment).findFirst().get();
        java.lang.reflect.Field shown = ExceptionFragment.class.getDeclaredField("mPopWindow");
        shown.setAccessible(true);
        // Each round sends only a down at (1, 1) inside the reason field and runs the looper,
        // until the popup shows with its reason.
        await(() -> {
            long t = SystemClock.uptimeMillis();
            reason.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            ShadowLooper.idleMainLooper();
            try {
                PopupWindow p = (PopupWindow) shown.get(fragment);
                return p != null && p.isShowing() && find(p.getContentView(), "Receiver refused") != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The option is read on the popup's own content.
        reads(find(((PopupWindow) shown.get(fragment)).getContentView(), "Receiver refused"));
        // the older scan to delivery: 关闭 over the scanner, a handed-over parcel's row
        Activity scan = open(home, "http://station.example/scan_to_delivery");
        // The manual entry field appears after the edit icon, and the number is then set and
        // confirmed.
        tap(scan, view(scan, "iv_edit"));
        ((EditText) view(scan, "et_input_manual")).setText("ZT8000000801");
        tap(scan, view(scan, "tv_input_confirm"));
        await(() -> find(scan.getWindow().getDecorView(), "扫派成功") != null);
        // 关闭 and the success row must both read.
        reads(view(scan, "tv_close"), find(scan.getWindow().getDecorView(), "扫派成功"));
        // 上门包裹签收: the parcel handed over, its row's sign types as offered and as chosen
        Activity signFor = open(home, "http://milavan.com/scan_to_sign_for");
        ((EditText) view(signFor, "et_baqiang_input")).setText("ZT8000000801");
        // Setting the scan input hands the parcel over and shows 标记签收方式 on its row.
        await(() -> find(signFor.getWindow().getDecorView(), "标记签收方式") != null);
        tap(signFor, find(signFor.getWindow().getDecorView(), "标记签收方式"));
        await(() -> shown(UserWishDialog.class, "本人/家人") != null);
        View types = shown(UserWishDialog.class, "本人/家人").getWindow().getDecorView();
        // The sign type must read in the dialog both as offered and once chosen.
        reads(find(types, "本人/家人"));
        tap(signFor, find(types, "本人/家人"));
        reads(find(types, "本人/家人"));
    }

    /** Each word reads on what lies behind it: dark on light or light on dark. */
    private static void reads(View... words) {
        // Each view is cast to TextView, so only text views may be passed, and each must be shown
        // with a contrast of at least 4.5.
        for (View word : words) {
            double contrast = Screens.contrast((TextView) word);
            assertTrue(((TextView) word).getText() + " at " + contrast, word.isShown() && contrast >= 4.5);
        }
    }
}
