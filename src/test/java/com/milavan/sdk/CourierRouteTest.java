/*
 * Robolectric tests that start the station application, then drive the courier SDK's route
 * navigation and screens, either against a local server or against hand-built data. Every test
 * calls onGranted on the application before it uses any route or screen. The open helper takes the
 * last intent started from a screen and resolves it through the package manager. It checks the
 * resolved class, builds that activity with the intent, and lets the main looper run. The title
 * helper reads the toolbar_title view and requires it to be shown.
 */
package com.milavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.deliverycabinet.DeliveryLockerActivity;
import com.milavan.sdk.locker.detail.LockerDetailActivity;
import com.milavan.sdk.module.DeliveryLocker;
import com.milavan.sdk.common.template.editmode.SmsTemplateListEditModeActivity;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.sendrecord.SendRecordActivity;
import com.milavan.sdk.taking.orderdetail.OrderDetailActivity;
import com.milavan.sdk.taking.orderdetail.OrderDetailFragment;
import com.milavan.sdk.user.bluetooth.BluetoothPrintActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.station.MilavanApplication;
import com.milavan.station.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StationData;
import server.StationServer;

/**
 * The courier SDK's job in the station: once the station starts, the SDK's route names open its
 * screens; a name without a rule has no target. Each screen's bar reads what it shows, not the
 * app's name, and a screen that names itself keeps its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierRouteTest {

    /**
     * An unknown name must report no target. A known name is started with a query parameter, and
     * the test then checks both the parameter in the intent's data and the activity the package
     * manager resolves the intent to.
     */
    @Test
    public void routeNamesOpenTheCourierScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();

        // A bare Activity serves as the host, so the intent its shadow records is the one that
        // navigation started.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Phoenix.navigation().navigate(screen, "no_such_route").hasTarget());
        Phoenix.navigation().navigate(screen, "taking_order_detail")
                .appendQueryParameter("order_id", "7001")
                .start();

        // getNextStartedActivity takes the intent the shadow recorded; the order id travels as a
        // query parameter of the data URI, so order_id=7001 reads back as "7001".
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("7001", started.getData().getQueryParameter("order_id"));
        // The intent is resolved through the package manager's matching rather than an explicit
        // component, which shows the route name itself leads to OrderDetailActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(OrderDetailActivity.class.getName(), target.activityInfo.name);
    }

    /**
     * The qualifiers pin this test to a 360 by 640 dp xxhdpi screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void courierScreensAreTitledByWhatTheyShow() throws Exception {
        // Starting on port 0 makes start return whatever port the server bound, and the URL built
        // from that port reaches the SDK through the courier.gwUrl system property.
        StationServer server = new StationServer(StationData.sample());
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + server.start(0));
        try {
            ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
            // Runs after the property is set and the application is started, passing back the
            // environment the SDK already reports.
            CourierSDK.instance().changeEnv(CourierSDK.instance().getSdkEnv());
            // Clears the device id on the staff2001 record in the server's data before the login
            // below.
            server.courier.getData().byLoginId("staff2001").deviceId = null;
            UserInfo user = new UserInfo();
            user.setCpCode("STATION");
            user.setUserId("staff2001");
            user.setLoginId("staff2001");
            // A one-element array lets the anonymous listener store its outcome; null means no
            // callback has arrived yet, and either the success marker or the error message ends
            // the wait.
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
            // The wait lasts until a callback fills the slot; on failure the assertion shows the
            // server's error message in place of "signed in".
            Screens.await(() -> result[0] != null);
            assertEquals("signed in", result[0]);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // This starts an intent from host, which open then resolves and checks against the
            // order list class.
            CNCourierSDK.instance().navigateToDeliveryOrder(host);
            Activity orders = open(host, DeliveryOrderListActivity.class);
            assertEquals("派件列表", title(orders));
            // more_btn is looked up by name at runtime; tapping it shows a popup whose content
            // view is searched for the entry with the given text.
            Screens.tap(orders.findViewById(orders.getResources().getIdentifier("more_btn", "id", orders.getPackageName())));
            Screens.tap(Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "模板管理"));
            assertEquals("模板管理", title(open(orders, SmsTemplateListEditModeActivity.class)));
            // The menu is opened afresh for the second entry, and the latest popup is fetched
            // again rather than reused.
            Screens.tap(orders.findViewById(orders.getResources().getIdentifier("more_btn", "id", orders.getPackageName())));
            Screens.tap(Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "通知记录"));
            assertEquals("通知记录", title(open(orders, SendRecordActivity.class)));
        } finally {
            // Stopping in finally releases the server even when login or an assertion fails.
            server.stop();
        }
    }

    /**
     * The locker reaches the detail screen through a static field on DeliveryLockerActivity, not
     * through the intent. recreate destroys and rebuilds the activity, and the rebuilt list must
     * still have an adapter with three items.
     */
    @Test
    public void aLockerDetailKeepsItsLockerOverARotation() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        DeliveryLocker locker = new DeliveryLocker();
        locker.setLockerName("文一路丰巢柜");
        DeliveryLockerActivity.extraLocker = locker;
        ActivityController<LockerDetailActivity> screen = Robolectric.buildActivity(LockerDetailActivity.class).setup();
        screen.recreate();
        RecyclerView list = screen.get().findViewById(screen.get().getResources().getIdentifier("list", "id", screen.get().getPackageName()));
        assertNotNull(list.getAdapter());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrderDetailShownAgainListsItsPunishmentsOnce() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // Two punishment entries, ids 1 and 2, are parsed into the wrapper and also serialized
        // into the fragment's arguments under params_punish.
        OrderDetail.PunishListWrapper punished = JSON.parseObject(
                "{\"punish_action_dto\":[{\"id\":1,\"action_score\":1,\"action_type_info\":\"超时未揽收\"},"
                        + "{\"id\":2,\"action_score\":1,\"action_type_info\":\"虚假揽收\"}]}", OrderDetail.PunishListWrapper.class);
        Bundle args = new Bundle();
        args.putParcelable("order", new Order());
        args.putString("params_punish", JSON.toJSONString(punished));
        OrderDetailFragment detail = new OrderDetailFragment();
        detail.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists before updateData feeds the
        // same two entries a second time. The layout must then hold 2 rows, not 4, and the first
        // row's key must read the first entry's text.
        OrderDetailActivity host = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.getResources().getIdentifier("cn_order_detail_fragment_container", "id", host.getPackageName()), detail).commitNow();
        detail.updateData(new Order(), punished);
        ViewGroup rows = detail.getView().findViewById(host.getResources().getIdentifier("cn_view_punish_history_layout", "id", host.getPackageName()));
        assertEquals(2, rows.getChildCount());
        assertEquals("超时未揽收", ((TextView) rows.getChildAt(0).findViewById(host.getResources().getIdentifier("key", "id", host.getPackageName()))).getText().toString());
    }

    @Test
    public void aPrintFailedWithoutAReasonIsNotTakenForASuccessLater() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        // onPrinting followed by onPrintFailed(null) is a failure with no reason. The looper is
        // then advanced one second past TIMEOUT_PRINT so any pending timeout task runs, and the
        // activity must not be finishing.
        BluetoothPrintActivity print = Robolectric.buildActivity(BluetoothPrintActivity.class).setup().get();
        print.onPrinting();
        print.onPrintFailed(null);
        ShadowLooper.idleMainLooper(BluetoothPrintActivity.TIMEOUT_PRINT + 1000, TimeUnit.MILLISECONDS);
        assertFalse(print.isFinishing());
    }

    /** Starts the screen the last route resolves to, as Android would. */
    private static Activity open(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // The copy constructor leaves the shadow's recorded intent untouched when the class name
        // is set below.
        Intent route = new Intent(shadowOf(from).getNextStartedActivity());
        // Setting the resolved class makes the intent explicit, the same target Android would pick
        // for it.
        route.setClassName(from, from.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        assertEquals(expected.getName(), route.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, route).setup().get();
        // Ten rounds advance about 1 s of looper time and about 300 ms of real time, so both
        // scheduled main-thread tasks and waits on the real clock can progress before the screen
        // is returned.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        return screen;
    }

    /** The title the screen's bar shows. */
    private static String title(Activity screen) {
        // isShown requires the view and all its ancestors to be visible, so a hidden bar fails
        // before its text is compared.
        TextView title = screen.findViewById(screen.getResources().getIdentifier("toolbar_title", "id", screen.getPackageName()));
        assertTrue(title.isShown());
        return title.getText().toString();
    }
}
