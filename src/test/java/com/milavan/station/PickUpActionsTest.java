/*
 * Drives the app's screens under Robolectric against a local StationServer, whose StationData each
 * test seeds and then inspects. setUp starts the server, points the network base URL at it, signs
 * a staff account in and builds the home screen. Each test opens a screen through its route with
 * open, acts through tap, search and the dialog helpers, and checks both the screen and what the
 * server recorded in data. The opened list keeps started pages across started() calls within one
 * test, and tearDown stops the server after each test.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.host.Screens;
import com.milavan.station.ui.activity.CommunityPickUpActivity;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The actions these screens offer when the station server says so: super search's function keys,
 * the pick-up screen's tasks handed out or removed, and the to-phone list's smart calls and
 * virtual numbers, each opened by its route after a staff sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PickUpActionsTest {
    /**
     * Built fresh in each setUp and handed to the server, so tests seed parcels in it before
     * opening a screen and read contacts, tasks and statuses back after acting.
     */
    private StationServer server;
    private StationData data;
    /**
     * The home screen, the Activity every route in open starts from.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        // The port that start(0) returns becomes the base URL in the mtop.baseUrl property, which
        // points the app's calls at this test's server.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // Home is built only once the signed-in session checks as valid, and screens are opened
        // only after home has put the station's info into the runtime.
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server through the shared helper after each test, so no server outlives its
        // test.
        stopAfterRegistration(server);
    }

    /**
     * Routes the URL from home and fails with the URL as the message if Nav does not take it, then
     * builds and sets up the Activity class named in the next started intent, with that intent. A
     * class name that does not load becomes an AssertionError, so the test fails rather than
     * throwing a checked exception.
     */
    private Activity open(String url) {
        assertTrue(url, Nav.from(home).toUri(url));
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T view(Activity a, String id) {
        // Looks the id up by name at runtime, so ids are written as strings; the type the caller
        // assigns the result to fixes the cast.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Taps the row (or button) that shows the text. */
    private static void tap(View root, String text) {
        View label = find(root, text);
        assertTrue(text, label != null);
        // Climbs from the label to the first ancestor that has a click listener, stopping at the
        // top of the view tree, and clicks that view; a label with no clickable ancestor clicks
        // the topmost view.
        View row = label;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    /** The shown dialog that shows the text, or null. */
    private static View shown(String text) {
        // getShownDialogs also keeps dialogs that were shown and later dismissed, so isShowing
        // filters those out; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && find(root, text) != null) return root;
        }
        return null;
    }

    /** The shown dialog once it shows the text. */
    private static View dialogWith(String text) throws InterruptedException {
        // The lookup runs again after the wait, because the condition only tells that a match
        // exists.
        await(() -> shown(text) != null);
        return shown(text);
    }

    /** Whether the latest toast shows the text, as a plain toast or in its own view. */
    private static boolean toast(String text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // && binds tighter than ||, so a toast with its own view is searched only when its text
        // does not match; a null latest toast gives false.
        return t != null && (text.equals(ShadowToast.getTextOfLatestToast()) || t.getView() != null && find(t.getView(), text) != null);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so pages drained by one started()
     * call are kept here for later calls in the same test.
     */
    private final List<String> opened = new ArrayList<>();

    /** Whether the screen started a page whose address or extras carry the text. */
    private boolean started(Activity from, String text) {
        // Drains every queued start of the screen and keeps each page as its data string followed
        // by its extras. For example, a dial intent with no extras becomes tel:13900000001null,
        // which still contains tel:13900000001.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            opened.add(next.getDataString() + next.getExtras());
        }
        return opened.stream().anyMatch(page -> page.contains(text));
    }

    private boolean contacted(String kind, String mobile) {
        // Reads contacts under the lock of data, the same object the server was built with.
        synchronized (data) {
            return data.contacts.stream().anyMatch(c -> c.kind.equals(kind) && c.mobile.equals(mobile));
        }
    }

    private static void search(Activity screen, String keyword) {
        EditText input = view(screen, "et_input");
        // Emptying the field first makes setting the keyword a change even when the field already
        // holds it.
        input.setText("");
        input.setText(keyword);
    }

    @Test
    public void superSearchKeysActOnTheChosenParcel() throws Exception {
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "A-1");
        // A delivery record with a collect time makes the second parcel one that is out for
        // delivery at home, which the 转自提 case below needs.
        StationData.Delivery out = new StationData.Delivery();
        out.instanceId = 70001;
        out.parcel = second;
        out.collectTime = new Date();
        data.deliveries.add(out);
        Activity screen = open("http://milavan.com/super_search");
        // The function key bar, searched below for each key's label.
        View keys = view(screen, "keyboard_function");

        // a parcel in the station: its notice again, a call to its receiver, its label, delivery at home
        search(screen, "0001");
        await(() -> find(keys, "重发通知") != null);
        // Once a parcel is found, the action area must be laid out with a real height.
        assertTrue(view(screen, "rv_action").getHeight() > 0);
        tap(keys, "重发通知");
        // The notice counts only when the server has recorded it for the first receiver's mobile
        // and the latest toast is the success one.
        await(() -> contacted("notice", first.mobile) && toast("发送成功"));
        tap(keys, "联系收件人");
        await(() -> contacted("call", first.mobile) && started(screen, "tel:" + first.mobile));
        tap(keys, "更多操作");
        tap(dialogWith("补打标签"), "补打标签");
        await(() -> data.labelReprints.contains(first.mailNo));
        tap(keys, "更多操作");
        tap(dialogWith("送货上门"), "送货上门");
        // Without the SEND_HOME product the station gets a not-open dialog, which is dismissed.
        // Adding the product to data lets the same action start the home-delivery page.
        tap(dialogWith("站点未开通送货上门服务"), "我知道了");
        data.products.add("SEND_HOME");
        tap(keys, "更多操作");
        tap(dialogWith("送货上门"), "送货上门");
        // operateType=2 with the mail number in the started page marks the home-delivery case;
        // operateType=1 below marks the switch back to self pick-up.
        await(() -> started(screen, "operateType=2&mailNo=" + first.mailNo));

        // a parcel out for delivery at home goes back to self pick-up
        search(screen, "0002");
        await(() -> find(view(screen, "rv_list"), second.mailNo + " " + second.companyName) != null);
        tap(keys, "更多操作");
        tap(dialogWith("转自提"), "转自提");
        await(() -> started(screen, "operateType=1&mailNo=" + second.mailNo));
        // The server drops the delivery record once the switch succeeds.
        assertTrue(data.deliveries.isEmpty());
        // again: no longer out for delivery; handed out meanwhile: no notice
        tap(keys, "更多操作");
        tap(dialogWith("转自提"), "转自提");
        // A second switch of the same parcel gets the server's refusal in a dialog, because the
        // parcel is no longer out for delivery.
        dialogWith("包裹 YT0000000002 不是待派送的送货上门包裹,不能转自提");
        // The parcel is picked up on the server only after the screen has found it, so the notice
        // fails with a toast and no notice contact is recorded for its receiver.
        data.pickUp(second);
        tap(keys, "重发通知");
        await(() -> toast("包裹 YT0000000002 不在库,不能发送通知"));
        assertTrue(!contacted("notice", second.mobile));
    }

    @Test
    public void pickUpTasksAreHandedOutOrRemoved() throws Exception {
        // The first two parcels share one receiver's mobile, and only the second gets a task
        // added; the header awaited below counts 2 tasks and 3 parcels.
        StationData.Parcel first = data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        data.addPickUpTask(second);
        StationData.Parcel third = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "B-1");
        Activity pickUp = open("http://milavan.com/community_pickup");
        View root = pickUp.getWindow().getDecorView();
        await(() -> find(root, "出库任务2，包裹3") != null);

        // Li Lei's two parcels handed out
        tap(root, "尾号0001");
        // The click is followed by 600 ms of main-looper time, so work it posts with a delay of up
        // to that runs before the statuses are awaited.
        view(pickUp, "community_pickup_button").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both of that receiver's parcels are picked up, which leaves the header at 1 task and 1
        // parcel.
        await(() -> first.status == StationData.PICKED_UP && second.status == StationData.PICKED_UP);
        await(() -> find(root, "出库任务1，包裹1") != null);

        // Han Meimei's task removed: her parcel stays
        tap(root, "尾号0002");
        // The cancel button's id is spelled as it is in the layout.
        view(pickUp, "community_pickup_cacel_button").performClick();
        tap(dialogWith("移除"), "移除");
        // Removal is read from data, where the third parcel's task is left with state -1 rather
        // than dropped.
        await(() -> data.pickUpTasks.stream().anyMatch(t -> t.parcel == third && t.state == -1));
        assertEquals(StationData.IN_STATION, third.status);
        await(() -> view(pickUp, "pick_up_list_text_empty_view").isShown());

        // a task whose parcel was handed out at the counter after the list came: not handed out again
        StationData.Parcel fourth = data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "C-1");
        // the push of a new task refreshes the list
        pickUp.sendBroadcast(new Intent("com.milavan.station.pickup.NEW_MESSAGE_REFRESH").setPackage(pickUp.getPackageName()));
        await(() -> find(root, "尾号0003") != null);
        // The parcel is picked up on the server only after the refreshed list shows it.
        data.pickUp(fourth);
        tap(root, "尾号0003");
        view(pickUp, "community_pickup_button").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> toast("出库失败:包裹 ST0000000003 不在库"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void parcelsTypedOnTheKeysAreCheckedOutWithTheConfirmKey() throws Exception {
        StationData.Parcel first = data.checkIn("773100000021", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = data.checkIn("773100000032", "2", null, "Han Meimei", "13900000002", "B-1");
        // The home entry's label is climbed to its clickable ancestor, as tap does.
        View entry = find(home.getWindow().getDecorView(), "出库");
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        Screens.tap(entry);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // the first launch's consent screen, due meanwhile, is not the entry's
        if (intent.getComponent().getClassName().endsWith("GlobalAuthDialogActivity")) intent = shadowOf(home).getNextStartedActivity();
        // Only the pick-up screen may be the entry's page.
        assertEquals(CommunityPickUpActivity.class.getName(), intent.getComponent().getClassName());
        Activity pickUp = Robolectric.buildActivity(CommunityPickUpActivity.class, intent).setup().get();
        View root = pickUp.getWindow().getDecorView();
        EditText mailNo = view(pickUp, "community_pp_et_waybill");
        // 600 ms of looper time lets posts delayed by up to that run before typing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // an unknown number: the server's reason shows, above the keys
        Screens.tap(mailNo);
        // Each character goes through the on-screen keys, and the key code -7 follows, as it does
        // after each parcel number below.
        for (char c : "9999".toCharArray()) Screens.key(pickUp, c);
        Screens.key(pickUp, -7);
        await(() -> find(root, "包裹不存在") != null);
        // each parcel's number typed and 确认出库 checks it out
        for (StationData.Parcel parcel : new StationData.Parcel[]{first, second}) {
            // The clear icon empties the field when the previous number is still in it.
            if (mailNo.length() > 0) Screens.tap(view(pickUp, "iv_clear_text"));
            Screens.tap(mailNo);
            for (char c : parcel.mailNo.toCharArray()) Screens.key(pickUp, c);
            // Every typed character must reach the field before the confirm key is sent.
            assertEquals(parcel.mailNo, mailNo.getText().toString());
            Screens.key(pickUp, -7);
            await(() -> parcel.status == StationData.PICKED_UP);
            await(() -> find(root, "出库成功") != null);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pickUpOrdersCountsStandWithTheirLabels() throws Exception {
        // Two parcels, each checked in and picked up, should give counts of 0 and 2 on the receipt
        // screen.
        data.pickUp(data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1"));
        data.pickUp(data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "B-1"));
        Activity bags = open("http://station.example/month_receipt_bags");
        TextView trade = view(bags, "station_receipt_trade_count");
        TextView untrade = view(bags, "station_receipt_untrade_count");
        await(() -> "0".contentEquals(trade.getText()) && "2".contentEquals(untrade.getText()));
        // each count follows its label on the label's line
        View root = bags.getWindow().getDecorView();
        // Each label text is paired with its count view.
        for (Object[] pair : new Object[][]{{"淘宝订单", trade}, {"非淘宝订单", untrade}}) {
            View label = find(root, (String) pair[0]);
            View count = (View) pair[1];
            int[] l = new int[2];
            int[] c = new int[2];
            label.getLocationInWindow(l);
            count.getLocationInWindow(c);
            // The gap runs from the label's right edge to where the count's text starts after its
            // left padding. For example, a label at x 100 that is 200 wide and a count at x 310
            // with 8 padding give 318 - 300 = 18.
            int gap = c[0] + count.getPaddingLeft() - (l[0] + label.getWidth());
            // The count's vertical middle must fall between the label's top and bottom, so both
            // stand on one line, and the gap must lie within 0..72 px.
            int middle = c[1] + count.getHeight() / 2;
            assertTrue(pair[0] + " " + gap, label.isShown() && count.isShown() && middle > l[1] && middle < l[1] + label.getHeight() && gap >= 0 && gap <= 72);
        }
    }

    @Test
    public void toPhoneListBindsTheStationsNumberAndCallsReceivers() throws Exception {
        Activity list = open("http://milavan.com/cm_pre_activity");
        View root = list.getWindow().getDecorView();
        await(() -> find(root, "13900000001") != null && find(root, "13900000002") != null);

        // the title bar's smart call reaches each receiver of parcels on their way
        tap(root, "发送智能电话");
        await(() -> toast("服务调用成功"));
        // The server records one smartCall contact per receiver reached; three are expected from
        // the sample data.
        assertEquals(3, data.contacts.stream().filter(c -> c.kind.equals("smartCall")).count());

        // no number bound: 查号码 asks for the station's mobile, which an empty or short entry doesn't pass
        assertEquals("未绑定手机号", ((TextView) view(list, "cm_pre_bind_remind_text")).getText().toString());
        // The number's text sits two levels below its row, where that row's 查号码 is found.
        tap((View) find(root, "13900000001").getParent().getParent(), "查号码");
        View bind = dialogWith("修改手机号");
        List<EditText> fields = new ArrayList<>();
        // collect gathers the dialog's EditText fields, and the first one is used as the mobile
        // entry.
        collect(bind, fields);
        tap(bind, "确定");
        assertTrue(toast("号码不能为空"));
        // A five-digit entry is refused with the format toast, and nothing reaches data.
        fields.get(0).setText("12345");
        tap(bind, "确定");
        assertTrue(toast("请输入正确的手机号或座机号，座机需要输入区号"));
        assertNull(data.secretNoBoundMobile);
        // A valid mobile is shown on the list and stored on the server as the bound number.
        fields.get(0).setText("13800001234");
        tap(bind, "确定");
        await(() -> "13800001234".equals(((TextView) view(list, "cm_pre_phone_text")).getText().toString()));
        assertEquals("13800001234", data.secretNoBoundMobile);

        // bound: 查号码 gives each receiver a virtual number
        for (String mobile : new String[]{"13900000001", "13900000002"}) {
            tap((View) find(root, mobile).getParent().getParent(), "查号码");
            await(() -> data.secretNumbers.containsKey(mobile) && contacted("secretNo", mobile));
            String number = data.secretNumbers.get(mobile);
            // The virtual number is either dialled or shown in a dialog, and both outcomes pass.
            await(() -> started(list, "tel:" + number) || shown(number) != null);
        }
    }
}
