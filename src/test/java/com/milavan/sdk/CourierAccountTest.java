/*
 * Exercises the courier SDK's account screens against a local station server that also plays the
 * courier gateway. Before each test, signIn starts the server, logs the courier in through the SDK
 * and completes the device check with the SMS code the server recorded. Tests then start SDK
 * routes from a host activity. open resolves the started intent through the package manager and
 * builds the resulting screen, and await polls screen or server state while the main looper idles.
 * Several tests change the shared CourierData (wallet balance, mobile, deliveries, grabbed
 * orders), and assertions read it back to check what the gateway stored.
 */
package com.milavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.account.ui.DeviceCheckActivity;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.sdk.user.account.ui.MobileUnBindActivity;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.profile.PersonCenterActivity;
import com.milavan.sdk.user.profile.statement.StatementActivity;
import com.milavan.sdk.user.profile.statement.TakeMoneyActivity;
import com.milavan.station.MilavanApplication;
import com.milavan.station.host.Screens;
import com.milavan.station.ui.activity.MsgCenterListActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.CourierData;
import server.StationData;
import server.StationServer;

/**
 * The courier's account jobs after his sign-in: the wallet and a withdrawal, binding a mobile with
 * its SMS code, feedback from an empty delivery list, and the person centre with its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierAccountTest {
    /** The SDK keeps the gateway's address once set up, so every test's server takes the first one's port. */
    private static int port;
    /**
     * Restarted before each test and stopped in tearDown.
     */
    private StationServer server;
    /**
     * The server's courier data; tests read and change it to check what the gateway stored.
     */
    private CourierData data;
    /**
     * The staff2001 record inside data; its fields show the server-side effect of each action.
     */
    private CourierData.Courier courier;

    @Before
    public void signIn() throws Exception {
        server = new StationServer(StationData.sample());
        // The first test passes 0 and gets a free port, which is kept in the static field; later
        // tests start on that same port.
        port = server.start(port);
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + port);
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        data = server.courier.getData();
        courier = data.byLoginId("staff2001");

        UserInfo user = new UserInfo();
        user.setCpCode("STATION");
        user.setUserId("staff2001");
        user.setLoginId("staff2001");
        // Holds either a success marker or the login error's message; the await only waits for an
        // answer and does not check which one came.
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
        await(() -> result[0] != null);
        DeviceCheckActivity check = Robolectric.buildActivity(DeviceCheckActivity.class).setup().get();
        // The device-check screen asks the server for a code; the code appears in the SMS outbox.
        await(() -> !data.smsOutbox.isEmpty());
        ((EditText) check.findViewById(id(check, "codeInput"))).setText(lastCode());
        check.findViewById(id(check, "submitButton")).performClick();
        // The screen finishes only after the code is accepted.
        await(check::isFinishing);
        assertTrue(CourierSDK.instance().accountService().session().isOK());
    }

    @After
    public void tearDown() {
        CNCourierSDK.instance().logout();
        // The null check covers a setUp that failed before the server was assigned.
        if (server != null) server.stop();
    }

    @Test
    public void walletShowsTheBalanceAndAWithdrawalTakesMoneyOut() throws Exception {
        // One delivered order pays 3.00 into the wallet.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNCourierSDK.instance().navigateToWaitCollect(host);
        // The first activity the route started must resolve to the statement screen.
        StatementActivity wallet = (StatementActivity) open(host, StatementActivity.class);
        RecyclerView list = wallet.findViewById(id(wallet, "recyclerView"));
        // The wallet list fills asynchronously, so the first row's amount is polled: 300 fen shows
        // as 3.00.
        await(() -> "3.00".equals(money(list)));
        assertNotNull(Screens.find(list, "派送费"));
        // The question mark by the frozen income opens its explanation.
        Screens.tap(list.getChildAt(0).findViewById(id(wallet, "frozen_question")));
        assertTrue(shadowOf(wallet).getNextStartedActivity().getStringExtra("url").endsWith("h5-static-freeze.html"));

        // The first row's action button starts the withdrawal screen; its intent is kept so a
        // second, stale screen can be built from it later.
        list.getChildAt(0).findViewById(id(wallet, "action")).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        TakeMoneyActivity take = (TakeMoneyActivity) open(withdraw, TakeMoneyActivity.class);
        // Submitting with no amount is refused locally with a toast and no request.
        take.findViewById(id(take, "cn_take_money_btn")).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) take.findViewById(id(take, "cn_take_money_num"))).setText("1");
        take.findViewById(id(take, "cn_take_money_btn")).performClick();
        await(take::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The withdrawal of 1 takes the balance from 300 to 200 fen on the server, and the wallet
        // list then shows 2.00.
        assertEquals(200, data.wallet(courier).getLongValue("balance_fen"));
        await(() -> "2.00".equals(money(list)));

        // A withdrawal screen still showing the old balance: the gateway refuses what is no longer there.
        TakeMoneyActivity stale = (TakeMoneyActivity) open(withdraw, TakeMoneyActivity.class);
        ((EditText) stale.findViewById(id(stale, "cn_take_money_num"))).setText("3");
        // Asking for 3 against a 200-fen balance is refused by the gateway, and the balance stays
        // at 200.
        stale.findViewById(id(stale, "cn_take_money_btn")).performClick();
        await(() -> ("提现失败:超过可提现金额").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, data.wallet(courier).getLongValue("balance_fen"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void walletMenuAndWithdrawalButtonReadWhatTheyDo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNCourierSDK.instance().navigateToWaitCollect(host);
        StatementActivity wallet = (StatementActivity) open(host, StatementActivity.class);
        // The menu items are looked up on the screen's toolbar by resource id, and their titles
        // are checked.
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) wallet.findViewById(id(wallet, "toolbar"))).getMenu();
        assertEquals("规则说明", menu.findItem(id(wallet, "action_rule_guide")).getTitle().toString());
        assertEquals("个人资料", menu.findItem(id(wallet, "action_person_info")).getTitle().toString());
        RecyclerView list = wallet.findViewById(id(wallet, "recyclerView"));
        await(() -> "3.00".equals(money(list)));
        list.getChildAt(0).findViewById(id(wallet, "action")).performClick();
        TakeMoneyActivity take = (TakeMoneyActivity) open(wallet, TakeMoneyActivity.class);
        TextView button = take.findViewById(id(take, "cn_take_money_btn"));
        // isShown needs the button and all its ancestors visible, so the button has to be
        // reachable at this screen size.
        assertTrue(button.isShown());
        assertEquals("提现", button.getText().toString());
    }

    @Test
    public void aMobileIsBoundWithItsSmsCodeAndAWrongCodeIsRefused() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The deep link is resolved by the package manager in open, which checks it reaches the
        // bind screen.
        host.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cp://mobile.bind")));
        MobileBindActivity bind = (MobileBindActivity) open(host, MobileBindActivity.class);
        // The outbox size before sending lets the wait tell the new code from the device-check
        // code.
        int sent = data.smsOutbox.size();
        ((EditText) bind.findViewById(id(bind, "phoneInput"))).setText("13700137000");
        bind.findViewById(id(bind, "sendButton")).performClick();
        await(() -> data.smsOutbox.size() > sent);
        String code = lastCode();

        ((EditText) bind.findViewById(id(bind, "codeInput"))).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(id(bind, "submitButton")).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the server's mobile number unchanged.
        assertEquals("13800138000", courier.mobile);

        ((EditText) bind.findViewById(id(bind, "codeInput"))).setText(code);
        bind.findViewById(id(bind, "submitButton")).performClick();
        await(bind::isFinishing);
        assertEquals("13700137000", courier.mobile);
        // After binding, both the server record and the SDK's cached user info hold the new
        // number.
        assertEquals("13700137000", CourierSDK.instance().accountService().userInfo().getPhone());
    }

    @Test
    public void theOldMobilesSmsCodeOpensTheChangeScreen() throws Exception {
        MobileUnBindActivity unbind = Robolectric.buildActivity(MobileUnBindActivity.class).setup().get();
        // The submit button is polled until enabled, which happens only after the screen has its
        // code; lastCode then reads that code from the outbox.
        await(() -> unbind.findViewById(id(unbind, "submitButton")).isEnabled());
        ((EditText) unbind.findViewById(id(unbind, "codeInput"))).setText(lastCode());
        unbind.findViewById(id(unbind, "submitButton")).performClick();
        await(unbind::isFinishing);
        Intent change = shadowOf(unbind).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), change.getComponent().getClassName());
        // The flag marks the bind screen as changing an existing number rather than binding a
        // first one.
        assertTrue(change.getBooleanExtra("mobile_change", false));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptyDeliveryListSendsFeedback() throws Exception {
        // The server's threads also use this data, so the list is cleared under its lock.
        synchronized (data) {
            data.deliveries.clear();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNCourierSDK.instance().navigateToDeliveryOrder(host);
        DeliveryOrderListActivity orders = (DeliveryOrderListActivity) open(host, DeliveryOrderListActivity.class);
        RecyclerView list = orders.findViewById(id(orders, "recyclerView"));
        View[] button = new View[1];
        await(() -> {
            // The list is laid out on each pass so its empty-state row exists to inspect; the row
            // appears only after the orders have loaded.
            list.layout(0, 0, 1080, 1920);
            button[0] = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(id(orders, "empty_button"));
            return button[0] != null && button[0].getVisibility() == View.VISIBLE;
        });
        button[0].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's submit label is read from the app's string resource, so the test follows
        // the label the dialog shows.
        String submit = orders.getString(orders.getResources().getIdentifier("cn_delivery_orders_empty_dialog_submit", "string", orders.getPackageName()));
        Screens.find(dialog.getWindow().getDecorView(), submit).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, data.feedbacks.size());
        assertEquals("派件无数据", data.feedbacks.get(0).getString("feedback_desc"));

        // More (the toolbar's end), drawn on the bar, drops down the list's menu on its own opaque background.
        View more = orders.findViewById(id(orders, "more_btn"));
        // More than one eighth of the button's pixels must differ from the bar beside it: for a 48
        // x 48 button, over 288 of its 2304 pixels.
        assertTrue(drawn(orders.findViewById(id(orders, "toolbar")), more) > more.getWidth() * more.getHeight() / 8);
        Screens.tap(more);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View rows = menu.getContentView();
        Bitmap drawnMenu = Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888);
        rows.draw(new Canvas(drawnMenu));
        for (int y = 0; y < rows.getHeight(); y++) {
            // Shifting the ARGB pixel right by 24 leaves its alpha; every pixel of the drawn menu
            // must be fully opaque.
            for (int x = 0; x < rows.getWidth(); x++) assertEquals(0xFF, drawnMenu.getPixel(x, y) >>> 24);
        }
        assertNotNull(Screens.find(menu.getContentView(), "通知记录"));
        Screens.tap(Screens.find(menu.getContentView(), "去反馈"));
        // The feedback item opens a web page whose URL carries the product id 1082.
        assertTrue(shadowOf(orders).getNextStartedActivity().getStringExtra("url").contains("feedbacks?productId=1082"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void personCentreFromThePickupHomeShowsTheCourierAndOpensItsPages() throws Exception {
        // Before any order is taken, the week record reads none of the offered ones taken.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the week record before any order is taken should show 0% and 0.
        CNUrls.nav2Page(host, "cp://weekpickdetail");
        assertTrue(texts(open(host, PersonCenterActivity.class)).containsAll(List.of("0%", "0")));

        // Two orders taken; the one delivered order paid 3.00 into the wallet.
        data.grabbed(data.grab(courier, "TG1"));
        data.grabbed(data.grab(courier, "TG2"));
        CNUrls.nav2Page(host, "cp://home");
        Activity home = open(host, HomeActivity.class);
        Screens.tap(home.findViewById(id(home, "user_center")));
        Activity centre = open(home, PersonCenterActivity.class);
        List<String> shown = texts(centre);
        assertTrue(shown.toString(), shown.containsAll(List.of("王小明", "2", "100.00", "我的钱包", "3.00")));

        ((View) Screens.find(centre.getWindow().getDecorView(), "个人资料").getParent()).performClick();
        shown = texts(open(centre, PersonCenterActivity.class));
        assertTrue(shown.toString(), shown.containsAll(List.of("个人资料", "138****8000", "wxm@example.com", "2088001")));
        // The week-pick container opens the same activity class with the week record, now 100% and
        // 2.
        centre.findViewById(id(centre, "cn_person_center_fragment_header_week_pick_rate_container")).performClick();
        assertTrue(texts(open(centre, PersonCenterActivity.class)).containsAll(List.of("100%", "2")));

        // 消息 asks the router for the message centre: the station's message list.
        Screens.tap(home.findViewById(id(home, "message_center")));
        // open asserts that the route resolves to the message list, which is the whole check here.
        open(home, MsgCenterListActivity.class);
    }

    /** How many of the target's pixels, the bar drawn to a bitmap, differ from the bar's colour beside it. */
    private static int drawn(View bar, View target) {
        // Draws the whole bar. Each pixel in the target's bounds is compared with the pixel just
        // left of the target in the same row, so the target must not start at column 0.
        Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(b));
        int n = 0;
        for (int y = target.getTop(); y < target.getBottom(); y++) {
            for (int x = target.getLeft(); x < target.getRight(); x++) if (b.getPixel(x, y) != b.getPixel(target.getLeft() - 1, y)) n++;
        }
        return n;
    }

    /** The texts the screen shows, its lists laid out. */
    private static List<String> texts(Activity screen) {
        // Relies on the private collect below, which reads TextView texts rather than views.
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // RecyclerViews are laid out to 1080 x 1920 before being walked so their rows exist.
        if (view instanceof RecyclerView) view.layout(0, 0, 1080, 1920);
        // Only non-empty texts are kept, in depth-first view order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String money(RecyclerView list) {
        // Lays out the list so its first row exists; returns null until there is a row with a
        // money view, which await then keeps polling.
        list.layout(0, 0, 1080, 1920);
        if (list.getChildCount() == 0) return null;
        TextView money = list.getChildAt(0).findViewById(id(list.getContext(), "money"));
        return money == null ? null : money.getText().toString();
    }

    /** Builds the screen that the host's last route started, as Android would resolve it. */
    private static Activity open(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // Takes the activity the given screen started most recently and fails at once if it
        // started none.
        Intent route = shadowOf(from).getNextStartedActivity();
        assertNotNull(route);
        return open(route, expected);
    }

    private static Activity open(Intent route, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = new Intent(route);
        intent.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Five idles, each up to 100 ms of looper time plus 30 ms of sleep, let the new screen's
        // first loads arrive.
        for (int i = 0; i < 5; i++) idle();
        return screen;
    }

    private String lastCode() {
        List<String> sms = data.smsOutbox;
        // Removes the trailing non-digits, then everything up to the last remaining non-digit,
        // leaving the last run of digits. For example, "code 482913, valid 5 min." becomes "code
        // 482913, valid 5" and then "5", while "your code 482913" gives "482913".
        return sms.get(sms.size() - 1).replaceAll("\\D+$", "").replaceAll(".*\\D", "");
    }

    private static int id(android.content.Context context, String name) {
        // Resources.getIdentifier returns 0 when no id has that name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Idles until the condition holds or the shared deadline passes, then checks it once more
        // so a timeout fails the test through assertTrue.
        for (long end = Screens.deadline(); !done.getAsBoolean() && System.nanoTime() < end; ) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // Runs main-looper tasks due within 100 ms, then sleeps 30 ms so server and SDK worker
        // threads can respond.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
    }
}
