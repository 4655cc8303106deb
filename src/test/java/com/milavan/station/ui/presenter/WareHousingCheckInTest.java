package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.key;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.ui.activity.InPackageActivity;
import com.milavan.station.ui.iview.IOrderInfoEditableView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.Date;

import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The old check-in screens' job: the order form looks the mail number up, the screen checks the
 * parcel in with a pick-up code; a second check-in of the same parcel is refused and the screen is
 * told so. The older check-in (/warehouse) shows its form on a plain cover over the camera preview
 * and checks in a parcel whose mail number is typed on the app's keys, whose delete key takes one
 * character inside a number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WareHousingCheckInTest {
    private StationServer server;
    private final View view = new View();
    private OrderInfoEditablePresenter formPresenter;
    private WareHousingPresenter presenter;

    /** What the check-in screen and its order form are told. */
    static class View implements IWareHousingView, IOrderInfoEditableView {
        List<LogisticOrderData> found;
        MBSaveStorageInfoDTO saved;
        boolean failed;
        String failure;

        @Override public void onQueryOrderByMailNoSuccess(List<LogisticOrderData> orderList) { found = orderList; }
        @Override public void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO result) { saved = result; }
        @Override public void onSaveStorageInfoFailed(String errorMessage, MBSaveStorageInfoDTO result) {
            failed = true;
            failure = errorMessage;
        }
        @Override public void onFirstEnterWareHousing(String address) { }
        @Override public void showProgressMask(boolean flag) { }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resourceId) { }
        @Override public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList) { }
        @Override public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> relationDTOList) { }
        @Override public void onCompanyItemSelected(String type, String value) { }
        @Override public void onExpressItemSelected(String type, String value) { }
        @Override public void searchPhoneListSuccess(List<SearchPhoneDTO> mCompanies) { }
        @Override public void searchPhoneListFailed() { }
        @Override public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) { }
        @Override public void onShowUserTag(StationUserTagResponse userTagResponse) { }
    }

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        // the user agreed on the consent dialog: the app initializes
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // as CommunityOrderInfoEditableFragment and CommunityWareHousingActivity wire them
        formPresenter = new OrderInfoEditablePresenter();
        formPresenter.setView(view);
        formPresenter.registeEventBus(false);
        presenter = new WareHousingPresenter();
        presenter.setWareHousingView(view);
        presenter.registeEventBus(false);
    }

    @After
    public void tearDown() {
        formPresenter.unregisterEventBus();
        presenter.unregisterEventBus();
        server.stop();
    }

    @Test
    public void parcelIsCheckedInOnceWithItsPickUpCode() throws Exception {
        formPresenter.getOrderInfoByMailNo("ZT0000000001", false);
        await(() -> view.found != null);
        assertEquals(1, view.found.size());
        LogisticOrderData order = view.found.get(0);
        assertEquals("13900000001", order.getMobile());

        // confirmWareHouse: order code, pick-up code, mail number, receiver, mobile, company, courier,
        // bill type, self pick-up, express, area
        presenter.doWareHouse(order.getStaOrderCode(), "A-1-0001", order.getMailNo(), order.getRecName(),
                order.getMobile(), order.getCompanyId(), order.getCompanyName(), 0L, 0, 1, null, "area");
        await(() -> view.saved != null || view.failed);
        assertNull(view.failure, view.failure);
        StationData.Parcel parcel = server.getData().byMailNo("ZT0000000001");
        assertEquals(StationData.IN_STATION, parcel.status);
        assertEquals("A-1-0001", parcel.shelfCode);
        assertEquals("Li Lei", parcel.recName);

        // the same parcel once more: the server refuses and the screen shows why
        view.saved = null;
        presenter.doWareHouse(order.getStaOrderCode(), "A-1-0002", order.getMailNo(), order.getRecName(),
                order.getMobile(), order.getCompanyId(), order.getCompanyName(), 0L, 0, 1, null, "area");
        await(() -> view.failed);
        assertNull(view.saved);
        assertNotNull(view.failure);
        assertTrue(view.failure, view.failure.contains("已入库"));
        assertEquals("A-1-0001", parcel.shelfCode);
    }

    @Test
    public void olderCheckInFormReadsOnItsCoverAndChecksInAParcel() throws Exception {
        Activity screen = olderCheckIn();
        // the fields lie on the cover, a plain colour over the camera preview
        android.view.View cover = screen.findViewById(R.id.cover), form = screen.findViewById(R.id.form);
        assertEquals(0xFF, Color.alpha(((ColorDrawable) cover.getBackground()).getColor()));
        assertEquals(form.getTop(), cover.getTop());
        assertEquals(form.getBottom(), cover.getBottom());

        // ZT0000000001 on the app's keys, then 确认入库
        mailNo(screen, 'z', 't', '1', "13900000001");
        tap(screen.findViewById(R.id.bt_wh_confirm));
        await(() -> server.getData().byMailNo("ZT0000000001").status == StationData.IN_STATION);
        stopAfterRegistration(server);
    }

    @Test
    public void olderCheckInShowsWhyATakenCodeOrAParcelInTheStationIsRefused() throws Exception {
        StationData data = server.getData();
        // an upgraded client in the shelf-digit mode (a typed shelf's next code is looked up); a parcel
        // checked in on this weekday a week ago still holds today's first code of shelf 1-2
        data.station.partnerVersionClient = 1;
        data.station.shelfMode = 3;
        String taken = "1-2-" + (LocalDate.now().getDayOfWeek().getValue() * 1000 + 1);
        data.checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", taken).checkInTime =
                Date.from(Instant.now().minus(Duration.ofDays(7)));
        Activity screen = olderCheckIn();

        // ZT0000000001 on the code proposed for shelf 1-2: the toast reads the stand-in's message, not its code
        mailNo(screen, 'z', 't', '1', "13900000001");
        TextView code = screen.findViewById(R.id.et_wh_sequence);
        tap(code);
        type(screen, "\b".repeat(code.length()) + "1-2");
        await(() -> taken.contentEquals(code.getText()));
        tap(screen.findViewById(R.id.bt_wh_confirm));
        await(() -> toastShown("取件码 " + taken + " 已被占用") || toastShown("FAIL_BIZ_SHELF_CODE_USED"));
        assertFalse(toastShown("FAIL_BIZ_SHELF_CODE_USED"));
        assertEquals(StationData.ARRIVING, data.byMailNo("ZT0000000001").status);
        assertFalse(played(R.raw.repeat_error));

        // ST0000000003, in the station already: the duplicate-order branch (its own sound)
        mailNo(screen, 's', 't', '3', "13900000003");
        tap(screen.findViewById(R.id.bt_wh_confirm));
        await(() -> toastShown("该运单已入库,取件码 " + taken));
        assertTrue(played(R.raw.repeat_error));
        stopAfterRegistration(server);
    }

    @Test
    public void olderCheckInDeleteKeyInsideANumberTakesOneCharacter() throws Exception {
        Activity screen = olderCheckIn();
        EditText field = screen.findViewById(R.id.et_wh_mail_number);
        TextView phone = screen.findViewById(R.id.et_wh_phone);
        field.setText("ZT0000000001");
        await(() -> "13900000001".contentEquals(phone.getText()));
        // the app's delete key with the caret after the T takes the T and types nothing
        tap(field);
        field.setSelection(2);
        key(screen, -5);
        assertEquals("Z0000000001", field.getText().toString());
        stopAfterRegistration(server);
    }

    /** Signs in, opens the home and from it the older check-in (/warehouse). */
    private Activity olderCheckIn() throws Exception {
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null
                && Integer.valueOf(server.getData().station.shelfMode).equals(MilavanRuntime.getInstance().getStationInfo().getShelfMode()));
        Nav.from(home).toUri("http://app.example/warehouse");
        return Robolectric.buildActivity(InPackageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * A mail number (two letters, nine 0s, a digit) on the app's keys: the field's text deleted, ABC, shift
     * unless on, the letters, 123, the digits, Done; its look-up fills the mobile.
     */
    private static void mailNo(Activity screen, char a, char b, char last, String mobile) throws InterruptedException {
        TextView field = screen.findViewById(R.id.et_wh_mail_number);
        tap(field);
        for (int i = field.length(); i > 0; i--) {
            key(screen, -5);
        }
        key(screen, -2);
        if (!((KeyboardView) screen.findViewById(R.id.st_keyboard_view)).getKeyboard().isShifted()) {
            key(screen, -1);
        }
        for (int code : new int[]{a, b, -2, '0', '0', '0', '0', '0', '0', '0', '0', '0', last, -3}) {
            key(screen, code);
        }
        TextView phone = screen.findViewById(R.id.et_wh_phone);
        await(() -> mobile.contentEquals(phone.getText()));
    }

    /** Types the text on the system keys into the focused field ('\b' deletes), and lets a look-up answer. */
    private static void type(Activity screen, String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            KeyEvent[] keys = c == '\b' ? new KeyEvent[]{new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL),
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)}
                    : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{c});
            for (KeyEvent k : keys) screen.getWindow().getDecorView().dispatchKeyEvent(k);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && find(toast.getView(), text) != null) return true;
        }
        return ShadowToast.showedToast(text);
    }

    /** Whether the check-in's tones played this sound (a first play waits for its load). */
    private static boolean played(int sound) throws Exception {
        Field pool = ToneUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool tones = (SoundPool) pool.get(ToneUtil.getInstance());
        if (tones == null) return false;
        try {
            shadowOf(tones).notifyResourceLoaded(sound, true);
        } catch (IllegalArgumentException notLoaded) {
            return false;
        }
        return shadowOf(tones).wasResourcePlayed(sound);
    }
}
