package com.milavan.cnloginsdk;

import static com.milavan.station.host.Screens.collect;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.login.ui.UserAccountActivity;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.ui.activity.AlipayScanBindActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.PermissionRequestActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmNewMobileActivity;
import com.milavan.cnloginsdk.customer.sdk.CnmEmployeeService;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.host.Screens;
import com.milavan.station.init.login.STSwitchCompanyActivity;
import com.milavan.station.init.login.STUserInfoActivity;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.CnLoginSession;
import app.util.CnmAppProvider;
import server.StationData;
import server.StationServer;

/**
 * The login SDK's account screens after staff2001 signed in: the user info with the account's
 * avatar and companies and a switch to one chosen by hand, the company switch page, a station
 * chosen in the settings' station list or by the account's switch as the home and 我的 read it,
 * the mobile correction and the new mobile with SMS codes, the registration page, a page's
 * real-person check and the Alipay QR code binding.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StationServer server;
    private StationData data;
    private Application app;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        data = StationData.sample();
        server = new StationServer(data);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CnLoginSession.getInstance().clear();
        SdkConfig.setCompanyInfo(null); // the company a test chose on the SDK's list
        server.stop();
    }

    @Test
    public void userInfoShowsTheAccountAndSwitchesToACompanyChosenByHand() throws Exception {
        signIn();
        CNLoginManager.navByScene(app, "UserInfo");
        Activity info = start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> find(info.getWindow().getDecorView(), "Staff 2001") != null);
        assertNotNull(find(info.getWindow().getDecorView(), "13800002001"));
        ListView companies = info.findViewById(id("cnloginsdk_userinfo_companylist"));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), rowViews(companies, "cnloginsdk_companylist_current"));
        ImageView avatar = info.findViewById(id("cnloginsdk_userinfo_avatat"));
        waitFor(() -> avatar.getDrawable() != null);

        shadowOf(companies).performItemClick(1);
        Activity detail = start(shadowOf(info).getNextStartedActivity());
        assertNotNull(find(detail.getWindow().getDecorView(), "Station 1002"));
        assertEquals(View.GONE, detail.findViewById(id("cnloginsdk_companydetail_current")).getVisibility());
        detail.findViewById(id("cnloginsdk_companydetail_switch")).performClick();
        waitFor(() -> Long.valueOf(2002).equals(CnLoginSession.getInstance().getCnEmployeeId()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCompanyTheAccountDoesNotWorkForIsRefused() throws Exception {
        signIn();
        CnCompanyInfo other = new CnCompanyInfo();
        other.setEmployeeId(9999L);
        other.setEnterpriseName("Station 9999");
        SdkConfig.setCompanyInfo(other);
        SdkConfig.fetchFullInfo(app, null);
        waitFor(() -> CnLoginSession.getInstance().getCnFullInfo() != null);
        Activity detail = Robolectric.buildActivity(CompanyDetailActivity.class).setup().get();
        detail.findViewById(id("cnloginsdk_companydetail_switch")).performClick();
        waitFor(() -> "该企业下没有您的员工账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Long.valueOf(2001), CnLoginSession.getInstance().getCnEmployeeId());
    }

    @Test
    public void companyDetailOpensWhenTheAccountNoLongerListsTheCompanyInUse() throws Exception {
        signIn();
        data.accountCompanies.remove(0); // the account now works for Station 1002 only
        CnLoginSession.getInstance().setCnFullInfo(null);
        SdkConfig.fetchFullInfo(app, null);
        waitFor(() -> CnLoginSession.getInstance().getCnFullInfo() != null);
        CnCompanyInfo other = CnLoginSession.getInstance().getCnFullInfo().getCnCompanyInfos().get(0);
        SdkConfig.setCompanyInfo(other);
        Activity detail = Robolectric.buildActivity(CompanyDetailActivity.class).setup().get();
        assertNotNull(find(detail.getWindow().getDecorView(), "选择公司 Station 1002"));
    }

    @Test
    public void switchCompanyMarksOneCompanyAndSwitchesToTheTappedOne() throws Exception {
        signIn();
        AccountRouter.navigate(app, "SwitchCompany");
        Activity page = start(shadowOf(app).getNextStartedActivity());
        ListView list = page.findViewById(id("cnloginsdk_switchcompany_list"));
        waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getLayoutParams().height > 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), rowViews(list, "cnloginsdk_switchcompany_selected"));
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), rowViews(list, "cnloginsdk_switchcompany_selected"));
        page.findViewById(id("cnloginsdk_switchcompany_switchbtn")).performClick();
        waitFor(() -> Long.valueOf(2002).equals(CnLoginSession.getInstance().getCnEmployeeId()) && page.isFinishing());

        // opened again on the company info now loaded
        AccountRouter.navigate(app, "SwitchCompany");
        Activity again = start(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ((ListView) again.findViewById(id("cnloginsdk_switchcompany_list"))).getAdapter().getCount());

        // an account without companies: nothing to list
        data.accountCompanies.clear();
        CnLoginSession.getInstance().setCnFullInfo(null);
        AccountRouter.navigate(app, "SwitchCompany");
        Activity empty = start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> "请求数据为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) empty.findViewById(id("cnloginsdk_switchcompany_list"))).getAdapter());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aStationChosenInTheStationListOrByTheAccountsSwitchIsTheOneTheScreensRead() throws Exception {
        ((MilavanApplication) app).onGranted();
        signIn();
        ActivityController<StationHomeActivityV2> home = Robolectric.buildActivity(StationHomeActivityV2.class).setup();
        View root = home.get().getWindow().getDecorView();
        // the station server's menus in (they draw the tabs again), a finger opens 我的
        waitFor(() -> !TextUtils.isEmpty(SharedPreUtils.getInstance(app).getStorage("cached_saas_phone_home_page", null)));
        Screens.tap(find(root, "我的"));
        readsStation(root, 1);

        // Station 1002 from the settings' station list, back to 1001 by the account's 切换, and the other way round
        home.newIntent(pickInStationList(1));
        readsStation(root, 2);
        home.newIntent(switchInAccountInfo(0));
        readsStation(root, 1);
        home.newIntent(switchInAccountInfo(1));
        readsStation(root, 2);
        // switched while 首页 is open, 我的 reads the new station once a finger opens it again
        Screens.tap(find(root, "首页"));
        home.newIntent(pickInStationList(0));
        Screens.tap(find(root, "我的"));
        readsStation(root, 1);

        // an employee the account does not have is refused: nothing switches
        AtomicReference<ResponseResult<SessionInfo>> refused = new AtomicReference<>();
        CnmEmployeeService.switchEmployee(9999L, refused::set);
        waitFor(() -> refused.get() != null);
        assertEquals("FAIL_BIZ_EMPLOYEE_NOT_EXIST", refused.get().getErrorCode());
        assertEquals(Long.valueOf(2001), CnLoginSession.getInstance().getCnEmployeeId());
    }

    /** The station list of the settings (选择登录驿站) lists the account's two stations; a finger picks one and confirms. Returns the home's intent. */
    private Intent pickInStationList(int row) throws Exception {
        Activity page = Robolectric.buildActivity(STSwitchCompanyActivity.class).setup().get();
        ListView list = page.findViewById(id("switch_company_listview"));
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(row).getHeight() > 0);
        assertEquals(Arrays.asList("Station 1001", "Station 1002"), rowTexts(list));
        Screens.tap(list.getChildAt(row));
        waitFor(() -> dialogShows("确定"));
        Screens.tap(find(dialog().getWindow().getDecorView(), "确定"));
        return homeStartedFrom(page);
    }

    /** 账号信息设置 lists the account's two stations, the one in use in bold; a finger opens the other and taps 切换公司. Returns the home's intent. */
    private Intent switchInAccountInfo(int row) throws Exception {
        Activity info = Robolectric.buildActivity(STUserInfoActivity.class).setup().get();
        ListView list = info.findViewById(id("station_userinfo_switch_listview"));
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(row).getHeight() > 0);
        assertEquals(Arrays.asList("Station 1001", "Station 1002"), rowTexts(list));
        assertEquals(row == 0 ? Arrays.asList(false, true) : Arrays.asList(true, false), boldRows(list));
        Screens.tap(list.getChildAt(row));
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity detail = start(open);
        View switchButton = detail.findViewById(id("cnloginsdk_companydetail_switch"));
        waitFor(switchButton::isShown);
        Screens.tap(switchButton);
        waitFor(detail::isFinishing);
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        return homeStartedFrom(info);
    }

    /** The station info that the app holds (and whose ids the screens send), 我的 and the account: station 100n's, staff 200n's. */
    private void readsStation(View home, int n) throws InterruptedException {
        String id = "100" + n;
        waitFor(() -> id.equals(StationUtils.getStationId()) && find(home, "ST" + id) != null && find(home, "ST" + id).isShown());
        assertEquals("Station " + id, MilavanRuntime.getInstance().getStationInfo().getStationName());
        assertTrue(find(home, "Station " + id).isShown());
        assertTrue(find(home, "Staff 200" + n).isShown());
        assertEquals("200" + n, MilavanRuntime.getInstance().getUserId());
        assertEquals(Long.valueOf(2000 + n), CnLoginSession.getInstance().getCnEmployeeId());
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    private static List<Boolean> boldRows(ListView list) {
        List<Boolean> bold = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.Typeface face = ((TextView) list.getChildAt(i)).getTypeface();
            bold.add(face != null && (face.getStyle() & android.graphics.Typeface.BOLD) != 0);
        }
        return bold;
    }

    /** The home that the page started for the changed station, once it has (the screens started before it passed over). */
    private static Intent homeStartedFrom(Activity page) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null && next[0].hasExtra("stationChanged"));
        return next[0];
    }

    @Test
    public void mobileCorrectionTakesTheNumberWhoseCodeWasChecked() throws Exception {
        signIn();
        listen(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkConfig.checkMobileCorrection(page, data.accountMobile);
        waitFor(() -> dialogShows("立即设置"));
        click(dialog(), "立即设置");
        Activity confirm = start(shadowOf(page).getNextStartedActivity());
        ListView numbers = confirm.findViewById(id("cnloginsdk_confirmMobile_list"));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), rowViews(numbers, "cnloginsdk_confirmMobile_tag"));
        assertEquals("主号码", ((android.widget.TextView) numbers.getAdapter().getView(0, null, numbers).findViewById(id("cnloginsdk_confirmMobile_tag"))).getText().toString());

        shadowOf(numbers).performItemClick(1);
        confirm.findViewById(id("cnloginsdk_confirmMobile_nextBtn")).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id("cnloginsdk_send_sns_code_btn")) != null);
        Dialog sms = dialog();
        assertNotNull(find(sms.getWindow().getDecorView(), "获取验证码"));
        sms.findViewById(id("cnloginsdk_send_sns_code_btn")).performClick();
        waitFor(() -> data.smsOutbox.size() == 1);
        settle();
        EditText code = sms.findViewById(id("cnloginsdk_send_sns_code_input"));
        code.setText("000000".equals(codeSent()) ? "111111" : "000000");
        click(sms, "确认");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800002001", data.accountMobile);

        code.setText(codeSent());
        click(sms, "确认");
        waitFor(() -> dialogShows("知道了"));
        click(dialog(), "知道了");
        waitFor(() -> heard.size() == 1);
        assertEquals("13700002001", data.accountMobile);
        assertTrue(confirm.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void phoneListShowsNoCodeFieldAndMarksOnlyTheNumberAFingerChose() throws Exception {
        signIn();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkConfig.checkMobileCorrection(page, data.accountMobile);
        waitFor(() -> dialogShows("立即设置"));
        click(dialog(), "立即设置");
        Activity confirm = start(shadowOf(page).getNextStartedActivity());
        assertNull(find(confirm.getWindow().getDecorView(), "获取验证码"));
        ListView numbers = confirm.findViewById(id("cnloginsdk_confirmMobile_list"));
        settle();
        assertEquals(Arrays.asList(false, false), chosenWords(numbers));
        Screens.tap(numbers.getChildAt(1));
        settle();
        assertEquals(Arrays.asList(false, true), chosenWords(numbers));
    }

    /** Whether each shown row's 已选 is drawn in a colour that shows. */
    private List<Boolean> chosenWords(ListView list) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView word = list.getChildAt(i).findViewById(id("cnloginsdk_confirmMobile_item_selected"));
            shown.add(word.isShown() && "已选".contentEquals(word.getText()) && (word.getCurrentTextColor() >>> 24) > 0x80);
        }
        return shown;
    }

    @Test
    public void newMobileIsTakenAfterItsCodeAndAnotherAccountsNumberShowsItsHolder() throws Exception {
        signIn();
        listen(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
        // opened as SdkConfig.submitVerifyResult opens it after the face check
        Activity screen = start(new Intent(app, ConfirmNewMobileActivity.class));
        EditText mobile = screen.findViewById(id("cnloginsdk_new_mobile_input")).findViewById(id("cnloginsdk_common_mobile_input"));
        EditText code = screen.findViewById(id("cnloginsdk_send_sns_code_input"));
        View check = screen.findViewById(id("cnloginsdk_new_mobile_check_btn"));

        mobile.setText("13900002002");
        screen.findViewById(id("cnloginsdk_send_sns_code_btn")).performClick();
        waitFor(() -> data.smsOutbox.size() == 1);
        settle();
        code.setText(codeSent());
        check.performClick();
        // another account holds the number: its holder is shown, nothing changes
        waitFor(() -> find(screen.getWindow().getDecorView(), "Staff 2002") != null);
        assertEquals("13800002001", data.accountMobile);
        assertTrue(heard.isEmpty());

        Activity again = start(new Intent(app, ConfirmNewMobileActivity.class));
        EditText mobile2 = again.findViewById(id("cnloginsdk_new_mobile_input")).findViewById(id("cnloginsdk_common_mobile_input"));
        EditText code2 = again.findViewById(id("cnloginsdk_send_sns_code_input"));
        mobile2.setText("13600002001");
        again.findViewById(id("cnloginsdk_send_sns_code_btn")).performClick();
        waitFor(() -> data.smsOutbox.size() == 2);
        settle();
        code2.setText("12345");
        again.findViewById(id("cnloginsdk_new_mobile_check_btn")).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code2.setText(codeSent());
        again.findViewById(id("cnloginsdk_new_mobile_check_btn")).performClick();
        waitFor(() -> heard.size() == 1);
        assertEquals("13600002001", data.accountMobile);
        assertTrue(again.isFinishing());
    }

    @Test
    public void registrationConfirmFollowsThePhoneAndTakesThePickedRegion() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LoginBusiness(null, null).toRegist(login, null);
        AliUserRegisterActivity register = (AliUserRegisterActivity) start(shadowOf(login).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Button confirm = register.findViewById(id("bindConfirm"));
        assertFalse(confirm.isEnabled());
        List<EditText> fields = new ArrayList<>();
        collect(register.getWindow().getDecorView(), fields);
        fields.get(0).setText("13800002001");
        assertTrue(confirm.isEnabled());
        fields.get(0).setText("");
        assertFalse(confirm.isEnabled());

        register.findViewById(id("choiceRegionTableView")).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        Activity picker = start(pick);
        ListView regions = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(regions).performItemClick(0);
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertNotNull(find(register.getWindow().getDecorView(), "中国大陆 +86"));
    }

    @Test
    public void rememberedAccountLoginFollowsThePassword() throws Exception {
        HistoryAccount remembered = new HistoryAccount();
        remembered.userInputName = "staff2001";
        remembered.userId = 2001;
        SecurityGuardManagerWraper.saveHistoryAccount(remembered);
        Activity page = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        Button login = page.findViewById(id("loginButton"));
        assertEquals("登录", login.getText().toString());
        assertFalse(login.isEnabled());
        ((AUPwdInputBox) page.findViewById(id("userPasswordInput"))).getEtContent().setText("secret");
        assertTrue(login.isEnabled());
    }

    @Test
    public void pageRealPersonCheckRunsOnItsTicketOnceTheCameraIsGranted() throws Exception {
        signIn();
        List<String> replies = new ArrayList<>();
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void success(String params) {
                replies.add(params);
            }
        };
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionRequestActivity.start(web, "station_page", page);
        start(shadowOf(web).getNextStartedActivity());
        waitFor(() -> !replies.isEmpty());
        // no liveness engine: the ticket was not passed
        assertTrue(replies.get(0), replies.get(0).contains("未通过实人认证"));
        assertEquals(1, data.rpTickets.size());
    }

    @Test
    public void alipayScanBindShowsTheStandInsQrCode() throws Exception {
        signIn();
        Activity screen = start(new Intent(app, AlipayScanBindActivity.class));
        waitFor(() -> data.alipayQrCodes.size() == 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(find(screen.getWindow().getDecorView(), "支付宝二维码获取失败"));
        assertEquals(View.GONE, screen.findViewById(id("alipay_authorize_refresh")).getVisibility());
        ImageView qrCode = screen.findViewById(id("alipay_authorize_qr_code"));
        waitFor(() -> qrCode.getDrawable() != null);
        assertNotNull(find(screen.getWindow().getDecorView(), "请使用支付宝扫一扫授权"));
    }

    // ---- as a user does ----

    /** Sets up the login SDK as the station does (MilavanRuntime.initCNLoginSDK); staff2001 signs in as the login screen does. */
    private void signIn() throws Exception {
        if (CnmcLogin.checkSessionValid()) {
            return; // signed in by an earlier test of this process: its member session holds
        }
        CnmcConfigInfo info = new CnmcConfigInfo();
        info.setContext(app);
        info.setTtid("test");
        info.setProductVersion("1.0");
        CnmAppProvider provider = new CnmAppProvider(CnmTenantEnum.MILAVAN_B.getTenantId());
        provider.setContext(app);
        provider.setSite(CnmTenantEnum.MILAVAN_B.getTenantId());
        info.setAppProvider(provider);
        info.setTenant(CnmTenantEnum.MILAVAN_B);
        info.setCnMtopInstantId("cainao");
        CnmcConfig.init(info);
        SdkConfig.checkConfig();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        waitFor(CnmcLogin::checkSessionValid);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The visibility of the named view on each row, as the list's adapter binds the row. */
    private List<Integer> rowViews(ListView list, String view) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(list.getAdapter().getView(i, null, list).findViewById(id(view)).getVisibility());
        }
        return shown;
    }

    /** The code of the last SMS sent. */
    private String codeSent() {
        String sms = data.smsOutbox.get(data.smsOutbox.size() - 1);
        return sms.substring(sms.length() - 6);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static boolean dialogShows(String text) {
        Dialog d = dialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    private static void click(Dialog d, String text) {
        find(d.getWindow().getDecorView(), text).performClick();
    }

    private void listen(String action) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
    }

    /** Lets the answers that are under way arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        for (long end = deadline(); System.nanoTime() < end; ) {
            if (check.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }
}
