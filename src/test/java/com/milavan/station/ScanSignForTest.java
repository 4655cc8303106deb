/*
 * Drives the station app's home-delivery sign-for, check-in and batch pick-up screens under
 * Robolectric against a local StationServer backed by StationData, then checks both the
 * server-side records and the toasts shown. setUp starts the server, points the mtop and uploader
 * base URLs at it and signs a staff member in. Each test opens a screen by route through open,
 * which records the screen's controller in screens so that tearDown can close it before the server
 * stops. The screens get their answers asynchronously, so checks poll with await, or wait with
 * settle while the main looper is idled. twoDeliveries prepares parcels already handed over for
 * delivery, signFor scans them into the sign-for screen, and signUpDialog opens the dialog that
 * most tests work on.
 */
package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.mtop.standard.request.QueryMultiPkgOrderListRequest;
import com.milavan.station.ui.activity.helper.CommunityPickUpHelper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.util.NavPickupEvent;
import de.greenrobot.event.EventBus;
import server.StationData;
import server.StationServer;

/**
 * The home-delivery sign-for screen (上门包裹签收) with its row buttons, building row, sign-up
 * types and the album's pictures sent with the sign-up; the check-in screen's receiver building;
 * the 批量出库 screen's 上门包裹 tab and its 转派送.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScanSignForTest {
    private StationServer server;
    private StationData data;
    private Application app;
    /**
     * Controllers built by open, in the order the screens were opened; tearDown pauses, stops and
     * destroys each of them so no screen keeps running after the server is gone.
     */
    private final java.util.List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh sample data set and a server on a free port; start(0) yields the
        // bound port that goes into the base URL.
        data = StationData.sample();
        server = new StationServer(data);
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty("mtop.baseUrl", base);
        // Picture uploads go to the same server, so uploaded files land in data.files; tearDown
        // clears this property, while mtop.baseUrl is simply overwritten by the next setUp.
        System.setProperty("uploader.baseUrl", base);
        app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // The session is polled until valid before any test opens a screen that calls the server
        // as this staff member.
        await(CnmcLogin::checkSessionValid);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        // Short sleeps between looper idles let answers already on their way reach the main thread
        // before the server is stopped.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        System.clearProperty("uploader.baseUrl");
    }

    private Activity open(String url) {
        // toUri returns whether the route resolved; the intent it started is then turned into a
        // real activity built from the intent's target class name.
        assertTrue(url, Nav.from(app).toUri(url));
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The controller is recorded before setup runs, so tearDown still closes it if setup
            // throws.
            screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
            return screens.get(screens.size() - 1).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The generic return lets callers assign the result straight to the widget type they expect;
     * the id is looked up by resource name in the root's package.
     */
    private static <T extends View> T view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog has been shown or once the latest one is dismissed, so await
        // conditions can poll this directly.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** Whether a toast showed the text, as a plain toast or in its own view. */
    private boolean toast(String text) {
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() != null && find(t.getView(), text) != null) return true;
        }
        // Custom-view toasts are searched by text; for plain toasts only the most recent toast's
        // text is compared.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Li Lei's two parcels in the station, handed over for home delivery. */
    private StationData.Delivery[] twoDeliveries() {
        // Both parcels are for the same receiver, so a single sign-up later covers both of them.
        StationData.Parcel[] parcels = {data.checkIn("ZT0000000001", "1", null, "Li Lei", "13900000001", "A-1"),
                data.checkIn("ZT0000000011", "1", null, "Li Lei", "13900000001", "A-1")};
        for (StationData.Parcel p : parcels) {
            // Answering commonCollect for each parcel is expected to append one delivery per
            // parcel to data.deliveries in order; indexes 0 and 1 assume the list was empty
            // beforehand.
            server.answer("mtop.milavan.tp.perform.practice.commonCollect", "1.0", "{\"mailNo\":\"" + p.mailNo + "\"}");
        }
        return new StationData.Delivery[]{data.deliveries.get(0), data.deliveries.get(1)};
    }

    /** Opens the sign-for screen and scans the mail numbers into it as the scanner gun types them. */
    private Activity signFor(String... mailNos) throws InterruptedException {
        // Camera and location are granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = open("http://milavan.com/scan_to_sign_for");
        RecyclerView list = view(screen.getWindow().getDecorView(), "rv_list");
        EditText input = view(screen.getWindow().getDecorView(), "et_baqiang_input");
        for (String mailNo : mailNos) {
            int before = list.getAdapter().getItemCount();
            input.setText("");
            input.setText(mailNo);
            // Each scan waits until the list grows or the duplicate-scan toast appears; scanning
            // ZT0000000001 twice ends the second wait on the toast, with the count unchanged.
            await(() -> list.getAdapter().getItemCount() > before || toast("重复的扫描订单"));
        }
        return screen;
    }

    /** Taps 签收 and gives the sign-up dialog once its types show. */
    private View signUpDialog(Activity screen) throws InterruptedException {
        find(screen.getWindow().getDecorView(), "签收").performClick();
        // The dialog is ready only once its sign-up types are listed, so the wait looks for 本人/家人
        // and not just any shown dialog.
        await(() -> dialog() != null && find(dialog(), "本人/家人") != null);
        return dialog();
    }

    @Test
    public void signForRowsShowTheirButtonsAndTheSignUpKeepsTheBuildingChosen() throws Exception {
        StationData.Delivery[] out = twoDeliveries();
        Activity screen = signFor("ZT0000000001", "ZT0000000011");
        View root = screen.getWindow().getDecorView();
        RecyclerView list = view(root, "rv_list");
        assertEquals(2, list.getAdapter().getItemCount());
        // the list has room: its rows are laid out with their buttons
        shadowOf(Looper.getMainLooper()).idle();
        // A nonzero height shows the list was laid out within the 800dp screen, which lets the row
        // buttons bind.
        assertTrue(list.getHeight() > 0);
        await(() -> find(list, "联系用户") != null && find(list, "标记签收方式") != null);

        // the building row (on by the station's switches) opens the building code dialog
        TextView estate = view(root, "tv_estate");
        // The building row shows only when the station's switches turn it on, so the test waits
        // for it instead of clicking at once.
        await(estate::isShown);
        estate.performClick();
        View building = dialog();
        assertNotNull(find(building, "楼栋码校准"));
        find(building, "新增小区").performClick();
        View add = dialog();
        find(add, "确认").performClick();
        // An empty estate name is refused with a toast before any call is made.
        assertTrue(toast("名称不能为空"));
        ((EditText) view(add, "et_input")).setText("翠苑小区");
        find(add, "确认").performClick();
        // The newly added estate gets filled into the building dialog that stays open underneath.
        await(() -> "翠苑小区".equals(((TextView) view(building, "tv_item_estate_name")).getText().toString()));
        ((EditText) view(building, "et_item_building")).setText("3");
        ((EditText) view(building, "et_item_unit")).setText("1");
        ((EditText) view(building, "et_item_number")).setText("101");
        find(building, "确认").performClick();
        // Confirming stores the chosen building in the static CommunityPickUpHelper.sBuildingId,
        // which is read later when the sign-up goes out.
        await(() -> CommunityPickUpHelper.sBuildingId != null && !CommunityPickUpHelper.sBuildingId.isEmpty());
        // The row shows estate, building, unit and number joined by dashes.
        assertEquals("翠苑小区-3-1-101", estate.getText().toString());

        View signUp = signUpDialog(screen);
        find(signUp, "本人/家人").performClick();
        await(() -> view(signUp, "tv_dialog_confirm").isEnabled());
        view(signUp, "tv_dialog_confirm").performClick();
        // The sign-up covers both deliveries, and each must record the building chosen above,
        // keyed by its instanceId.
        await(() -> out[0].signTime != null && out[1].signTime != null);
        for (StationData.Delivery v : out) {
            StationData.BuildingAddress at = data.signUpBuildings.get(v.instanceId);
            assertEquals("翠苑小区", at.estateName);
            assertEquals("3", at.buildingName);
            assertEquals("1", at.unitName);
            assertEquals("101", at.houseNumber);
        }
        await(() -> list.getAdapter().getItemCount() == 0);
        // After a successful sign-up the list is emptied and the building row is cleared.
        assertEquals("", estate.getText().toString());
    }

    @Test
    public void signUpDialogSavesAnOtherTypeAndALongPressDeletesIt() throws Exception {
        twoDeliveries();
        Activity screen = signFor("ZT0000000001");
        View signUp = signUpDialog(screen);
        find(signUp, "其他").performClick();
        // nothing typed: nothing to save
        find(signUp, "保存为常用签收方式").performClick();
        EditText other = null;
        // The free-text field is the EditText that 其他 reveals; if several are shown, the last one
        // in touchable order wins.
        for (View v : signUp.getTouchables()) if (v instanceof EditText && v.isShown()) other = (EditText) v;
        assertNotNull(other);
        other.setText("放快递柜旁");
        find(signUp, "保存为常用签收方式").performClick();
        await(() -> data.customSignTypes.containsValue("放快递柜旁") && find(signUp, "放快递柜旁") != null);
        // the same type again is refused
        other.setText("放快递柜旁");
        find(signUp, "保存为常用签收方式").performClick();
        await(() -> toast("签收方式 放快递柜旁 已存在"));
        // The refused duplicate leaves exactly one saved type.
        assertEquals(1, data.customSignTypes.size());

        other.setText("");
        await(() -> find(signUp, "放快递柜旁") != null);
        // A long press on a saved type deletes it both on the server and from the dialog, leaving
        // 其他 in place.
        find(signUp, "放快递柜旁").performLongClick();
        await(() -> data.customSignTypes.isEmpty() && find(signUp, "放快递柜旁") == null);
        assertNotNull(find(signUp, "其他"));
    }

    /** How many toasts showed the text. */
    private int toasts(String text) {
        // Counts only custom-view toasts, which is how the sign-up result is shown.
        int count = 0;
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() != null && find(t.getView(), text) != null) count++;
        }
        return count;
    }

    /** Lets any further answer to the calls sent so far arrive. */
    private static void settle() throws InterruptedException {
        // About 600 ms of sleeping and idling, long enough for late duplicate answers to surface.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachSignUpAnswerReachesTheDialogOnce() throws Exception {
        String types = "mtop.milavan.tp.perform.instance.signType.listV2";
        // A second, unstarted StationServer over the same data computes the real answer, while
        // this handler counts every call the dialog makes for the type list.
        StationServer served = new StationServer(data);
        java.util.concurrent.atomic.AtomicInteger fetches = new java.util.concurrent.atomic.AtomicInteger();
        server.serve(p -> {
            fetches.incrementAndGet();
            return served.answer(types, "1.0", p.toJSONString()).get("data");
        }, types);
        StationData.Delivery[] out = twoDeliveries();
        Activity screen = signFor("ZT0000000001", "ZT0000000011");
        View signUp = signUpDialog(screen);

        // a type added: the types are fetched again, once
        find(signUp, "其他").performClick();
        EditText other = null;
        for (View v : signUp.getTouchables()) if (v instanceof EditText && v.isShown()) other = (EditText) v;
        other.setText("放快递柜旁");
        // The counter is reset after the dialog's first load so only the fetch triggered by saving
        // is counted.
        fetches.set(0);
        find(signUp, "保存为常用签收方式").performClick();
        await(() -> find(signUp, "放快递柜旁") != null);
        settle();
        assertEquals(1, fetches.get());

        // the sign-up's result is told once
        other.setText("");
        find(signUp, "本人/家人").performClick();
        await(() -> view(signUp, "tv_dialog_confirm").isEnabled());
        view(signUp, "tv_dialog_confirm").performClick();
        await(() -> out[0].signTime != null && out[1].signTime != null);
        String result = "发起签收的包裹一共有：2个\n其中成功:2，失败:0";
        await(() -> toasts(result) > 0);
        settle();
        // After settle the result toast must still have appeared exactly once.
        assertEquals(1, toasts(result));
    }

    @Test
    public void twoPicturesPickedAtOnceAreEachSentUnderTheirOwnKey() throws Exception {
        String signUps = "mtop.milavan.tp.perform.practice.signUpByInstanceIdList";
        StationServer served = new StationServer(data);
        List<JSONObject> sent = new ArrayList<>();
        // Each sign-up request's parameters are captured before the normal answer is returned.
        server.serve(p -> {
            sent.add(p);
            return served.answer(signUps, "1.0", p.toJSONString()).get("data");
        }, signUps);
        StationData.Delivery[] out = twoDeliveries();
        Activity screen = signFor("ZT0000000001", "ZT0000000011");
        View signUp = signUpDialog(screen);
        // The counter label is found by its initial text and held on to, since its text changes
        // later.
        TextView count = (TextView) find(signUp, "照片 0/3（已上传0）");

        // nothing picked: nothing added
        find(signUp, "相册").performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.milavan.station.widgets.album.ImageBucketActivity", album.intent.getComponent().getClassName());
        // An empty path array from the album must leave the count at zero.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[0]));
        assertEquals("照片 0/3（已上传0）", count.getText().toString());

        // two pictures picked at once: each kept and uploaded under a key of its own
        String[] pictures = {picture("album-1.jpg", 0xff3366cc), picture("album-2.jpg", 0xffcc6633)};
        find(signUp, "相册").performClick();
        album = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", pictures));
        await(() -> "照片 2/3（已上传2）".equals(count.getText().toString()));
        find(signUp, "本人/家人").performClick();
        await(() -> view(signUp, "tv_dialog_confirm").isEnabled());
        view(signUp, "tv_dialog_confirm").performClick();
        await(() -> out[0].signTime != null && out[1].signTime != null);
        // The first sign-up request must carry two distinct keys, each matching a file uploaded
        // under the tps-perform-pri/ prefix.
        JSONArray keys = JSON.parseArray(sent.get(0).getString("picKeys"));
        assertEquals(2, new HashSet<>(keys).size());
        for (Object key : keys) assertTrue(key.toString(), data.files.containsKey("tps-perform-pri/" + key));
    }

    /** A picture on the device: a small JPEG of one colour. */
    private String picture(String name, int colour) throws Exception {
        // A 40 by 30 image filled with one colour, saved as a JPEG at quality 90 in the cache
        // directory; its absolute path stands in for what the album returns.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void checkInEditsTheReceiversBuilding() throws Exception {
        // A second parcel for the same receiver, used at the end to show that the building is
        // kept.
        data.addArriving("ZT0000000011", "1", "Li Lei", "13900000001");
        Activity screen = open("http://station.example/new_checkin");
        View root = screen.getWindow().getDecorView();
        EditText mailNo = view(root, "et_wh_mail_number");
        mailNo.setText("ZT0000000001");
        EditText phone = view(root, "et_wh_phone");
        // Typing the mail number triggers a lookup that fills in the receiver's phone; the
        // building row becomes tappable only after that.
        await(() -> "13900000001".equals(phone.getText().toString()));
        View row = view(root, "package_building_layout");
        await(row::hasOnClickListeners);
        row.performClick();
        View building = dialog();
        assertNotNull(find(building, "楼栋码校准"));
        // no estate chosen: the dialog's own check
        find(building, "确认").performClick();
        // Confirming without an estate shows the dialog's own warning and stays open.
        assertTrue(toast("请完整选择楼栋码信息，或清空后再签收"));
        view(building, "tv_item_estate_name").performClick();
        // The estate picker opens as a new dialog on top of the building dialog.
        await(() -> dialog() != building && dialog() != null);
        RecyclerView estates = view(dialog(), "rv_list");
        await(() -> find(estates, "阳光小区") != null);
        assertNull(find(estates, "万达商铺"));
        itemOf(find(estates, "阳光小区")).performClick();
        await(() -> "阳光小区".equals(((TextView) view(building, "tv_item_estate_name")).getText().toString()));
        ((EditText) view(building, "et_item_building")).setText("2");
        ((EditText) view(building, "et_item_number")).setText("202");
        Thread.sleep(700);
        find(building, "确认").performClick();
        // The building is kept per receiver phone, not per parcel.
        await(() -> data.receiverBuildings.containsKey("13900000001"));
        StationData.BuildingAddress kept = data.receiverBuildings.get("13900000001");
        assertEquals("阳光小区", kept.estateName);
        assertEquals("2", kept.buildingName);
        assertEquals("202", kept.houseNumber);

        // the receiver's next parcel comes with the building kept
        mailNo.setText("ZT0000000011");
        TextView tip = view(root, "tv_building_code");
        // With no unit typed, the tip joins only estate, building and house number.
        await(() -> "阳光小区-2-202".equals(tip.getText().toString()));
    }

    @Test
    public void multipleOrderHomeTabHandsParcelsOverForDelivery() throws Exception {
        StationData.Parcel first = data.checkIn("YT0000000002", "2", null, "Han Meimei", "13900000002", "B-1");
        StationData.Parcel second = data.checkIn("YT0000000012", "2", null, "Han Meimei", "13900000002", "B-1");
        // what the pick-up screen does for 前往批量出库: the receiver's parcels, then the batch screen
        Map<String, String> params = new HashMap<>();
        // The query takes the first parcel's station order code and answers with the receiver's
        // parcels.
        params.put("staOrderCode", first.stationOrderCode);
        MBNewCommonMailMultipleData[] answer = new MBNewCommonMailMultipleData[1];
        new QueryMultiPkgOrderListRequest().request(params, (ok, model, ext, msg) -> answer[0] = model);
        await(() -> answer[0] != null);
        // Posted sticky so the batch screen still receives the event when it registers after the
        // post.
        EventBus.getDefault().postSticky(new NavPickupEvent(answer[0], first.stationOrderCode));
        Activity screen = open("http://milavan.com/multiple_orde");
        View root = screen.getWindow().getDecorView();
        // The tab label counts the receiver's two home parcels.
        assertEquals("上门包裹(2)", ((TextView) view(root, "home_package_tv")).getText().toString());
        view(root, "home_package_rl").performClick();
        ListView home = view(root, "home_order_listview");
        assertTrue(home.isShown());
        assertEquals(2, home.getAdapter().getCount());

        View row = rowOf(home, first.stationOrderCode);
        find(row, "转派送").performClick();
        // Only the tapped parcel is handed over, checked by identity against first.
        await(() -> data.deliveries.size() == 1 && data.deliveries.get(0).parcel == first);
        await(() -> find(rowOf(home, first.stationOrderCode), "派送中") != null);
        // Once in delivery, the row hides its status button.
        assertEquals(View.GONE, view(rowOf(home, first.stationOrderCode), "status_change_btn").getVisibility());

        // a parcel picked up meanwhile is refused
        data.pickUp(second);
        find(rowOf(home, second.stationOrderCode), "转派送").performClick();
        await(() -> toast("包裹不在库,不能派送"));
        assertEquals(1, data.deliveries.size());
    }

    /** The list row that holds a view. */
    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The home list's row of a parcel, as the list binds it. */
    private static View rowOf(ListView list, String stationOrderCode) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (stationOrderCode.equals(((com.milavan.station.common_business.model.MultiPkgQueryData) item).getStationOrderCode())) {
                // Binds a fresh row for the matching item with no recycled view, so it reflects
                // the adapter's current data and listeners rather than a row on screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(stationOrderCode);
    }
}
