package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.station.MilavanApplication;
import com.milavan.station.bus.event.LockerSaveResult;
import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.core.R;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.mtop.business.datamodel.LockerQueryOrderDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ui.activity.NewCupboardActivity;
import com.milavan.station.ui.iview.ICupboadInforView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The cupboard screen's job: a dispatch save stores the parcel for its receiver; saving the same
 * parcel again is refused and the screen gets the server's reason. The screen's title-bar save sends it;
 * at a station without express charge the form's save asks for no contract area.
 */
@RunWith(RobolectricTestRunner.class)
public class CupboardSaveTest {
    private StationServer server;
    private final View view = new View();
    private CupboardPresenter presenter;

    /** What the cupboard screen is told. */
    static class View implements ICupboadInforView {
        LockerSaveResult saved;

        @Override public void onLockerSave(LockerSaveResult result) { saved = result; }
        @Override public void onUpdateStationInfo(StationInfoData stationInfo) { }
        @Override public void onLocerQueryOrderFailed(String type) { }
        @Override public void onLocerQueryOrderSuccess(LockerQueryOrderDTO order) { }
        @Override public void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList) { }
        @Override public void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> relationDTOList) { }
        @Override public void onDispatchAreaSuccess(List<DispatchAreaModel> result) { }
        @Override public void onDiapatchRequestSuccess(CommonCupboardDispatchData result) { }
        @Override public void onExpressItemSelected(String type, String value) { }
        @Override public void onCompanyItemSelected(String type, String value) { }
        @Override public void showProgressMask(boolean flag) { }
        @Override public void searchPhoneListSuccess(List<SearchPhoneDTO> mCompanies) { }
        @Override public void searchPhoneListFailed() { }
        @Override public void searchNewPhoneListSuccess(List<CommonWhUserTagDTO> result) { }
        @Override public void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO) { }
        @Override public void onQueryPhoneTag(String phone) { }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resourceId) { }
    }

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        // the user agreed on the consent dialog: the app initializes
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        presenter = new CupboardPresenter();
        presenter.setView(view);
        presenter.registeEventBus(false);
    }

    @After
    public void tearDown() {
        presenter.unregisterEventBus();
        server.stop();
    }

    /** As NewCupboardActivity saves the form: station dispatch of a ZTO parcel. */
    private void save(String mailNo) throws InterruptedException {
        view.saved = null;
        presenter.dispatchSave(mailNo, 0L, "1", "ZTO Express", "ZTO", "13900000002", "Han Meimei", "0", 1,
                null, null, false, null, "phone", "", false, null);
        await(() -> view.saved != null);
    }

    @Test
    public void parcelIsSavedOnceAndTheSecondSaveIsRefused() throws Exception {
        save("YT0000000002");
        assertTrue(view.saved.isSuccess());
        assertTrue(view.saved.isSaved());
        StationData.Parcel parcel = server.getData().byMailNo("YT0000000002");
        assertEquals(StationData.IN_STATION, parcel.status);
        assertEquals("ZTO Express", parcel.companyName);

        save("YT0000000002");
        assertFalse(view.saved.isSaved());
        assertTrue(view.saved.getErrorMessage(), String.valueOf(view.saved.getErrorMessage()).contains("该运单已入库"));
    }

    @Test
    public void titleBarSaveOnTheScreenStoresTheLookedUpParcel() throws Exception {
        NewCupboardActivity activity = Robolectric.buildActivity(NewCupboardActivity.class).setup().get();
        StationData.Parcel parcel = server.getData().byMailNo("ZT0000000001");
        ((EditText) activity.findViewById(R.id.cupborad_et_wh_mail_number)).setText("ZT0000000001");
        EditText phone = activity.findViewById(R.id.cupborad_et_wh_phone);
        await(() -> "13900000001".contentEquals(phone.getText()));
        activity.findViewById(R.id.cupborad_save_btn).performClick();
        assertFalse(toastShows("请选择承包区"));

        activity.findViewById(R.id.title_bar_container_view_right_btn).performClick();
        await(() -> parcel.status == StationData.IN_STATION && toastShows("保存成功"));

        // the next parcel goes to a receiver who has one waiting: the number gets its tag
        ((EditText) activity.findViewById(R.id.cupborad_et_wh_mail_number)).setText("YT0000000002");
        await(() -> "13900000002".contentEquals(phone.getText()));
        phone.setText("13900000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView tag = activity.findViewById(R.id.et_wh_phone_tag);
        await(() -> "在站待取1件".contentEquals(tag.getText()));
    }

    private static boolean toastShows(String text) {
        return ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), text) != null;
    }
}
