package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.widget.iview.IQueryBagInfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StationData;
import server.StationServer;

/**
 * The query screen's job: find the receiver's parcels by mobile number, then hand them out; a
 * wrong pick-up code is refused and the parcel stays in the station.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryPickUpTest {
    private StationServer server;
    private final View view = new View();
    private QueryBagInfoPresenter presenter;

    /** What the screen is told. */
    static class View implements IQueryBagInfoView {
        List<LogisticOrderData> found;
        String failure;
        boolean pickedUp;

        @Override public void setQueryEditText(String text) { }
        @Override public void onLoadDataSuccess(List<LogisticOrderData> list, boolean initPage) { found = list; }
        @Override public void onLoadDataFail(String errorMsg) { failure = errorMsg; }
        @Override public void showProgressMask(boolean flag) { }
        @Override public void onPickUpSuccess() { pickedUp = true; }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resourceId) { }
    }

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        // the user agreed on the consent dialog: the app initializes
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        presenter = new QueryBagInfoPresenter();
        presenter.setView(view);
        presenter.registeEventBus(false);
    }

    @After
    public void tearDown() {
        presenter.unregisterEventBus();
        server.stop();
    }

    @Test
    public void parcelsFoundByMobileAreHandedOutWithTheirPickUpCode() throws Exception {
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");

        presenter.getOrderInfoByNumber(parcel.mobile);
        await(() -> view.found != null);
        List<Order> orders = new ArrayList<>();
        for (LogisticOrderData data : view.found) {
            orders.add(new Order(data));
        }
        assertTrue(orders.stream().anyMatch(o -> parcel.mailNo.equals(o.getMailNo())));

        presenter.batchesPickUpOrders(orders, "WRONG");
        await(() -> view.failure != null);
        assertFalse(view.pickedUp);
        assertEquals(StationData.IN_STATION, parcel.status);

        presenter.batchesPickUpOrders(orders, parcel.shelfCode);
        await(() -> view.pickedUp);
        assertEquals(StationData.PICKED_UP, parcel.status);
    }
}
