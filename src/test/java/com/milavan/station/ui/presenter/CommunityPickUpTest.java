package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.widget.iview.ICustomPickUpView;
import com.milavan.station.ui.activity.CommunityPickUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The pick-up screen's job: a scanned mail number is handed out and the result tells how many of
 * the receiver's parcels are still in the station; an unknown mail number fails with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPickUpTest {
    private StationServer server;
    private CustomPickUpPresenter presenter;
    private Boolean success;
    private String message;
    private MtBCommonCheckOutResultData result;

    /** What the pick-up screen is told. */
    private final ICustomPickUpView view = new ICustomPickUpView() {
        @Override public void handlePickUpResult(boolean ok, String msg, MtBCommonCheckOutResultData data) {
            success = ok;
            message = msg;
            result = data;
        }
        @Override public int getMailNoInputType() { return 1; }
        @Override public String clearMainNoTextView() { return ""; }
        @Override public void showDialog() { }
        @Override public void dismissDialog() { }
        @Override public void swapData(List<MultiPkgQueryData> orderList) { }
        @Override public void showProgressMask(boolean visible) { }
        @Override public void queryMultiPackageList(boolean isByMailNo) { }
        @Override public void onStationSignUp(List<String> orderId, List<String> mailId) { }
        @Override public void updateListView(List<MultiPkgQueryData> orderList) { }
        @Override public void onStationCheckOut(MtBCommonCheckOutResultData data) { }
        @Override public void onShowUserTag(boolean isSucess, String msg) { }
        @Override public void updateStationOrderCode(String mailNo) { }
        @Override public void swapData(MBNewCommonMailMultipleData data, boolean isClear) { }
        @Override public void showToast(int resId) { }
        @Override public void showToast(String text) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        presenter = new CustomPickUpPresenter(view);
        presenter.registeEventBus(false);
    }

    @After
    public void tearDown() {
        presenter.unregisterEventBus();
        server.stop();
    }

    private void checkOut(String mailNo) throws InterruptedException {
        success = null;
        presenter.checkoutByMailNo(mailNo, "phone", "1", true);
        await(() -> success != null);
    }

    @Test
    public void handOutReportsTheReceiversParcelsStillInTheStation() throws Exception {
        StationData d = server.getData();
        StationData.Parcel first = d.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        StationData.Parcel second = d.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1");
        d.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "B-1");

        checkOut(first.mailNo);
        assertTrue(success);
        assertEquals(StationData.PICKED_UP, first.status);
        assertEquals(1, result.multiPkgInfoDTO.totalCount);
        assertEquals(second.mailNo, result.multiPkgInfoDTO.pkgInfoDTOList.get(0).mailNo);

        checkOut(second.mailNo);
        assertTrue(success);
        assertEquals(0, result.multiPkgInfoDTO.totalCount);

        checkOut("XX0000000009");
        assertFalse(success);
        assertEquals("包裹不存在", message);
    }

    @Test
    public void aPushAfterTheScreenWasLeftAndReturnedToStillRefreshesTheList() throws Exception {
        ActivityController<CommunityPickUpActivity> controller = Robolectric.buildActivity(CommunityPickUpActivity.class).setup();
        CommunityPickUpActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        View empty = screen.findViewById(screen.getResources().getIdentifier("pick_up_list_text_empty_view", "id", screen.getPackageName()));
        await(empty::isShown);
        controller.pause().resume();

        server.getData().checkIn("ST0000000003", "3", null, "Wang Fang", "13900000003", "C-1");
        screen.sendBroadcast(new Intent("com.milavan.station.pickup.NEW_MESSAGE_REFRESH").setPackage(screen.getPackageName()));
        await(() -> find(root, "尾号0003") != null);
    }
}
