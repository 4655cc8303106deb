package com.milavan.station.phone;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.mtop.standard.request.QueryGlobalPopup;
import com.taobao.login4android.login.LoginController;

import app.util.FloatingPopupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import server.StationData;
import server.StationServer;

/**
 * The pages the station server's fastball configuration names show their popup and their floating
 * notices (the next one at each poll, a tap reported back), the popup whole and centred; a page it
 * does not name shows neither.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PagePopupNoticeTest {
    /** Where the home keeps the last menus the server answered. */
    private static final String MENUS = "cached_saas_phone_home_page";
    private StationServer server;
    private StationData data;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        SharedPreUtils.getInstance(RuntimeEnvironment.getApplication()).removeStorage(MENUS);
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    @Test
    public void namedPagesShowTheirPopupAndNoticesAnUnnamedPageNeither() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        View root = home.getWindow().getDecorView();
        // the configuration and the menus come with the station's other queries once the device is
        // registered; the first menus to come open the home's first tab again, so the tab is tapped after them
        SharedPreUtils prefs = SharedPreUtils.getInstance(home);
        await(() -> FloatingPopupConfig.fastballPages.size() == 1 && prefs.getStorage(MENUS, null) != null
                && tab(root, "包裹管理") != null);
        tab(root, "包裹管理").performClick();

        View popup = dialogWith("滞留件提醒");
        assertTrue(find(popup, "有包裹已在站内超过3天，请尽快通知取件。").isShown());
        await(() -> shown(root, "今日待取包裹") && shown(root, "还有包裹待取，记得通知收件人。") && shown(root, "提醒"));
        find(popup, "知道了").performClick();

        // the next poll (the configuration's 10 s) brings the scene's next notice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> shown(root, "寄件优惠") && shown(root, "本周寄件满10单送打印纸一卷。") && !shown(root, "今日待取包裹"));
        find(root, "寄件优惠").performClick();
        await(() -> {
            synchronized (data) {
                return data.fastballClicks.stream().anyMatch(c -> c.messageId.equals("N2") && c.clickType.equals("3"));
            }
        });

        // a web page the configuration does not name shows neither; the one it names shows both
        View other = web(home, "https://h5.example/station/other.html");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (StationData.PagePopup p : data.pagePopups) assertFalse(p.title, shownDialog(p.title) != null);
        for (StationData.FloatingNotice n : data.floatingNotices) assertFalse(n.title, shown(other, n.title));
        View board = web(home, "https://h5.example/station/notice-board.html");
        dialogWith("公告更新");
        await(() -> shown(board, "营业时间调整") && shown(board, "节假日营业时间为09:00-18:00。"));
    }

    @Test
    public void globalPopupQueryAnswersTheHomesFirstPopup() throws Exception {
        Object[] got = new Object[2];
        new QueryGlobalPopup().request(new HashMap<>(), (success, popup, extra, message) -> {
            got[1] = popup;
            got[0] = success;
        });
        await(() -> got[0] != null);
        assertTrue((Boolean) got[0]);
        assertEquals("服务协议更新", ((GlobalPopupDTO) got[1]).title);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeOpensOnTheTabItsAddressNames() throws Exception {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> FloatingPopupConfig.fastballPages.size() == 1);
        // a notice with no link, tapped, opens the home on 消息
        View board = web(home, "https://h5.example/station/notice-board.html");
        tap(find(dialogWith("公告更新"), "知道了"));
        await(() -> shown(board, "营业时间调整"));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        tap(find(board, "营业时间调整"));
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(StationHomeActivityV2.class.getName(), notice.getComponent().getClassName());
        ActivityController<StationHomeActivityV2> opened = Robolectric.buildActivity(StationHomeActivityV2.class, notice).setup();
        View root = opened.get().getWindow().getDecorView();
        await(() -> tab(root, "消息").isSelected() && StationHomeActivityV2.R_2.endsWith(".StationMessageListFragment"));

        // the running home given the address of 包裹管理 shows that tab, its popup and its notice
        assertTrue(Nav.from(opened.get()).toUri("http://station.example/station_home_page?tab=package_management"));
        opened.newIntent(shadowOf(home).getNextStartedActivity());
        await(() -> tab(root, "包裹管理").isSelected() && StationHomeActivityV2.R_2.endsWith(".StationWxFragment"));
        View popup = dialogWith("滞留件提醒");
        View message = find(popup, "有包裹已在站内超过3天，请尽快通知取件。");
        assertTrue(message.isShown());
        // whole and centred in its window: as much room left of the message as right of it
        await(() -> message.getWidth() > 0);
        assertEquals(left(message), popup.getWidth() - left(message) - message.getWidth(), 1);
        View ok = find(popup, "知道了");
        assertTrue(left(ok) > 0 && left(ok) + ok.getWidth() < popup.getWidth());
        await(() -> shown(root, "今日待取包裹"));
    }

    private static int left(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    /** A finger's touch at the view's centre, on the window that shows it. */
    private static void tap(View v) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web page opened as the program opens one (its address in the "url" extra of /new_webview). */
    private static View web(Activity from, String url) throws ClassNotFoundException {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        while (shadowOf(from).getNextStartedActivity() != null) ;
        assertTrue(Nav.from(from).withExtras(extras).toUri("http://station.example/new_webview"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    private static boolean shown(View root, String text) {
        View v = find(root, text);
        return v != null && v.isShown();
    }

    /** The shown dialog that shows the text, or null. */
    private static View shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && find(root, text) != null) return root;
        }
        return null;
    }

    private static View dialogWith(String text) throws InterruptedException {
        await(() -> shownDialog(text) != null);
        return shownDialog(text);
    }

    /** The home's bottom tab whose name starts with the text. */
    private static View tab(View view, String name) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
