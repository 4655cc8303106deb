/*
 * Checks the home's menus as the local station server answers them. setUp clears the stored menus,
 * so each test can build the home and wait until a fresh answer has been stored. One test clicks
 * each bottom tab in turn and waits for its fragment and a text it shows. Another reads the report
 * row's counts and the activity each entry starts. A third changes the account's roles before the
 * home is built and expects the complaint entries to be gone.
 */
package com.milavan.station.phone;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.ui.activity.CommonPreCheckInActivity;
import com.milavan.station.ui.activity.CommunityComplianWorkorderActivity;
import com.milavan.station.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StationData;
import server.StationServer;

/**
 * The home's menus as the station server answers them: the app's own default entries stay, each
 * bottom tab opens its page (a page on an outside host or the Weex engine in its container's
 * error view), the report row shows its counts and opens their lists, and the complaint entries
 * follow the account's role.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /** Where the home keeps the last menus the server answered. */
    private static final String MENUS = "cached_saas_phone_home_page";
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        // Emptied so the wait in homeWithServedMenus passes only once the home stores a new answer
        // from the server.
        SharedPreUtils.getInstance(app).saveStorage(MENUS, "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTabOpensItsPageAfterTheMenusArrive() throws Exception {
        View root = homeWithServedMenus();
        // Each row holds a tab's name, its fragment's simple class name, and a text the page must
        // show, or null when none is awaited.
        String[][] tabs = {{"参谋", "STWVWebViewBusinessFragment", "重试"}, {"包裹管理", "StationWxFragment", "重新加载"},
                {"消息", "StationMessageListFragment", null}, {"我的", "PersonalFragment", "Staff 2001"}, {"首页", "SaasHomeFragment", "入库"}};
        for (String[] tab : tabs) {
            tabView(root, tab[0]).performClick();
            // Matching on "." plus the simple name keeps, e.g., PersonalFragment from matching a
            // longer name that merely ends with it.
            await(() -> StationHomeActivityV2.R_2.endsWith("." + tab[1]) && (tab[2] == null || shown(root, tab[2])));
        }
        // Back on the first tab, the complaint entry must be showing again.
        await(() -> shown(root, "投诉工单"));
    }

    @Test
    public void reportRowShowsItsCountsAndOpensTheirLists() throws Exception {
        View root = homeWithServedMenus();
        await(() -> shown(root, "待电话确认") && shown(root, "待处理投诉"));
        String[][] items = {{"待电话确认", "3", CommonPreCheckInActivity.class.getName()},
                {"待处理投诉", "1", CommunityComplianWorkorderActivity.class.getName()}};
        for (String[] item : items) {
            // The label's parent is the entry, and the entry's second child is taken as the text
            // holding its count.
            ViewGroup entry = (ViewGroup) find(root, item[0]).getParent();
            assertEquals(item[1], ((TextView) entry.getChildAt(1)).getText().toString());
            // The height check shows the entry was laid out; performClick runs its listener
            // directly, without any touch.
            assertTrue(entry.getHeight() > 0);
            entry.performClick();
            // Each click must start exactly the list activity named in its row, read from the
            // shadow application's queue.
            assertEquals(item[2], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(shown(root, "通知失败") && shown(root, "滞留件"));
    }

    @Test
    public void staffWithoutTheManagerRoleHasNoComplaintEntries() throws Exception {
        // Set before the home is built, so the very first menus the server sends already follow
        // the plain staff role.
        server.getData().account.roles = "staff";
        View root = homeWithServedMenus();
        // The complaint entry must be absent, not just hidden, while the report row has loaded
        // without its complaint item.
        await(() -> find(root, "投诉工单") == null && shown(root, "待电话确认") && !shown(root, "待处理投诉"));
        assertTrue(shown(root, "盘库"));
        assertTrue(shown(root, "参谋"));
    }

    /** The home once the station server's menus have replaced the default ones. */
    private View homeWithServedMenus() throws InterruptedException {
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        SharedPreUtils prefs = SharedPreUtils.getInstance(app);
        // The home writes its served menus under MENUS; a non-empty value shows the server's
        // answer has replaced the defaults.
        await(() -> !android.text.TextUtils.isEmpty(prefs.getStorage(MENUS, null)));
        return home.getWindow().getDecorView();
    }

    private static boolean shown(View root, String text) {
        View v = find(root, text);
        return v != null && v.isShown();
    }

    /** The tab whose name starts with the text (the message tab carries its unread count). */
    private static View tabView(View view, String name) {
        // Matching by prefix keeps the message tab found while its text carries an unread count;
        // isShown skips hidden copies of the same name.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tabView(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
