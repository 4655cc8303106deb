package com.milavan.station.ui.presenter;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.FrameLayout;

import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.SelfOrderListAdapter;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.widget.iview.IQueryBagInfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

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

    @Test
    public void aLabelPrintedFromTheMultiPackageListCarriesTheRevealedParcel() throws Exception {
        StationData.Parcel parcel = server.getData().checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MultiPkgQueryData row = new MultiPkgQueryData();
        row.setStationOrderCode(parcel.stationOrderCode);
        row.setShelfCode(parcel.shelfCode);
        row.setMailNo("ZT******0001");
        FindMobileDataPresenter finder = new FindMobileDataPresenter();
        finder.registeEventBus(false);
        try {
            SelfOrderListAdapter adapter = new SelfOrderListAdapter(screen, new ArrayList<>(List.of(row)), finder, null);
            // a finger reveals the row, then a label is printed on a bound printer
            adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.st_find_my_data).performClick();
            await(() -> parcel.mailNo.equals(row.getMailNo()));
            BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
            await(BluetoothPrinterHelper::isEnable);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
            BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
            shadowOf(printer).setName("XP-P3301B-0042");
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
            InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                    UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
            adapter.onGetAdTemplate(new BluetoothPrinterAdTemplateDTO());
            StringBuilder sent = new StringBuilder();
            await(() -> {
                try {
                    byte[] chunk = new byte[sink.available()];
                    sent.append(new String(chunk, 0, sink.read(chunk), StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                return sent.indexOf("PRINTID") >= 0;
            });
            assertTrue(sent.toString(), sent.indexOf(" " + parcel.shelfCode + "\r\n") >= 0 && sent.indexOf(" " + parcel.mailNo + "\r\n") >= 0);
        } finally {
            finder.unregisterEventBus();
        }
    }
}
