/*
 * Drives station screens under Robolectric against a local StationServer whose StationData the
 * tests edit directly. setUp grants the application, signs a staff account in, builds the home and
 * waits for its station info and the device registration that follows. tearDown stops the server
 * after that registration and resets a Glide static so the next test can start the app again.
 * Screens are opened as the app opens them, through Nav from the home or its own helpers and
 * intents. Tests drive them by typing, taps, events and activity results, then poll views, toasts,
 * started intents and the server's data.
 */
package com.milavan.station.ui.activity;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.awaitRegistration;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.phone.weex.MUSModule.WX2MultistationModule;
import com.milavan.station.supersearch.operation.OperationUtils;
import com.milavan.station.ui.activity.fragment.ExceptionFragment;
import com.milavan.station.wireless.service.PickUpService;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.orange.OrangeConfig;
import com.taobao.login4android.login.LoginController;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.util.CompanySelectEvent;
import app.util.EmployeeCacheReader;
import app.util.LocalCacheUtils;
import app.util.SpokenNumberNormalizer;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import app.util.StationConstants;
import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * The station screens whose APIs the station server serves from its data: each opened as the app
 * opens it after a staff sign-in, with two items, and the empty or unknown inputs they check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StationScreensTest {
    private StationServer server;
    /**
     * This is the same object handed to the server, so changes made here are what the server
     * answers with.
     */
    private StationData data;
    private Activity home;
    /**
     * Kept so a test can send the home a new intent or pause and resume it.
     */
    private ActivityController<StationHomeActivityV2> homeScreen;

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // No listener is passed; the session check below is polled instead.
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        // the home loads the signed-in station
        homeScreen = Robolectric.buildActivity(StationHomeActivityV2.class).setup();
        home = homeScreen.get();
        // The home asks for the station info after sign-in; the tests rely on it being set before
        // they start.
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        // the device registration that the station info starts ends before a screen is opened
        awaitRegistration();
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
        // Host: the tests start the app again in one process, and Glide takes its tag id only before its first load
        Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        tagUsed.setAccessible(true);
        tagUsed.setBoolean(null, false);
    }

    /** Opens a screen by its Nav route, with the caller's extras, and starts it. */
    private Activity open(String url, Bundle extras) {
        // Nav starts from the home, so the started intent is recorded on the home's shadow, where
        // it is read back below.
        Nav nav = Nav.from(home);
        if (extras != null) nav.withExtras(extras);
        // toUri reports whether the route resolved; the url is the failure message.
        assertTrue(url, nav.toUri(url));
        return start(shadowOf(home).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T view(Activity a, String id) {
        // Ids are looked up by name at run time, so the tests need no generated id constants for
        // these screens.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void awaitText(Activity a, String text) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        // The search covers the whole window, so the text may be anywhere on the screen.
        await(() -> find(root, text) != null);
    }

    /** Whether the latest toast shows the text, as a plain toast or in its own view. */
    private static boolean toast(String text) {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // A toast with its own view has no plain text, so that view is searched too.
        return t != null && (text.equals(ShadowToast.getTextOfLatestToast()) || t.getView() != null && find(t.getView(), text) != null);
    }

    @Test
    public void preCheckInListChecksInOrSendsBackAReceiversParcels() throws Exception {
        // A second arriving parcel for the first row's receiver, so that row's dialog speaks of
        // two parcels.
        data.addArriving("ZT0000000011", "1", "Li Lei", "13900000001");
        Activity list = open("http://milavan.com/precheckin_list", null);
        awaitText(list, "ZT0000000001");
        awaitText(list, "YT0000000002");
        StationData.Parcel first = data.byMailNo("ZT0000000001");
        // The row's caption joins the company name with the arrival time formatted to seconds,
        // both read from the server's own record.
        awaitText(list, first.companyName + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first.arrivedTime));
        awaitText(list, "共4条，请尽快处理");
        // a row acts on all of its receiver's parcels on their way: Li Lei's two go in, Han Meimei's one goes back
        View checkIn = tapRow(list, "ZT0000000001");
        await(() -> find(checkIn, "该用户有2个包裹将做相同处理") != null);
        find(checkIn, "确认入库").performClick();
        await(() -> data.byMailNo("ZT0000000011").status == StationData.IN_STATION);
        assertEquals(StationData.IN_STATION, data.byMailNo("ZT0000000001").status);
        View sendBack = tapRow(list, "YT0000000002");
        await(() -> find(sendBack, "该用户有1个包裹将做相同处理") != null);
        find(sendBack, "取消入库").performClick();
        await(() -> data.byMailNo("YT0000000002").status == StationData.RETURNED);
        // A second of main-looper time lets work the screen posted with a delay run before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Four rows less the two checked in and the one sent back leaves one.
        awaitText(list, "共1条，请尽快处理");
        // a receiver whose parcel was checked in meanwhile: nothing left to do
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", null);
        // This parcel was checked in on the server only, so its row is still listed but nothing is
        // left to act on.
        View none = tapRow(list, "ST0000000003");
        await(() -> find(none, "该用户有0个包裹将做相同处理") != null);
    }

    /** Taps the pre-check-in row of the mail number; gives the dialog it opens. */
    private static View tapRow(Activity list, String mailNo) {
        ListView rows = view(list, "st_community_precheckin_list_frag_listview");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof MBPSOrderResponse && mailNo.equals(((MBPSOrderResponse) item).getMailNo())) {
                // The adapter position is also used as the child index, and the dialog is taken as
                // the latest one shown.
                rows.performItemClick(rows.getChildAt(i), i, i);
                return ShadowDialog.getLatestDialog().getWindow().getDecorView();
            }
        }
        // A mail number not in the list fails the test, naming it.
        throw new AssertionError(mailNo);
    }

    @Test
    public void warehouseCountsTheReceiversToPhone() throws Exception {
        Activity warehouse = open("http://app.example/warehouse", null);
        // The expected count is taken from the data, so it follows whatever arriving parcels the
        // sample holds.
        String count = String.valueOf(data.count(x -> x.status == StationData.ARRIVING));
        await(() -> count.equals(text(warehouse, "in_package_precheckin_num_tv")));
    }

    @Test
    public void basisWarehousingTakesTheCompanysOnlyCourier() throws Exception {
        Activity warehouse = open("http://station.example/basis_warehouse", null);
        // what the company list posts when a company is tapped
        EventBus.getDefault().post(new CompanySelectEvent(true, "ZTO Express", "1"));
        await(() -> "Zhang Wei".equals(text(warehouse, "et_wh_company_courier_phone")));
        // A second company replaces the first; the field stays visible but empty, so the first
        // company's courier is not carried over.
        EventBus.getDefault().post(new CompanySelectEvent(true, "YTO Express", "2"));
        await(() -> view(warehouse, "et_wh_company_courier_phone").isShown()
                && text(warehouse, "et_wh_company_courier_phone").isEmpty());
    }

    @Test
    public void returnFormShowsTheMailNumberItWasOpenedFor() throws Exception {
        // The helper starts the form from the home, so its intent is taken off the home's shadow.
        OperationUtils.navigateShamrockReturn(home, "ZT0000000001", "SO00000001");
        Activity form = start(shadowOf(home).getNextStartedActivity());
        await(() -> "ZT0000000001".equals(text(form, "shamrock_exception_waybill_edittext")));
        ExceptionFragment fragment = (ExceptionFragment) ((androidx.fragment.app.FragmentActivity) form)
                .getSupportFragmentManager().getFragments().get(0);
        // The fragment's flag is polled, since it is set only after the form loads.
        await(() -> fragment.ifShowDivisionSelection);
    }

    @Test
    public void cabinetCheckInFillsTheReceiverOfAMailNumber() throws Exception {
        Activity cabinet = open("http://station.example/cabinet_newcommon_warehouse", null);
        for (String[] parcel : new String[][]{{"ZT0000000001", "13900000001"}, {"YT0000000002", "13900000002"}}) {
            EditText mailNo = view(cabinet, "et_wh_mail_number");
            // typed key by key and searched: one lookup (a whole number set at once starts its own,
            // whose late answer would write the last number back over this one)
            mailNo.setText("");
            for (char c : parcel[0].toCharArray()) mailNo.append(String.valueOf(c));
            mailNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // 600 ms of main-looper time lets work delayed after the search run before the phone
            // is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            await(() -> parcel[1].equals(text(cabinet, "et_wh_phone")));
        }
    }

    @Test
    public void preOrderIsLookedUpAndHandedOut() throws Exception {
        Activity screen = open("http://station.example/actionUrl", null);
        EditText mailNo = view(screen, "et_pre_order_mail_number");
        mailNo.setText("SF0000000102");
        await(() -> "Wu Qiang".equals(text(screen, "tv_recv")));
        // Setting the second number alone changes the receiver, so each change of text starts its
        // own lookup.
        mailNo.setText("SF0000000101");
        await(() -> "Zhou Min".equals(text(screen, "tv_recv")));
        view(screen, "btn_print").performClick();
        await(() -> "包裹发货成功".equals(text(screen, "tv_title")));
        // The print tap must leave the server's first pre-order marked shipped.
        assertTrue(data.preOrders.get(0).shipped);
    }

    @Test
    public void assistantSuggestsAndSearchesOrAsksTheAssistant() throws Exception {
        // the page the home's 包裹管理 entry names
        RuntimeGlobals.pkgManagementUrl = "http://station.example/package-query.js";
        Activity assistant = open("http://milavan.com/ai_assistant", null);
        // its suggestions: the common questions and the assistant's tools
        androidx.recyclerview.widget.RecyclerView suggestions = view(assistant, "ai_guess_what_u_want_pager");
        // Two suggestion items are expected once the list turns visible.
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() == 2);
        assertTrue(view(assistant, "tv_go_to_ai_field").isShown());

        ((EditText) view(assistant, "et_input")).setText("ZT0000000001");
        view(assistant, "tv_search").performClick();
        // peek waits for a start without consuming it; get then takes it, so the second search's
        // start is the next one seen.
        await(() -> shadowOf(assistant).peekNextStartedActivity() != null);
        assertTrue(shadowOf(assistant).getNextStartedActivity().getExtras().toString().contains("keyword=ZT0000000001"));
        // The search result is also written to the employee cache under the model key.
        assertTrue(EmployeeCacheReader.read(assistant, "searchResult", "model").contains("ZT0000000001"));

        ((EditText) view(assistant, "et_input")).setText("怎么寄件");
        ((EditText) view(assistant, "et_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shadowOf(assistant).peekNextStartedActivity() != null);
        // A question rather than a mail number opens the chat page.
        assertTrue(shadowOf(assistant).getNextStartedActivity().getExtras().toString().contains("#/chat"));
    }

    @Test
    public void assistantOpensAScannedWebLink() throws Exception {
        // no shielding list is configured: the link opens
        Activity assistant = open("http://milavan.com/ai_assistant", null);
        // The scan result arrives as an activity result, as a scanner screen returns it.
        shadowOf(assistant).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("scan_result", "https://page.example/notice.html"));
        Intent opened = shadowOf(assistant).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null
                && String.valueOf(opened.getExtras()).contains("https://page.example/notice.html"));
    }

    @Test
    public void assistantsVoiceTextKeepsATenBesideAWord() {
        // an afternoon ten o'clock, and a ten before a word after 点
        assertEquals("下午10点到3点15号", SpokenNumberNormalizer.normalizeSpokenText("下午10点到3点105号"));
        assertEquals("10点10号取件", SpokenNumberNormalizer.normalizeSpokenText("10点10号取件"));
    }

    @Test
    public void redeemingASampleCodeCountsInTheActivityIncome() throws Exception {
        Activity income = Robolectric.buildActivity(ActivityIncomeActivity.class).setup().get();
        awaitText(income, "洗发水试用装");
        awaitText(income, "牙膏试用装");
        // The input screen is started from its own intent factory with the code to redeem.
        Activity input = start(ActivityIncomeInputActivity.createIntent(income, "SP01-0001"));
        view(input, "btn_redeem_submit").performClick();
        awaitText(input, "核销成功,洗发水试用装已发放 1/50");
        // A second submit of the same code is refused as already used.
        view(input, "btn_redeem_submit").performClick();
        awaitText(input, "该核销码已使用");

        // A freshly built income screen reads the totals again and must now show 1.50.
        Activity again = Robolectric.buildActivity(ActivityIncomeActivity.class).setup().get();
        awaitText(again, "1.50");
    }

    @Test
    public void everyPushIsLogged() throws Exception {
        PickUpService service = new PickUpService();
        // One push carries an empty JSON body, the other a station id, each with its own data id.
        service.onData(StationConstants.cabinetChannel, "2001", "d-1", "{}".getBytes(StandardCharsets.UTF_8), new TaoBaseService.ExtraInfo());
        service.onData(StationConstants.pickupChannel, "2001", "d-2", "{\"stationId\":\"9999\"}".getBytes(StandardCharsets.UTF_8),
                new TaoBaseService.ExtraInfo());
        await(() -> data.pushLogs.size() == 2);
        // Compared as sets, since the log's order is not relied on.
        assertEquals(Set.of("d-1", "d-2"), data.pushLogs.stream().map(x -> x.dataId).collect(Collectors.toSet()));
    }

    @Test
    public void complaintShowsItsOrder() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("complain_mailno", "YT0000000002");
        // The extras are put as the screen reads them: a mail number, no order and a zero trade
        // id.
        extras.putString("complain_lgorder", null);
        extras.putLong("complain_tradeid", 0);
        Activity info = open("http://station.example/complain_info", extras);
        await(() -> "YT0000000002".equals(text(info, "st_community_complain_info_mailNo")));
        assertEquals("非淘宝订单", text(info, "st_community_complain_info_order_type"));
    }

    @Test
    public void emptyAndUnknownInputsAreRefused() throws Exception {
        // a company without couriers here: the courier field goes
        Activity warehouse = open("http://station.example/basis_warehouse", null);
        // A known company first fills the field, so hiding it afterwards shows as a change.
        EventBus.getDefault().post(new CompanySelectEvent(true, "ZTO Express", "1"));
        await(() -> "Zhang Wei".equals(text(warehouse, "et_wh_company_courier_phone")));
        EventBus.getDefault().post(new CompanySelectEvent(true, "其它", "-1"));
        await(() -> !view(warehouse, "et_wh_company_courier_phone").isShown());

        Activity preOrder = open("http://station.example/actionUrl", null);
        ((EditText) view(preOrder, "et_pre_order_mail_number")).setText("SF0000009999");
        // An unknown mail number is answered by a toast.
        await(() -> toast("无该包裹记录"));

        Activity input = start(ActivityIncomeInputActivity.createIntent(home, "SP09-0001"));
        view(input, "btn_redeem_submit").performClick();
        awaitText(input, "核销码不存在");

        RuntimeGlobals.pkgManagementUrl = "http://station.example/package-query.js";
        Activity assistant = open("http://milavan.com/ai_assistant", null);
        // Searching with an empty input must raise the parse-failure toast.
        view(assistant, "tv_search").performClick();
        await(() -> toast("输入内容解析失败"));

        // a push without its message id is not logged; a complaint about a parcel unknown here shows no order
        new PickUpService().onData(StationConstants.cabinetChannel, "2001", null, "{}".getBytes(StandardCharsets.UTF_8),
                new TaoBaseService.ExtraInfo());
        // Clearing toasts here means only a toast raised by the complaint screen can match the
        // next wait.
        ShadowToast.reset();
        Bundle extras = new Bundle();
        extras.putString("complain_mailno", "ZT0000009999");
        Activity info = open("http://station.example/complain_info", extras);
        await(() -> toast("网络错误"));
        assertNotEquals("ZT0000009999", text(info, "st_community_complain_info_mailNo"));
        // The push sent above had no data id, so the log must stay empty.
        assertTrue(data.pushLogs.isEmpty());
    }

    @Test
    public void stationInfoReachesTheDeviceUtilsAfterSignInAndAfterASwitch() throws Exception {
        // The station info cache file holding the first station id shows that the sign-in's
        // station info was stored.
        await(() -> LocalCacheUtils.readCacheFile(home, LocalCacheUtils.FILE_NAME_STATION_INFO_GET).contains("1001"));
        assertStationHeldAlike("1001");
        // the account switches to another station: the home is told the station changed and asks again
        data.station.stationId = "1002";
        MilavanRuntime.getInstance().goToHomePage(home, true);
        // The started intent is delivered to the existing home through its controller rather than
        // to a second home.
        homeScreen.newIntent(shadowOf(home).getNextStartedActivity());
        await(() -> "1002".equals(MilavanRuntime.getInstance().getStationId()));
        assertStationHeldAlike("1002");
    }

    @Test
    public void aWeexPagesStationSwitchWithoutACallbackDropsTheOldStation() throws Exception {
        await(() -> LocalCacheUtils.readCacheFile(home, LocalCacheUtils.FILE_NAME_STATION_INFO_GET).contains("1001"));
        // The switch is called without a callback; the runtime must then drop the station info and
        // empty the cache file.
        new WX2MultistationModule("multistation", null).switchStation("{\"employeeId\":\"2002\"}", null);
        await(() -> MilavanRuntime.getInstance().getStationInfo() == null);
        assertEquals("", LocalCacheUtils.readCacheFile(home, LocalCacheUtils.FILE_NAME_STATION_INFO_GET));
    }

    @Test
    public void theHomeKeepsThePlatformSwitchTheServerReports() throws Exception {
        // Registers an answer for the switch API on the server before the home asks for it again.
        server.serve(p -> new com.alibaba.fastjson.JSONObject().fluentPut("success", true).fluentPut("model", true),
                "mtop.milavan.station.community.platformMigrateSwitch");
        try {
            // a later resume asks for the switch again
            homeScreen.pause().resume();
            await(() -> StationHomeActivityV2.sPlatformSwitch);
        } finally {
            // The flag is static, so it is reset even on failure, keeping later tests in this
            // process from starting with it set.
            StationHomeActivityV2.sPlatformSwitch = false;
        }
    }

    /** The station id and flags read the same from the runtime and the device utils, and from the cache the utils fall back on. */
    private static void assertStationHeldAlike(String stationId) {
        StationAndDeviceInfoUtils utils = StationAndDeviceInfoUtils.getInstance();
        assertEquals(stationId, utils.getStationId());
        assertEquals(MilavanRuntime.getInstance().getShelfMode(), utils.getShelfMode());
        assertEquals(MilavanRuntime.getInstance().isBaseClientVersion(), utils.isBaseClientVersion());
        assertEquals(MilavanRuntime.getInstance().getStationInfo().isSupportExpressCharge(), StationAndDeviceInfoUtils.isSupportExpressCharge());
        // With the utils' own info cleared, the second read can come only from the cache.
        utils.setStationInfo(null, "");
        assertEquals(stationId, utils.getStationId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickUpsViewButtonOpensPackageManagementForTheReceiver() throws Exception {
        for (String[] parcel : new String[][]{{"ZT0000000001", "13900000001"}, {"ZT0000000011", "13900000001"},
                {"YT0000000002", "13900000002"}, {"YT0000000012", "13900000002"}}) {
            // Two receivers with two parcels each, so each view button must open a list by mobile
            // rather than a single parcel.
            data.checkIn(parcel[0], null, null, "Receiver", parcel[1], "A-1");
        }
        // the remote switch that sends the view button to package management
        Field groups = OrangeConfig.class.getDeclaredField("mGroups");
        groups.setAccessible(true);
        // The config's groups are read as a map per group name; adding a common group turns the
        // switch on for this test only.
        Map<String, Map<String, String>> config = (Map<String, Map<String, String>>) groups.get(OrangeConfig.getInstance());
        config.put("common", Map.of("JUMP_NEW_MULTI_PKG_CHECKOUT", "true"));
        try {
            Activity pickUp = open("http://station.example/community_pickup", null);
            View root = pickUp.getWindow().getDecorView();
            for (String[] parcel : new String[][]{{"ZT0000000001", "13900000001"}, {"YT0000000002", "13900000002"}}) {
                ((EditText) view(pickUp, "community_pp_et_waybill")).setText(parcel[0]);
                await(() -> find(root, "用户电话：" + parcel[1]) != null);
                // The button is looked up beside the matched phone line, so it belongs to that
                // receiver's row.
                find((View) find(root, "用户电话：" + parcel[1]).getParent(), "查看详情").performClick();
                await(() -> started(pickUp, "keyword=" + parcel[1] + "&statusType=WAIT_CHECK_OUT"));
            }
            ((EditText) view(pickUp, "community_pp_et_waybill")).setText("XX0000000009");
            await(() -> find(root, "包裹不存在") != null);
            assertNull(find((View) find(root, "包裹不存在").getParent(), "查看详情"));
        } finally {
            // Removing the group restores the config for later tests, even when the test fails.
            config.remove("common");
        }
    }

    /** The pages a screen started (address and extras), as started() found them. */
    private final List<String> opened = new ArrayList<>();

    /** Whether the screen started a page whose address or extras carry the text; other starts (its permission requests) pass by. */
    private boolean started(Activity from, String text) {
        // Each start leaves the shadow once it is taken, so every start is recorded in the list
        // before the search; a page seen on an earlier poll still counts later, and JUnit builds a
        // new test object per test, so the list starts empty each time.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            opened.add(next.getDataString() + next.getExtras());
        }
        return opened.stream().anyMatch(page -> page.contains(text));
    }
}
