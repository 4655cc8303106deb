/*
 * Exercises the courier SDK's order screens under Robolectric against a local StationServer seeded
 * with sample data, with a courier signed in before every test. A test opens a route through
 * CNUrls.nav2Page, resolves the intent that route starts to a concrete activity and builds it,
 * then acts by clicks or by synthetic touches. It then reads toasts, texts, window positions,
 * drawn pixels and the server's in-memory data. The server answers on other threads, so the
 * helpers pump the main looper in short slices and poll up to Screens.deadline(). Layout checks
 * assume the 1080 by 1920 window that the w360dp-h640dp-xxhdpi qualifiers give, and several
 * helpers hard-code that size.
 */
package com.milavan.sdk;

import static com.milavan.station.host.Screens.deadline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.taking.takedetail.CancelOrderActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.station.MilavanApplication;
import com.milavan.station.host.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.CourierData;
import server.StationData;
import server.StationServer;

/**
 * The courier's pickup and delivery orders after sign-in: a taken order's package is taken with
 * the sender's code, its mail number submitted, another order cancelled, a delivery group marked
 * done on the delivery map, the order screens list the gateway's data, the orders' two tabs read
 * their words and a finger switches them, a collected order leaves 未完成 for 已完成 while the home's
 * 取件/订单 tabs show one chosen, an unknown order or an empty mail number is answered by the
 * screen, the list footers show only their own words, the delivery list's tab row floats over it
 * only once scrolled past, the scan list's 手动添加 dialog reads whole and takes a typed order, the SMS
 * templates show, send (their dialog reading title, text, buttons) and name their place in a colour that reads, the delivery and scan lists' rows
 * keep the mail number, its distance, 发短信 and 打电话 and a sent notice's words apart, a finger on each action reaching its own,
 * 添加电话 as far from the edge as 打电话, the pickup home's
 * 下班 reads on its circle, and the taking order's menu shows only what the server allows, an empty
 * list no button.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierOrdersTest {
    /**
     * The local gateway every test talks to, started on the port that start(0) reports in signIn
     * and stopped in tearDown.
     */
    private StationServer server;
    /**
     * The server's courier data: tests edit its orders, lockers and switches directly and read
     * back statuses and the SMS outbox from it.
     */
    private CourierData d;
    /**
     * The courier signed in as staff2001, passed to the data calls grab, delivery and sendNotice.
     */
    private CourierData.Courier courier;
    /**
     * A bare activity that every route starts from; its shadow records each intent started, and
     * start() reads that intent back.
     */
    private Activity from;

    /**
     * Runs before each test, in this order: start the server, publish its URL as a system
     * property, start and reconfigure the SDK, then sign in and wait for the listener's answer.
     */
    @Before
    public void signIn() throws Exception {
        // The value start returns becomes the port in the gateway URL, so each test gets its own
        // running server.
        server = new StationServer(StationData.sample());
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // The SDK keeps its gateway from its first start in this JVM: point it at this test's.
        CourierSDK.instance().changeEnv(CourierSDK.instance().getSdkEnv());
        // and its context, whose screen sizes the map's order list: this test's application
        java.lang.reflect.Field context = CourierSDK.class.getDeclaredField("context");
        // setAccessible lets the reflective write reach the field whatever its access modifier.
        context.setAccessible(true);
        context.set(CourierSDK.instance(), RuntimeEnvironment.getApplication());
        // Read after start, so d is the data this test's server serves.
        d = server.courier.getData();
        courier = d.byLoginId("staff2001");
        // This device signed in before (the device check itself is CourierSignInTest's).
        courier.deviceId = null;
        UserInfo user = new UserInfo();
        user.setCpCode("STATION");
        user.setUserId("staff2001");
        user.setLoginId("staff2001");
        // A one-slot array lets the anonymous listener, which may only capture effectively final
        // locals, hand back its outcome; null means no answer has come yet.
        String[] result = new String[1];
        CNCourierSDK.instance().login(user, new LoginListener() {
            @Override
            public void onSuccess() {
                result[0] = "signed in";
            }

            @Override
            public void onFailure(LoginError error) {
                result[0] = error.message;
            }
        });
        // Pumps the main looper until the listener has written a result or the deadline passes. On
        // a timeout result[0] stays null and the next assert fails with null.
        for (long end = deadline(); result[0] == null && System.nanoTime() < end; ) idle();
        assertEquals("signed in", result[0]);
        // A successful callback alone is not enough: the SDK's session must also report itself
        // valid.
        assertTrue(CourierSDK.instance().accountService().session().isOK());
        // setup() takes the activity through create, start and resume, so it can start the routed
        // screens.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // server is null only if the StationServer constructor threw in signIn.
        if (server != null) server.stop();
    }

    @Test
    public void packageTakenWithTheSendersCode() throws Exception {
        JSONObject task = take("TG1");
        assertTrue(lastSms().endsWith("取件码" + task.getString("package_code")));
        Activity wait = open("cp://waitcollect?order_id=P2001", null);
        ((EditText) wait.findViewById(id(wait, "cn_wait_collect_activity_pickcode_input"))).setText(task.getString("package_code"));
        wait.findViewById(id(wait, "cn_wait_collect_activity_confirm_button")).performClick();
        // Gives the request time to reach the server and its reply to reach the main thread before
        // the toast and the task are read.
        settle();
        assertEquals("取件成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, task.getIntValue("status_code"));
    }

    @Test
    public void mailNumberSubmitted() throws Exception {
        JSONObject task = take("TG1");
        task.put("status_code", 5);
        Activity submit = open("cp://submitmailno", orderExtra("P2001"));
        ((EditText) submit.findViewById(id(submit, "submit_mailno_activity_mailno_input"))).setText("YT80001234");
        submit.findViewById(id(submit, "submit_mailno_activity_submit_button")).performClick();
        // The confirm dialog's button id is looked up through the submit activity's resources,
        // which share the app's package.
        ShadowDialog.getLatestDialog().findViewById(id(submit, "positiveButton")).performClick();
        settle();
        assertEquals("运单号提交成功", ShadowToast.getTextOfLatestToast());
        // A submitted mail number moves status_code from 5 to 8 and stores the number on the task.
        assertEquals(8, task.getIntValue("status_code"));
        assertEquals("YT80001234", task.getString("mail_no"));
    }

    @Test
    public void orderCancelledWithAReason() throws Exception {
        JSONObject task = take("TG2");
        Activity detail = open("cp://takingsenderdetail?order_id=P2002", null);
        assertEquals("周八", text(detail, "senderNameText"));
        detail.findViewById(id(detail, "exceptionButton")).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id(detail, "cancelButton")).performClick();
        settle();
        // The shadow only records the started intent, so the test builds CancelOrderActivity
        // itself from that intent.
        Activity cancel = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("订单号: P2002", text(cancel, "tv_orderId"));
        cancel.findViewById(id(cancel, "btn_cancel")).performClick();
        settle();
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
        // After the cancel the task's status_code reads 4.
        assertEquals(4, task.getIntValue("status_code"));
        // The stored reason equals the first of the server's cancel reasons, since the test
        // presses btn_cancel without choosing one.
        assertEquals(d.cancelReasons.get(0), task.getString("cancel_reason"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void takingMenuShowsWhatTheServerAllowsAndAnEmptyListNoButton() throws Exception {
        // Only is_modify_open is switched on here, so the menu must show modify time but not
        // reassign.
        d.takingSwitches.put("is_modify_open", true);
        take("TG2");
        Activity detail = open("cp://takingsenderdetail?order_id=P2002", null);
        List<String> page = texts(detail);
        // None of the actions appear on the detail page itself; they live only in the popup menu.
        assertFalse(page.toString(), page.contains("修改时间") || page.contains("改派") || page.contains("取消订单"));
        // A real touch, not performClick, so the popup opens the way a finger opens it.
        tap(detail.findViewById(id(detail, "exceptionButton")));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(id(detail, "modifyTimeButton")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(id(detail, "reAssignButton")).getVisibility());

        // 已完成 without orders reads its words, with no unlabelled button under them
        Activity orders = open("cp://home?tab=orderlist", null);
        // With no completed orders the list holds exactly one text, its empty message.
        assertEquals(List.of("暂无已完成订单"), rows(orders, CompletedFragment.class));
        for (Fragment f : orderPages(orders)) {
            if (f instanceof CompletedFragment) {
                ViewGroup list = f.getView().findViewById(android.R.id.list);
                // The empty row is the list's first child; its empty_button must be gone, not just
                // blank.
                assertEquals(View.GONE, list.getChildAt(0).findViewById(id(orders, "empty_button")).getVisibility());
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deliveryGroupMarkedDoneOnTheMap() throws Exception {
        // The map guide was seen before; the map renderer itself does not run here.
        PreferencesUtils.putBoolean("map_guide", true);
        Activity map = open("cp://deliverymap", null);
        // 派送中2单 counts the two delivery orders of the sample group.
        assertTrue(texts(map).contains("派送中2单"));
        // the cards back in their place below the map, as texts() laid the lists out over the screen
        map.findViewById(id(map, "viewpager")).requestLayout();
        settle();
        // Each filter, tapped by a finger, is drawn plainly otherwise while it is on.
        for (String filter : new String[]{"only_message", "only_uncomplete"}) {
            // Draws the filter before and after a finger tap and compares the centre pixels of the
            // two bitmaps.
            View button = map.findViewById(id(map, filter));
            Bitmap off = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.draw(new Canvas(off));
            Screens.tap(button);
            // Screens.tap must leave the filter selected; performClick below toggles it off again.
            assertTrue(filter, button.isSelected());
            Bitmap on = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.draw(new Canvas(on));
            int x = button.getWidth() / 2, y = button.getHeight() / 2;
            int a = off.getPixel(x, y), b = on.getPixel(x, y);
            // The summed RGB difference at the centre must exceed 96. For example white
            // (255,255,255) against (33,150,243) gives 222+105+12 = 339, which passes, while two
            // greys 20 apart per channel give 60 and fail.
            assertTrue(filter, Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 96);
            // tapped again, the filter is off and the map shows all its groups as before
            button.performClick();
        }
        RecyclerView cards = map.findViewById(id(map, "viewpager"));
        // The first card is the group 文一路, which holds D1001 and D1002.
        View card = cards.getChildAt(0);
        assertEquals("文一路", ((TextView) card.findViewById(id(map, "groupName"))).getText().toString());
        card.findViewById(id(map, "finishAllOrders")).performClick();
        // finishAllOrders asks for confirmation; only the dialog's positive button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(id(map, "positiveButton")).performClick();
        settle();
        // Both orders of the group show status 1 after the one group action.
        assertEquals(1, d.delivery(courier, "order_id", "D1001").getIntValue("status"));
        assertEquals(1, d.delivery(courier, "order_id", "D1002").getIntValue("status"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void orderScreensListTheGatewaysOrders() throws Exception {
        take("TG1");
        Activity home = open("cp://home?tab=orderlist", null);
        // texts lays out the lists, so the taken order's address is among the texts read.
        assertTrue(texts(home).toString(), texts(home).contains("文二路55号"));
        Activity detail = open("cp://orderdetail?order_id=P2001", null);
        assertTrue(texts(detail).contains("订单编号：P2001"));
        Activity punish = open("cp://punishdetail", null);
        // The rows fill the screen below the bar, inside their refresh layout.
        View bar = punish.findViewById(id(punish, "toolbar"));
        View rows = punish.findViewById(id(punish, "recyclerView"));
        // The rows sit directly inside the swipe refresh layout, so pulling them down reaches it.
        assertEquals(id(punish, "swipeRefreshLayout"), ((View) rows.getParent()).getId());
        // Window coordinates: no gap between the toolbar's bottom and the rows' top, and the rows
        // end where the content area ends.
        assertEquals(bottom(bar), top(rows));
        assertEquals(bottom(punish.findViewById(android.R.id.content)), bottom(rows));
        // 规则 opens the punishment rules' web page.
        Screens.tap(punish.findViewById(id(punish, "tv_rule")));
        // The rule page opens through an intent whose url extra holds the publishment page's path.
        assertTrue(shadowOf(punish).getNextStartedActivity().getStringExtra("url").contains("/courier-help-center/publishment.html?"));
        List<String> punished = texts(punish);
        // The total and both punishment kinds come from the server's sample data.
        assertTrue(punished.toString(), punished.containsAll(List.of("当前：合计2分", "超时未揽收", "虚假揽收")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deliveryDetailAndTheGroupsLockers() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("extra_mail_no", "YT7001");
        // The detail screen takes the order from the extra_mail_no extra and shows the receiver,
        // the address and both actions.
        assertTrue(texts(open("cp://deliveryorderdetail", extras)).containsAll(List.of("张三", "文一路100号", "YT7001", "打电话", "发短信")));
        Activity lockers = open("cp://deliverycabinet?keyGroupId=G1&keyGroupName=文一路", null);
        RecyclerView list = lockers.findViewById(id(lockers, "recyclerView"));
        // A RecyclerView creates no rows until laid out; the fixed 1080 by 1920 bounds make it
        // bind the header and the lockers.
        list.layout(0, 0, 1080, 1920);
        // The header sums the group's lockers: 2 lockers with 13 free boxes in all.
        assertEquals("文一路附近自提柜 共2个柜 空闲格口13个", ((TextView) list.getChildAt(0).findViewById(id(lockers, "header"))).getText().toString());
        // The second locker's three free boxes taken meanwhile: the toolbar's refresh loads the group again.
        d.lockers.get("G1").get(1).put("free_total", 0);
        View refresh = lockers.findViewById(id(lockers, "img_refresh"));
        // The refresh icon must visibly be drawn: more than an eighth of its pixels must differ
        // from the toolbar beside it. For a 144 by 144 icon that is more than 2592 of its 20736
        // pixels.
        assertTrue(drawn(lockers.findViewById(id(lockers, "toolbar")), refresh) > refresh.getWidth() * refresh.getHeight() / 8);
        Screens.tap(refresh);
        settle();
        // The list is laid out again so its header is rebound after the reload.
        list.layout(0, 0, 1080, 1920);
        assertEquals("文一路附近自提柜 共2个柜 空闲格口10个", ((TextView) list.getChildAt(0).findViewById(id(lockers, "header"))).getText().toString());
        // Child 0 is the header, so child 1 is the first locker row.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(lockers).getNextStartedActivity();
        // The recorded intent may name no class; the package manager resolves it to the activity
        // so Class.forName can load it.
        next.setClassName(lockers, lockers.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity locker = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        assertTrue(texts(locker).containsAll(List.of("文一路丰巢柜", "文一路100号门口")));
        // An unknown group id gets a toast instead of a list.
        open("cp://deliverycabinet?keyGroupId=NOPE&keyGroupName=x", null);
        assertEquals("未找到该片区的自提柜", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void workOffReadsOnItsCircle() throws Exception {
        Activity home = open("cp://home", null);
        TextView workOff = home.findViewById(id(home, "btn_work_off"));
        // The home screen may show the button only after its data loads, so the test polls until
        // it is shown.
        for (long end = deadline(); !workOff.isShown() && System.nanoTime() < end; ) idle();
        double contrast = Screens.contrast(workOff);
        // 4.5 is the usual minimum contrast ratio for normal-size text.
        assertTrue("下班 at " + contrast, workOff.isShown() && contrast >= 4.5);
    }

    @Test
    public void unknownOrderAndEmptyMailNumberAreAnsweredOnTheScreen() throws Exception {
        open("cp://orderdetail?order_id=NO-SUCH", null);
        // The order detail answers an unknown id with a toast that names it.
        assertEquals("订单不存在: NO-SUCH", ShadowToast.getTextOfLatestToast());
        // the pickup screen of an order that could not load takes a typed code and stays
        Activity wait = open("cp://waitcollect?order_id=NO-SUCH", null);
        ((EditText) wait.findViewById(id(wait, "cn_wait_collect_activity_pickcode_input"))).setText("1234");
        wait.findViewById(id(wait, "cn_wait_collect_activity_confirm_button")).performClick();
        settle();
        // The confirm on an order that never loaded gets the same toast and does not leave the
        // screen.
        assertEquals("订单不存在: NO-SUCH", ShadowToast.getTextOfLatestToast());
        JSONObject task = take("TG1");
        task.put("status_code", 5);
        Activity submit = open("cp://submitmailno", orderExtra("P2001"));
        submit.findViewById(id(submit, "submit_mailno_activity_submit_button")).performClick();
        // Submitting with an empty field is refused on the screen before any request is made.
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        // The task keeps status_code 5, so nothing reached the server.
        assertEquals(5, task.getIntValue("status_code"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void ordersTabsReadTheirWordsAndAFingerSwitchesThem() throws Exception {
        take("TG1");
        Activity home = open("cp://home?tab=orderlist", null);
        RadioButton uncompleted = home.findViewById(id(home, "tab_uncompleted"));
        RadioButton completed = home.findViewById(id(home, "tab_completed"));
        androidx.viewpager.widget.ViewPager pager = home.findViewById(id(home, "pager"));
        // The uncompleted tab counts the one taken order in its label; the completed tab shows no
        // count.
        assertEquals("未完成(1)", uncompleted.getText().toString());
        assertEquals("已完成", completed.getText().toString());
        assertTrue(uncompleted.isChecked());

        // Each tab is switched by a real touch, and the pager's page follows: 1 for completed, 0
        // for uncompleted.
        tap(completed);
        assertTrue(completed.isChecked());
        assertFalse(uncompleted.isChecked());
        assertEquals(1, pager.getCurrentItem());
        tap(uncompleted);
        assertTrue(uncompleted.isChecked());
        assertFalse(completed.isChecked());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void collectedOrderMovesToTheCompletedListAndOneHomeTabIsChosen() throws Exception {
        JSONObject task = take("TG1");
        take("TG2");
        // start, not open, keeps the controller so the home can be paused and resumed around the
        // other screens.
        ActivityController<? extends Activity> controller = start("cp://home", null);
        Activity home = controller.get();
        RadioButton pick = home.findViewById(id(home, "cn_pick_order_radio"));
        RadioButton orders = home.findViewById(id(home, "cn_order_list_radio"));
        tap(orders);
        assertTrue(orders.isChecked() && !pick.isChecked() && home.findViewById(id(home, "pager")).isShown());
        assertTrue(rows(home, UncompletedFragment.class).containsAll(List.of("文二路55号", "文三路9号")));
        assertEquals(List.of("暂无已完成订单"), rows(home, CompletedFragment.class));

        // The home is paused while the pickup and mail number screens act, as it would be under
        // them on a device.
        controller.pause();
        Activity wait = open("cp://waitcollect?order_id=P2001", null);
        ((EditText) wait.findViewById(id(wait, "cn_wait_collect_activity_pickcode_input"))).setText(task.getString("package_code"));
        wait.findViewById(id(wait, "cn_wait_collect_activity_confirm_button")).performClick();
        settle();
        Activity submit = open("cp://submitmailno", orderExtra("P2001"));
        ((EditText) submit.findViewById(id(submit, "submit_mailno_activity_mailno_input"))).setText("YT80001234");
        submit.findViewById(id(submit, "submit_mailno_activity_submit_button")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(submit, "positiveButton")).performClick();
        settle();
        assertEquals("运单号提交成功", ShadowToast.getTextOfLatestToast());
        // Resuming the home must refresh its lists from the server.
        controller.resume();
        settle();
        List<String> left = rows(home, UncompletedFragment.class);
        // The order that was picked up and given a mail number has left the uncompleted list, and
        // the other order stays.
        assertTrue(left.toString(), left.contains("文三路9号") && !left.contains("文二路55号"));
        tap(pick);
        // The pick tab hides the orders pager while only that tab is checked.
        assertTrue(pick.isChecked() && !orders.isChecked() && !home.findViewById(id(home, "pager")).isShown());

        // A freshly opened home shows the same split: 文二路55号 completed, 文三路9号 not.
        Activity again = open("cp://home?tab=orderlist", null);
        assertTrue(rows(again, UncompletedFragment.class).contains("文三路9号"));
        List<String> done = rows(again, CompletedFragment.class);
        assertTrue(done.toString(), done.contains("文二路55号") && !done.contains("文三路9号"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void listFootersShowOnlyTheirOwnWords() throws Exception {
        // Words that belong to other screens' footers, examples or empty states; each screen below
        // may show only its own.
        List<String> others = List.of("添加模板", "模板示例", "请选择模板", "空箱");
        List<String> orders = texts(open("cp://deliveryorderlist", null));
        assertTrue(orders.toString(), orders.contains("文一路100号") && orders.stream().noneMatch(others::contains));
        List<String> templates = texts(open("cp://smstemplate", null));
        // The template screen shows its own footer words, 请选择模板, but not 空箱.
        assertTrue(templates.toString(), templates.contains("请选择模板") && !templates.contains("空箱"));
        List<String> record = texts(open("cp://smsnotificationdetail", null));
        assertTrue(record.toString(), record.stream().noneMatch(others::contains));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deliveryTabRowFloatsOverTheListOnlyOnceScrolledPastIt() throws Exception {
        // Locks d while adding, so the server's code that also synchronizes on d sees the
        // additions whole.
        synchronized (d) {
            for (int i = 0; i < 20; i++) {
                // Twenty clones of the first delivery, D30 to D319 with mail numbers YT930 to
                // YT9319, make the list long enough to scroll 3000 pixels.
                JSONObject o = (JSONObject) d.deliveries.get(0).clone();
                o.put("order_id", "D3" + i);
                o.put("mail_no", "YT93" + i);
                d.deliveries.add(o);
            }
        }
        Activity orders = open("cp://deliveryorderlist", null);
        View bar = orders.findViewById(id(orders, "toolbar"));
        View list = orders.findViewById(id(orders, "recyclerView"));
        View proxy = orders.findViewById(id(orders, "proxy"));
        // Shown once: the list's own tab row.
        assertFalse(proxy.isShown());
        // Before scrolling, the floating copy is hidden and 全部 is shown exactly once, in the
        // list's own tab row.
        assertEquals(1, shown(orders.getWindow().getDecorView(), "全部"));
        int listBottom = bottom(list);
        // settle lets the scroll listener show the floating tab row.
        list.scrollBy(0, 3000);
        settle();
        assertTrue(proxy.isShown());
        // Once scrolled, the floating row sits right under the toolbar while the list keeps its
        // top and bottom.
        assertEquals(bottom(bar), top(proxy));
        assertEquals(bottom(bar), top(list));
        assertEquals(listBottom, bottom(list));
        // The floating row shows 全部 exactly once.
        assertEquals(1, shown(proxy, "全部"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void templatesShowTheirPlaceAndSendItAndAnAddedOneIsNamedByIt() throws Exception {
        Intent chosen = new Intent();
        // One chosen order, D1001, whose receiver's phone the sent SMS starts with.
        chosen.putExtra("orderids", new String[]{"D1001"});
        Activity list = open("cp://smstemplate", chosen);
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.containsAll(List.of("取件通知-门口保安处", "您的快递已放在门口保安处，请及时取件。")));
        TextView content = (TextView) Screens.find(list.getWindow().getDecorView(), "您的快递已放在门口保安处，请及时取件。");
        placeReads(content, "门口保安处");
        // The content's parent is the template row, so the send button found under it is this
        // template's.
        View row = (View) content.getParent();
        Screens.tap(row.findViewById(id(list, "send_sms_button")));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(id(list, "message"));
        assertEquals("您的快递已放在门口保安处，请及时取件。", message.getText().toString());
        // it reads top to bottom: the title, the text, then 完成 and 取消
        View title = dialog.findViewById(id(list, "title"));
        // Window coordinates: title above the text, and the text above both buttons. The first
        // operand is only the failure message.
        assertTrue(top(title) + " " + top(message), title.getHeight() > 0 && bottom(title) <= top(message)
                && bottom(message) <= Math.min(top(dialog.findViewById(id(list, "positiveButton"))), top(dialog.findViewById(id(list, "negativeButton")))));
        Screens.tap(dialog.findViewById(id(list, "positiveButton")));
        // The server records each SMS as the phone, a colon and the filled text.
        String sent = "13900001111: 您的快递已放在门口保安处，请及时取件。";
        // Polls because the send request is answered off the main thread.
        for (long end = deadline(); !d.smsOutbox.contains(sent) && System.nanoTime() < end; ) idle();
        assertEquals(sent, lastSms());

        Activity add = open("cp://editsmstemplate", null);
        TextView preview = add.findViewById(id(add, "template_content_tv"));
        // A new template's preview fills the place with 驿站 until the courier types one.
        assertEquals("您的快递已放在驿站，请及时取件。", preview.getText().toString());
        placeReads(preview, "驿站");
        ((EditText) add.findViewById(id(add, "attribute_info_et"))).setText("快递柜旁");
        // Typing in the place field rewrites the preview at once with the typed place.
        assertEquals("您的快递已放在快递柜旁，请及时取件。", preview.getText().toString());
        placeReads(preview, "快递柜旁");
        Screens.tap(add.findViewById(id(add, "save_btn")));
        // Saving finishes the edit screen.
        assertTrue(add.isFinishing());
        rows = texts(open("cp://smstemplate", chosen));
        // The saved template is titled with its place and listed when the screen opens again.
        assertTrue(rows.toString(), rows.containsAll(List.of("取件通知短信-快递柜旁", "您的快递已放在快递柜旁，请及时取件。")));
        // the manager's rows draw the place too
        Activity manager = open("cp://smstemplateeditmode", null);
        // Called only to lay out the manager's lists so the find below sees their rows.
        texts(manager);
        placeReads((TextView) Screens.find(manager.getWindow().getDecorView(), "您的快递已放在快递柜旁，请及时取件。"), "快递柜旁");
    }

    /** The template's filled place is drawn in an opaque colour that reads on the view's ground. */
    private static void placeReads(TextView v, String place) {
        android.text.Spanned text = (android.text.Spanned) v.getText();
        // The place's first occurrence in the shown text picks the span range to inspect.
        int at = text.toString().indexOf(place);
        android.text.style.ForegroundColorSpan[] spans = text.getSpans(at, at + place.length(), android.text.style.ForegroundColorSpan.class);
        // With several colour spans over the place, the last one returned is checked; with none,
        // the view's own text colour is.
        int colour = spans.length == 0 ? v.getCurrentTextColor() : spans[spans.length - 1].getForegroundColor();
        // The colour must be fully opaque, and Screens.contrast against the view must be at least
        // 4.5.
        assertTrue(place + " in #" + Integer.toHexString(colour), Color.alpha(colour) == 0xff && Screens.contrast(colour, v) >= 4.5);
    }

    /** The first shown view under this one that reads the text. */
    private static View shownView(View v, String text) {
        // Depth-first in child order, so the match nearest the top of the tree wins; contentEquals
        // compares characters only, ignoring spans.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** How many shown views under this one read the text. */
    private static int shown(View v, String text) {
        // Unlike shownView it does not stop at a match: every shown matching TextView in the
        // subtree counts once.
        int n = v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shown(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanListShowsItsOrdersAndButtonsAndAFingerAddsAnOrderByHand() throws Exception {
        Activity orders = open("cp://deliveryorderlist", null);
        View[] scan = new View[1];
        // Polls, laying out the lists each round, until the 扫描 text appears.
        for (long end = deadline(); scan[0] == null && System.nanoTime() < end; ) {
            idle();
            texts(orders);
            scan[0] = Screens.find(orders.getWindow().getDecorView(), "扫描");
        }
        ((View) scan[0].getParent()).performClick();
        Intent route = shadowOf(orders).getNextStartedActivity();
        route.setClassName(orders, orders.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // Builds the resolved scan screen from the recorded intent, as start() does for routes.
        Activity list = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
        settle();
        // The camera takes a part: the list, its count and both buttons are on the screen.
        View add = list.findViewById(id(list, "add_btn"));
        // The camera view does not take the whole screen: the list and the send button keep a
        // height, and the add button ends within the 1920-pixel window.
        assertTrue(list.findViewById(id(list, "zbar_view")).getHeight() > 0 && list.findViewById(id(list, "recyclerView")).getHeight() > 0);
        assertTrue(list.findViewById(id(list, "send_message_btn")).getHeight() > 0 && bottom(add) <= 1920);
        Screens.tap(add);
        settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog reads whole: its fields hold a mail number and a phone, both buttons are on it.
        for (String[] field : new String[][]{{"input_mailno_et", "YT80001234567890"}, {"input_phone_et", "13900001111"}}) {
            TextView f = dialog.findViewById(id(list, field[0]));
            // Each sample must fit within the field's width minus its total padding; the
            // 16-character mail number is the longer case.
            assertTrue(field[0] + " " + f.getWidth(), f.getPaint().measureText(field[1]) < f.getWidth() - f.getTotalPaddingLeft() - f.getTotalPaddingRight());
        }
        TextView ok = dialog.findViewById(id(list, "positiveButton"));
        for (TextView b : new TextView[]{ok, dialog.findViewById(id(list, "negativeButton"))}) {
            // Each button must be wider than 确定, taller than one line, and must end within the
            // dialog's window.
            assertTrue(b.getWidth() + "x" + b.getHeight(), b.getWidth() > b.getPaint().measureText("确定") && b.getHeight() > b.getLineHeight()
                    && bottom(b) <= dialog.getWindow().getDecorView().getHeight());
        }
        tap(ok);
        // An empty mail number is refused with a toast, and the dialog stays for the next try.
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        EditText mailNo = dialog.findViewById(id(list, "input_mailno_et"));
        tap(mailNo);
        // tap first focuses the field as a finger would, then the number is typed.
        mailNo.setText("YT7001");
        tap(ok);
        // The added order shows in the list and raises its count to 共1件.
        assertEquals("共1件", text(list, "order_number_tv"));
        assertTrue(texts(list).toString(), texts(list).contains("YT7001"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsKeepTheMailNumberItsDistanceAndBothActionsApart() throws Exception {
        // a notice sent to both receivers, the second's failed; a third order with no phone
        synchronized (d) {
            // sendNotice runs under the same lock as the edits that follow, so the server never
            // serves them half done.
            d.sendNotice(courier, d.templates.get(0), List.of(d.deliveries.get(0), d.deliveries.get(1)), Map.of());
            // Status 3 on the second order is what makes the list show 重发 for it.
            d.deliveries.get(1).put("last_sms_status", 3);
            JSONObject none = (JSONObject) d.deliveries.get(0).clone();
            none.put("order_id", "D1009");
            none.put("mail_no", "YT7009");
            none.put("receiver_phone", "");
            none.put("receiver_mobile_phone", "");
            d.deliveries.add(none);
        }
        Activity orders = open("cp://deliveryorderlist", null);
        View screen = orders.getWindow().getDecorView();
        // Polls until the list shows the third order and the scan entry, which means the whole
        // list has loaded.
        for (long end = deadline(); (shownView(screen, "YT7009") == null || shownView(screen, "扫描") == null) && System.nanoTime() < end; ) idle();
        // One row shows the sent notice as 发送成功, the other offers 重发.
        assertTrue(texts(orders).toString(), shownView(screen, "发送成功") != null && shownView(screen, "重发") != null);
        apart(orders, "YT7001", "13900001111");
        apart(orders, "YT7002", "13900002222");
        // 添加电话 keeps the room from the screen's edge that 打电话 has
        float room = screen.getWidth() - words((TextView) shownView(screen, "打电话"))[1];
        assertTrue(room + "", room > 0 && screen.getWidth() - words((TextView) shownView(screen, "添加电话"))[1] >= room);
        // 扫描派件, both orders added by hand
        ((View) shownView(screen, "扫描").getParent()).performClick();
        Intent route = shadowOf(orders).getNextStartedActivity();
        route.setClassName(orders, orders.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        Activity list = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
        settle();
        // Each order is added through its own opening of the add dialog.
        for (String mailNo : new String[]{"YT7001", "YT7002"}) {
            Screens.tap(list.findViewById(id(list, "add_btn")));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(id(list, "input_mailno_et"))).setText(mailNo);
            Screens.tap(dialog.findViewById(id(list, "positiveButton")));
        }
        // Polls until the second order's row is shown.
        for (long end = deadline(); shownView(list.getWindow().getDecorView(), "YT7002") == null && System.nanoTime() < end; ) idle();
        apart(list, "YT7001", "13900001111");
        apart(list, "YT7002", "13900002222");
    }

    /** In the row of this mail number its distance stands half a character after it, 打电话 a character after 发短信, the notice's words half a character apart, and a finger on each action reaches its own. */
    private static void apart(Activity a, String mailNo, String phone) {
        TextView mail = (TextView) shownView(a.getWindow().getDecorView(), mailNo);
        View row = mail;
        while (row.getId() != id(a, "order_cell")) row = (View) row.getParent();
        TextView distance = row.findViewById(id(a, "distance"));
        TextView sms = row.findViewById(id(a, "action_send_message"));
        TextView call = row.findViewById(id(a, "action_make_phone_call"));
        // The mail number's text size stands for one character's width. At 14sp on xxhdpi that is
        // 42 pixels, so the distance must start at least 21 pixels after the number ends.
        float gap = mail.getTextSize();
        assertTrue(mailNo + distance.getText(), distance.length() > 0 && words(distance)[0] - words(mail)[1] >= gap / 2);
        assertTrue(sms.getText() + "" + call.getText(), words(call)[0] - words(sms)[1] >= gap);
        // the notice's shown words (已通知1次, 发送成功 or 发送失败 and 重发) stand apart
        float[] last = null;
        for (String name : new String[]{"notify_count", "sms_send_status", "resend_tv"}) {
            TextView w = row.findViewById(id(a, name));
            // Hidden or empty words are skipped; last keeps the previous shown one, so each shown
            // word is measured from the one before it.
            if (!w.isShown() || w.length() == 0) continue;
            assertTrue(mailNo + " " + w.getText(), last == null || words(w)[0] - last[1] >= gap / 2);
            last = words(w);
        }
        // Drains intents started earlier, so each check below sees only what its own tap started.
        started(a);
        Screens.tap(sms);
        List<String> opened = started(a);
        assertTrue(opened.toString(), opened.contains(SmsTemplateListActivity.class.getName()) && !opened.contains("tel:" + phone));
        Screens.tap(call);
        opened = started(a);
        assertTrue(opened.toString(), opened.contains("tel:" + phone) && !opened.contains(SmsTemplateListActivity.class.getName()));
    }

    /** The screens started since last asked: a tel: number, else the class. */
    private static List<String> started(Activity a) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) out.add(i.getData() != null ? i.getDataString() : i.getComponent().getClassName());
        return out;
    }

    /** The left and right of a text's first line as drawn in its window. */
    private static float[] words(TextView v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float left = at[0] + v.getTotalPaddingLeft() - v.getScrollX();
        return new float[]{left + v.getLayout().getLineLeft(0), left + v.getLayout().getLineRight(0)};
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderWithNoPhoneTakesOneTypedInItsDialog() throws Exception {
        // D1002 loses both phone fields on the server, so its row offers 添加电话.
        JSONObject order = d.delivery(courier, "order_id", "D1002");
        order.put("receiver_phone", "");
        order.put("receiver_mobile_phone", "");
        Activity orders = open("cp://deliveryorderlist", null);
        View add = null;
        // Polls, laying the lists out each round, until the 添加电话 action is shown.
        for (long end = deadline(); add == null && System.nanoTime() < end; ) {
            idle();
            texts(orders);
            add = shownView(orders.getWindow().getDecorView(), "添加电话");
        }
        tap(add);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The 补充手机号 dialog reads whole: its field holds a phone, 确定 is on it.
        EditText phone = dialog.findViewById(id(orders, "input_phone_et"));
        TextView ok = dialog.findViewById(id(orders, "positiveButton"));
        // An 11-digit phone must fit within the field's inner width, and 确定 must be taller than
        // one line of its text.
        assertTrue(phone.getWidth() + "x" + ok.getHeight(), phone.getPaint().measureText("13900002223") < phone.getWidth()
                - phone.getTotalPaddingLeft() - phone.getTotalPaddingRight() && ok.getHeight() > ok.getLineHeight());
        tap(phone);
        phone.setText("13900002223");
        tap(ok);
        // Polls until the server's order holds the typed phone, since the save is answered off the
        // main thread.
        for (long end = deadline(); !"13900002223".equals(order.getString("receiver_phone")) && System.nanoTime() < end; ) idle();
        assertEquals("13900002223", order.getString("receiver_phone"));
    }

    /** On the map, the group card (its lines whole) and its list read their count of orders without phone first, styled, lower it once a
     * phone is added, whether the list holds the map's group or a copy as a device delivers it, and hide it at 0. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapNoPhoneNoticeCountsFirstAndHidesOnceThePhoneIsAdded() throws Exception {
        // Both orders of the map's group lose their phones, so the notices start at 2.
        JSONObject[] orders = {d.delivery(courier, "order_id", "D1001"), d.delivery(courier, "order_id", "D1002")};
        for (JSONObject order : orders) {
            order.put("receiver_phone", "");
            order.put("receiver_mobile_phone", "");
        }
        PreferencesUtils.putBoolean("map_guide", true);
        Activity map = open("cp://deliverymap", null);
        texts(map);
        RecyclerView cards = map.findViewById(id(map, "viewpager"));
        // The cards return below the map after texts laid them out over the screen.
        cards.requestLayout();
        settle();
        // 全部妥投, the card's last line, lies whole on the screen with the notice shown
        TextView finish = cards.getChildAt(0).findViewById(id(map, "finishAllOrders"));
        // The height the last line needs: its total top and bottom padding plus its text layout's
        // height.
        int needs = finish.getTotalPaddingTop() + finish.getLayout().getHeight() + finish.getTotalPaddingBottom();
        assertTrue(finish.getHeight() + " < " + needs, finish.isShown() && finish.getHeight() >= needs && bottom(finish) <= 1920);
        // Tapping the card's top block opens the group's order list over the map.
        tap(cards.getChildAt(0).findViewById(id(map, "top_block")));
        // Round 0 works on the list as the map opened it; round 1 reopens it from a parcelled
        // copy. Each round adds one phone, so the count reads 2, then 1.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                // the list reopened on a copy of the group, as a device delivers the broadcast's extras
                tap(list(map).findViewById(id(map, "down_arrow")));
                Intent opened = null;
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("intent.action.open.fragment".equals(i.getAction())) opened = i;
                }
                // Writing the broadcast to a parcel and reading it back gives an intent whose
                // extras are new objects, as a delivered broadcast's are.
                android.os.Parcel parcel = android.os.Parcel.obtain();
                opened.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                // The extras need the app's class loader so its parcelable types can be read from
                // the copy.
                copy.setExtrasClassLoader(map.getClassLoader());
                map.sendBroadcast(copy);
                settle();
            }
            View list = list(map);
            TextView[] notices = {cards.getChildAt(0).findViewById(id(map, "tips")), list.findViewById(id(map, "order_count_tv"))};
            for (TextView notice : notices) {
                // The card's tips and the list's count must read the same number.
                assertEquals((2 - round) + "件无手机号的订单", notice.getText().toString());
                android.text.Spanned text = (android.text.Spanned) notice.getText();
                // The first colour span must cover the first two characters, the count and 件.
                Object count = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class)[0];
                assertEquals(0, text.getSpanStart(count));
                assertEquals(2, text.getSpanEnd(count));
            }
            for (long end = deadline(); shownView(list, "添加电话") == null && System.nanoTime() < end; ) idle();
            tap(shownView(list, "添加电话"));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // A different phone each round: 13900002220, then 13900002221.
            String phone = "1390000222" + round;
            tap(dialog.findViewById(id(map, "input_phone_et")));
            ((EditText) dialog.findViewById(id(map, "input_phone_et"))).setText(phone);
            tap(dialog.findViewById(id(map, "positiveButton")));
            // Loops while neither order holds this round's phone, so either order taking it ends
            // the wait.
            for (long end = deadline(); !phone.equals(orders[0].getString("receiver_phone")) && !phone.equals(orders[1].getString("receiver_phone"))
                    && System.nanoTime() < end; ) idle();
            settle();
        }
        View list = list(map);
        TextView[] notices = {cards.getChildAt(0).findViewById(id(map, "tips")), list.findViewById(id(map, "order_count_tv"))};
        // With both phones added, the card and the list hide their notices.
        for (TextView notice : notices) assertFalse(notice.getText().toString(), notice.isShown());
        // Closing the list must leave the card's notice hidden too.
        tap(list.findViewById(id(map, "down_arrow")));
        TextView tips = cards.getChildAt(0).findViewById(id(map, "tips"));
        assertFalse(tips.getText().toString(), tips.isShown());
    }

    /** The map's order list, shown over the map. */
    private static View list(Activity map) {
        // The list is a dialog fragment tagged deliveryOrderListFragment; the decor view of its
        // dialog window holds the rows.
        return ((androidx.fragment.app.DialogFragment) ((FragmentActivity) map).getSupportFragmentManager()
                .findFragmentByTag("deliveryOrderListFragment")).getDialog().getWindow().getDecorView();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void orderDetailReadsThePartiesAndTheRatingShowsWholeStars() throws Exception {
        take("TG1");
        Activity detail = open("cp://orderdetail?order_id=P2001", null);
        // Each pair is a view id and the text it must show for the taken order's sender and
        // receiver.
        for (String[] party : new String[][]{{"cn_order_info_sender_name_textview", "孙七"}, {"cn_order_info_sender_phone_textview", "13700002001"},
                {"cn_order_info_receiver_name_textview", "钱九"}, {"cn_order_info_receiver_phone_textview", "13600002001"}}) {
            View v = detail.findViewById(id(detail, party[0]));
            assertEquals(party[1], ((TextView) v).getText().toString());
            // Each party line must be shown, have height, and end within the 1920-pixel window.
            assertTrue(party[0] + " at y=" + top(v), v.isShown() && v.getHeight() > 0 && bottom(v) <= 1920);
        }
        Activity centre = open("cp://personcenter", null);
        // Called only to lay out the person centre before the rating bar is measured.
        texts(centre);
        android.widget.RatingBar rating = centre.findViewById(id(centre, "cn_person_center_fragment_header_ratingbar"));
        // The rating bar's width minus its padding is the room its stars get.
        int stars = rating.getWidth() - rating.getPaddingLeft() - rating.getPaddingRight();
        assertTrue(rating.isShown() && stars > 0);
        // The room must equal the stars' count times one star drawable's width, so no star is
        // clipped or stretched. For example, 5 stars of 48 pixels need exactly 240.
        assertEquals(rating.getNumStars() * rating.getProgressDrawable().getIntrinsicWidth(), stars);
    }

    /** The texts of the rows one order list shows, laid out. */
    private static List<String> rows(Activity home, Class<?> page) {
        // Collects only the fragments of the given page class, from each one's android.R.id.list.
        List<String> texts = new ArrayList<>();
        for (Fragment f : orderPages(home)) {
            if (page.isInstance(f)) collect(f.getView().findViewById(android.R.id.list), texts);
        }
        return texts;
    }

    /** The order pages, which the orders tabs hold in their own fragment manager. */
    private static List<Fragment> orderPages(Activity home) {
        List<Fragment> pages = new ArrayList<>();
        // Looks only one level down: every top-level fragment's child fragments.
        for (Fragment tabs : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            pages.addAll(tabs.getChildFragmentManager().getFragments());
        }
        return pages;
    }

    /** A finger's touch at the view's centre, on the window that shows it. */
    private static void tap(View v) throws InterruptedException {
        // A touch needs a shown, sized view.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates, which the root view's dispatch expects.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Sent to the root view, so the touch is hit-tested through the whole window as a finger's
        // would be, reaching whatever view lies on top there.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down, short enough to count as a tap and not a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static int top(View v) {
        // Window coordinates, so top and bottom compare views within the same window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View v) {
        return top(v) + v.getHeight();
    }

    /** How many of the target's pixels, the bar drawn to a bitmap, differ from the bar's colour beside it. */
    private static int drawn(View bar, View target) {
        // Draws the bar into a bitmap the size of the bar.
        Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(b));
        int n = 0;
        // The target's bounds come from getLeft and getTop, which are relative to its parent. The
        // count matches the bar's bitmap when that parent is the bar, and the column left of the
        // target serves as the reference colour.
        for (int y = target.getTop(); y < target.getBottom(); y++) {
            for (int x = target.getLeft(); x < target.getRight(); x++) if (b.getPixel(x, y) != b.getPixel(target.getLeft() - 1, y)) n++;
        }
        return n;
    }

    /** The courier takes a waiting pickup group, as the pickup home does (TakingHomeTest). */
    private JSONObject take(String group) {
        // grab takes the group for the courier and grabbed completes it as the pickup home does.
        // The first task of task_list.task_dto is returned, and the tests read its later
        // status_code and mail_no from it.
        JSONObject g = d.grab(courier, group);
        d.grabbed(g);
        return g.getJSONObject("task_list").getJSONArray("task_dto").getJSONObject(0);
    }

    private static Intent orderExtra(String orderId) {
        Intent extras = new Intent();
        extras.putExtra("order_id", orderId);
        return extras;
    }

    /** Opens a route as the SDK does and starts the screen it resolves to. */
    private Activity open(String url, Intent extras) throws Exception {
        return start(url, extras).get();
    }

    private ActivityController<? extends Activity> start(String url, Intent extras) throws Exception {
        // nav2Page starts the route from the bare activity; its shadow records the intent, which
        // is read back on the next line.
        CNUrls.nav2Page(from, url);
        Intent route = shadowOf(from).getNextStartedActivity();
        // Extras are merged into the routed intent before the activity is built, so the screen
        // reads them in onCreate.
        if (extras != null) route.putExtras(extras);
        // Resolves the route to its activity through the manifest, so the class name can be
        // loaded.
        route.setClassName(from, from.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(route.getComponent().getClassName());
        // Returns the controller, so a caller can pause and resume the screen; open just takes its
        // activity.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, route).setup();
        settle();
        return screen;
    }

    private String lastSms() {
        // The newest SMS the server recorded; the outbox must not be empty.
        return d.smsOutbox.get(d.smsOutbox.size() - 1);
    }

    /** The texts the screen shows, its lists laid out. */
    private static List<String> texts(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped together with everything under them.
        if (v.getVisibility() != View.VISIBLE) return;
        // Lays out each RecyclerView at 1080 by 1920 so it binds rows before they are read, which
        // moves the lists on the screen.
        if (v instanceof RecyclerView) v.layout(0, 0, 1080, 1920);
        // Texts are added in tree order, and empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String text(Activity a, String name) {
        return ((TextView) a.findViewById(id(a, name))).getText().toString();
    }

    private static int id(Activity a, String name) {
        // getIdentifier returns 0 when the app has no id of that name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static void settle() throws InterruptedException {
        // Ten rounds advance the main looper's clock by one second in all, with at least 300 ms of
        // real time for the server's threads.
        for (int i = 0; i < 10; i++) idle();
    }

    private static void idle() throws InterruptedException {
        // Runs main-looper tasks due within the next 100 ms of the paused clock, then sleeps 30 ms
        // of real time so replies from other threads can arrive.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
    }
}
