package com.milavan.station.supersearch;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.standard.request.SearchOrderV2;
import com.taobao.login4android.login.LoginController;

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

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.util.RequestCallback;
import server.StationData;
import server.StationServer;

/**
 * The super search: a mobile's last four digits find the receiver's parcels whatever their state,
 * a pick-up code finds its parcel, and a keyword that matches nothing finds nothing. On the screens,
 * at 1080x1920 px, by a finger on the app's keys: the super search's keys lie uncovered at open and
 * its 搜索 key shows the rows or 无结果; the AI assistant's guide mask takes taps, its 搜索 key searches, and its history shows
 * the searches side by side above the questions, which keep their room beside the keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSearchTest {
    private StationServer server;
    private MultiPackageModel answer;
    private boolean answered;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
        // Host: the tests start the app again in one process, and Glide takes its tag id only before its first load
        Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        tagUsed.setAccessible(true);
        tagUsed.setBoolean(null, false);
    }

    /** Searches as the super search screen sends it. */
    private List<MultiPackageItemDTO> search(String keyword) throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        map.put("keyWord", keyword);
        answered = false;
        answer = null;
        RequestCallback<MultiPackageModel> callback = (success, model, ext, message) -> {
            answer = success ? model : null;
            answered = true;
        };
        new SearchOrderV2().request(map, callback);
        await(() -> answered);
        return answer.getOrderList();
    }

    @Test
    public void mobileTailAndPickUpCodeFindTheParcels() throws Exception {
        StationData d = server.getData();
        StationData.Parcel first = d.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        d.pickUp(first);
        StationData.Parcel second = d.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");

        List<MultiPackageItemDTO> found = search("0001");
        assertEquals(List.of("ZT0000000011", "ZT0000000001"), found.stream().map(MultiPackageItemDTO::getMailNo).collect(Collectors.toList()));
        assertEquals(StationData.IN_STATION, found.get(0).getPackageStatus().getStatus());
        assertEquals("pick", found.get(0).getOperation().get(0).getCode());
        assertTrue(found.get(1).getOperation().isEmpty());

        assertEquals(second.stationOrderCode, search(second.shelfCode).get(0).getStationOrderCode());
        assertTrue(search("9999").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedTailAndTheSearchKeyShowTheRows() throws Exception {
        StationData d = server.getData();
        d.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        d.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        Activity search = open("http://milavan.com/super_search");
        KeyboardView keys = view(search, "keyboard_super_search");
        // at open no view lies over the keys
        Rect keysAt = place(keys);
        assertTrue(keys.isShown() && keysAt.bottom <= 1920);
        assertFalse(view(search, "keyboard_function").isShown());
        over(search.findViewById(android.R.id.content), keys, keysAt);

        View rows = view(search, "rv_list");
        TextView tips = view(search, "tv_empty_tips");
        for (String[] typed : new String[][]{{"0001", "ZT0000000001 ZTO Express"}, {"0002", "YT0000000002 YTO Express"}, {"9999", null}}) {
            if (!keys.isShown()) {
                // the rows shown, the function bar's 键盘 brings the keys back
                Thread.sleep(650);
                tap(find(view(search, "keyboard_function"), "键盘"));
                assertTrue(keys.isShown() && !view(search, "keyboard_function").isShown());
            }
            while (((TextView) view(search, "et_input")).length() > 0) key(keys, -5);
            for (char c : typed[0].toCharArray()) key(keys, c);
            assertEquals(typed[0], ((TextView) view(search, "et_input")).getText().toString());
            key(keys, -4);
            if (typed[1] != null) {
                await(() -> rows.isShown() && find(rows, typed[1]) != null);
            } else {
                await(() -> tips.isShown() && "无结果".contentEquals(tips.getText()));
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void assistantsSearchKeySearchesAndShowsTheHistorySideBySide() throws Exception {
        StationData d = server.getData();
        d.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        d.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        Activity assistant = open("http://milavan.com/ai_assistant");
        // the first time its guide shows over a drawn mask on the whole page, which takes a finger's tap: the page stays
        View cover = view(assistant, "v_ai_guide_cover");
        await(cover::isShown);
        Rect coverAt = place(cover);
        assertTrue(coverAt.toString(), cover.getBackground().getAlpha() > 0 && coverAt.height() > 0 && coverAt.bottom <= 1920
                && coverAt.contains(place(view(assistant, "ai_guess_what_u_want_pager"))));
        tap(view(assistant, "iv_dismiss_ai_assistant"));
        assertTrue(cover.isShown() && !assistant.isFinishing());
        // two taps on the guide and one on its foot close it
        tap(view(assistant, "iv_ai_guide"));
        tap(view(assistant, "iv_ai_guide"));
        tap(view(assistant, "iv_ai_guide_bottom"));
        idle();
        KeyboardView keys = view(assistant, "st_keyboard_view");
        assertTrue(keys.isShown());
        for (String id : new String[]{"tv_go_to_ai_field", "tv_search_settings", "ai_guess_what_u_want_pager", "wireless_keyboard"}) {
            Rect at = place(view(assistant, id));
            assertTrue(id + " at " + at, view(assistant, id).isShown() && at.height() > 0 && at.bottom <= 1920);
        }
        // the panel takes its content's height
        assertTrue(place(view(assistant, "wireless_keyboard")).height() < 1920 / 2 + 200);

        View history = view(assistant, "ll_search_history");
        for (String typed : new String[]{"0001", "0002"}) {
            while (((TextView) view(assistant, "et_input")).length() > 0) key(keys, -5);
            for (char c : typed.toCharArray()) key(keys, c);
            key(keys, -7);
            await(() -> history.isShown() && find(history, typed) != null);
        }
        // both entries show, side by side
        Rect first = place(find(history, "0001"));
        Rect second = place(find(history, "0002"));
        assertTrue(first + " " + second, first.width() > 0 && second.width() > 0 && first.top == second.top
                && (first.right <= second.left || second.right <= first.left) && Math.max(first.right, second.right) <= 1080);
        // nothing typed: the search answers it can't read it, and the history stays as it was
        while (((TextView) view(assistant, "et_input")).length() > 0) key(keys, -5);
        key(keys, -7);
        await(() -> ShadowToast.getLatestToast() != null && ("输入内容解析失败".equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), "输入内容解析失败") != null));
        assertEquals(2, ((ViewGroup) view(assistant, "rv_search_history")).getChildCount());
        // a keyword that lies inside an earlier one is a search of its own
        for (char c : "001".toCharArray()) key(keys, c);
        key(keys, -7);
        await(() -> find(history, "001") != null);
        assertEquals(3, ((ViewGroup) view(assistant, "rv_search_history")).getChildCount());
    }

    /** Signed in, the home shows, and the floating button's route opens its screen. */
    private Activity open(String url) throws Exception {
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        assertTrue(Nav.from(home).toUri(url));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return screen;
    }

    /** No shown view outside the keys' own branch lies over them. */
    private static void over(View view, View keys, Rect keysAt) {
        if (!view.isShown() || view == keys) return;
        boolean holdsKeys = false;
        for (View v = keys; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) holdsKeys |= v == view;
        if (!holdsKeys) {
            assertFalse(view + " at " + place(view) + " over the keys at " + keysAt, Rect.intersects(place(view), keysAt));
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) over(((ViewGroup) view).getChildAt(i), keys, keysAt);
        }
    }

    private static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity a, String id) {
        return (T) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A finger's touch at the view's centre. */
    private static void tap(View v) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        Rect at = place(v);
        touch(v.getRootView(), at.exactCenterX(), at.exactCenterY());
    }

    /** A finger on the key that types this code. */
    private static void key(KeyboardView keys, int code) {
        assertTrue("keys shown", keys.isShown() && keys.getHeight() > 0);
        Rect at = place(keys);
        for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                touch(keys.getRootView(), at.left + keys.getPaddingLeft() + k.x + k.width / 2f, at.top + keys.getPaddingTop() + k.y + k.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private static void touch(View root, float x, float y) {
        assertTrue(x < 1080 && y < 1920);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
