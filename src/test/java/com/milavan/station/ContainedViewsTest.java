package com.milavan.station;

import static com.milavan.station.host.Screens.await;
import static com.milavan.station.host.Screens.deadline;
import static com.milavan.station.host.Screens.find;
import static com.milavan.station.host.Screens.stopAfterRegistration;
import static com.milavan.station.host.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.smsrecord.SmsNotificationDetailActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.StationHomeActivityV2;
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
import java.util.Map;

import server.CourierData;
import server.CourierGateway;
import server.StationData;
import server.StationServer;

/**
 * Views the code shows or hides with their container lie in it, seen at 1080x1920 after a staff
 * sign-in: the reject screen's reasons (one at a time, 其他 with its field) and its not-found message,
 * one set of buttons on the check-in, the cupboard and the common dialog, and the message detail's,
 * batch pick-up's and pick-up orders' views only where their code shows them; and after a courier's
 * sign-in, the template editor's 重试 only in place of its form and 保存, an unpaid order's detail
 * without the reward's 请按实际情况填写 and 填写帮助, and 查看详情 on a send record's row but not on its
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContainedViewsTest {
    private StationServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = new StationServer(StationData.sample());
        int port = server.start(0);
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + port);
        System.setProperty("courier.gwUrl", "http://127.0.0.1:" + port);
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        await(CnmcLogin::checkSessionValid);
        home = Robolectric.buildActivity(StationHomeActivityV2.class).setup().get();
        await(() -> MilavanRuntime.getInstance().getStationInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        stopAfterRegistration(server);
    }

    private Activity open(String url, Bundle extras) throws Exception {
        assertTrue(url, Nav.from(home).withExtras(extras).toUri(url));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** How many shown views under the root read exactly this text. */
    private static int shownCount(View v, String text) {
        int n = v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += shownCount(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The bar is drawn first at the top of the screen's content. */
    private static void barOnTop(Activity a, View bar) {
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertEquals(top(a.findViewById(android.R.id.content)), top(bar));
    }

    @Test
    public void rejectReasonsAreOneChoiceAndOtherShowsItsField() throws Exception {
        Activity reject = open("http://station.example/station_reject", null);
        View root = reject.getWindow().getDecorView();
        EditText number = view(reject, "station_reject_query_edittext");
        number.setText("XX0000000009");
        tap(view(reject, "station_reject_query_button"));
        await(() -> find(root, "未查到对应的物流信息") != null && find(root, "未查到对应的物流信息").isShown());

        number.setText("ZT0000000001");
        tap(view(reject, "station_reject_query_button"));
        CompoundButton damage = view(reject, "station_reject_reason_bag_damage");
        CompoundButton other = view(reject, "station_reject_reason_other");
        View reason = view(reject, "station_reject_reason_content");
        await(damage::isChecked);
        assertFalse(find(root, "未查到对应的物流信息").isShown());
        assertFalse(reason.isShown());
        tap(other);
        assertTrue(other.isChecked() && !damage.isChecked() && reason.isShown());
        tap(damage);
        assertTrue(damage.isChecked() && !other.isChecked() && !reason.isShown());
    }

    @Test
    public void checkInCupboardAndDialogShowOneSetOfButtons() throws Exception {
        Activity cupboard = open("http://station.example/new_cupborad", null);
        View root = cupboard.getWindow().getDecorView();
        for (String result : new String[]{"放站点", "入柜", "送货上门"}) assertEquals(result, 0, shownCount(root, result));
        ((EditText) view(cupboard, "cupborad_et_wh_mail_number")).setText("ZT0000000001");
        EditText phone = view(cupboard, "cupborad_et_wh_phone");
        await(() -> "13900000001".contentEquals(phone.getText()));
        // the parcel's dispatch, looked up with its mobile, shows in the result area in place of the form's 保存
        await(() -> shownCount(root, "放站点") == 1);
        assertTrue(shownCount(root, "入柜") == 1 && shownCount(root, "送货上门") == 1);
        assertEquals(1, shownCount(root, "保存"));

        Activity checkIn = open("http://app.example/warehouse", null);
        assertEquals(1, shownCount(checkIn.getWindow().getDecorView(), "重置"));
        assertFalse(view(checkIn, "user_tag_notice").isShown());

        // 切换站点's question: no title bar, no field, its buttons below the question
        SatationCommonDialog dialog = new SatationCommonDialog.Builder(home).setNoTitlebar(true)
                .setMessage("确定切换到站点?", 18, android.graphics.Color.WHITE, false, true)
                .setNegativeButton("取消", (d, which) -> d.dismiss()).setPositiveButton("确定", (d, which) -> d.dismiss()).create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = dialog.getWindow().getDecorView();
        assertEquals(0, shownCount(panel, "关闭"));
        assertFalse(panel.findViewById(R.id.edittext).isShown());
        View question = find(panel, "确定切换到站点?");
        assertTrue(top(find(panel, "确定")) >= top(question) + question.getHeight());
        assertEquals(top(find(panel, "确定")), top(find(panel, "取消")));
    }

    @Test
    public void messageBatchAndPickUpScreensShowOnlyWhatTheirCodeShows() throws Exception {
        Bundle message = new Bundle();
        message.putLong("message_id", server.getData().addMessage(10, "寄件安全提醒", "请核对寄件人身份").messageId);
        Activity detail = open("http://station.example/msgcenter_detail", message);
        await(() -> find(detail.getWindow().getDecorView(), "请核对寄件人身份") != null);
        assertEquals(0, shownCount(detail.getWindow().getDecorView(), "我已阅读并同意"));
        barOnTop(detail, view(detail, "station_title_bar"));

        Activity batch = open("http://station.example/multiple_orde", null);
        assertEquals(1, shownCount(batch.getWindow().getDecorView(), "全选"));
        barOnTop(batch, view(batch, "title_bar"));
        View bar = view(batch, "multiple_pick_up_ll");
        assertTrue(bar.isShown() && top(view(batch, "multiple_pick_up_btn")) >= top(bar));

        // the pick-up orders' counts go with their row (kept only on the base client), 查看全部包裹 with the empty list
        MilavanRuntime.getInstance().getStationInfo().setPartnerVersionClient(1);
        Activity center = open("http://station.example/data_center_community", null);
        center.findViewById(R.id.pick_up_entry).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        Activity bags = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view(bags, "station_receipt_trade_count").isShown());
        View empty = view(bags, "station_receipt_order_listview_empty");
        assertEquals(empty.isShown(), view(bags, "station_receipt_empty_view_back_to_all_bags").isShown());
    }

    /** Runs the main looper, its clock moving so the lists lay out, until n shown views read the text. */
    private static void awaitShown(Activity a, String text, int n) throws InterruptedException {
        for (long end = deadline(); shownCount(a.getWindow().getDecorView(), text) != n && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(text, n, shownCount(a.getWindow().getDecorView(), text));
    }

    /** Opens a courier route as the SDK does and starts the screen it resolves to. */
    private Activity courier(String url) throws Exception {
        CNUrls.nav2Page(home, url);
        Intent route = shadowOf(home).getNextStartedActivity();
        route.setClassName(home, home.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        Activity a = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void courierScreensShowRetryRewardHelpAndDetailsOnlyWithTheirContainers() throws Exception {
        // the courier signs in as CourierOrdersTest does, on a device he used before
        CourierSDK.instance().changeEnv(CourierSDK.instance().getSdkEnv());
        CourierData d = server.courier.getData();
        CourierData.Courier courier = d.byLoginId("staff2001");
        courier.deviceId = null;
        UserInfo user = new UserInfo();
        user.setCpCode("STATION");
        user.setUserId("staff2001");
        user.setLoginId("staff2001");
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
        await(() -> result[0] != null);
        assertEquals("signed in", result[0]);

        // the template editor: its form and 保存 once the templates are in, else 重试 alone
        Activity edit = courier("cp://editsmstemplate");
        await(() -> view(edit, "save_btn").isShown());
        awaitShown(edit, "重试", 0);
        CourierSDK.instance().preferences().edit().remove("template_list_info").commit();
        server.courier.serve("milavan.yima.sms.template.get", (p, c) -> {
            throw new CourierGateway.TopFailure("isp.service-unavailable", "服务暂不可用");
        });
        Activity failed = courier("cp://editsmstemplate");
        await(() -> view(failed, "retry_btn").isShown());
        awaitShown(failed, "保存", 0);
        assertFalse(view(failed, "cn_template_type").isShown());

        // an unpaid order's detail: no reward, so none of its help
        JSONObject group = d.grab(courier, "TG1");
        d.grabbed(group);
        Activity detail = courier("cp://orderdetail?order_id=P2001");
        await(() -> view(detail, "cn_order_detail_fragment_unpayed_hint") != null && view(detail, "cn_order_detail_fragment_unpayed_hint").isShown());
        awaitShown(detail, "请按实际情况填写", 0);
        assertEquals(0, shownCount(detail.getWindow().getDecorView(), "填写帮助"));

        // a send record: 查看详情 on its row opens its detail, whose card shows no 查看详情
        d.sendNotice(courier, d.templates.get(0), List.of(d.deliveries.get(0)), Map.of("receiptPlace", "门口"));
        Activity records = courier("cp://sendrecord");
        awaitShown(records, "查看详情", 1);
        tap(find(records.getWindow().getDecorView(), "查看详情"));
        Intent intent;
        do intent = shadowOf(records).getNextStartedActivity(); // past the consent screen the app's start posts
        while (!SmsNotificationDetailActivity.class.getName().equals(intent.getComponent().getClassName()));
        Activity record = Robolectric.buildActivity(SmsNotificationDetailActivity.class, intent).setup().get();
        awaitShown(record, "您的快递已放在门口，请及时取件。", 1);
        assertEquals(0, shownCount(record.getWindow().getDecorView(), "查看详情"));
    }
}
