package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.key;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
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

import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The old check-in screens' job: the order form looks the mail number up, the screen checks the
 * parcel in with a pick-up code; a second check-in of the same parcel is refused and the screen is
 * told so. The older check-in (/warehouse) shows its form on a plain cover over the camera preview
 * and checks in a parcel whose mail number is typed on the app's keys.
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
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        Activity home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
        Nav.from(home).toUri("http://app.example/warehouse");
        Activity screen = Robolectric.buildActivity(InPackageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // the fields lie on the cover, a plain colour over the camera preview
        android.view.View cover = screen.findViewById(R.id.cover), form = screen.findViewById(R.id.form);
        assertEquals(0xFF, Color.alpha(((ColorDrawable) cover.getBackground()).getColor()));
        assertEquals(form.getTop(), cover.getTop());
        assertEquals(form.getBottom(), cover.getBottom());

        // ZT0000000001 on the app's keys (ABC, shift, z, t, 123, digits, Done), then 确认入库
        tap(screen.findViewById(R.id.et_wh_mail_number));
        for (int code : new int[]{-2, -1, 'z', 't', -2, '0', '0', '0', '0', '0', '0', '0', '0', '0', '1', -3}) {
            key(screen, code);
        }
        TextView phone = screen.findViewById(R.id.et_wh_phone);
        await(() -> "13900000001".contentEquals(phone.getText()));
        tap(screen.findViewById(R.id.bt_wh_confirm));
        await(() -> server.getData().byMailNo("ZT0000000001").status == StationData.IN_STATION);
        stopAfterRegistration(server);
    }
}
