/*
 * Drives the push receiver with a hand-built message and checks which activity it starts. The test
 * starts a local StationServer, points the mtop base URL at it, configures the login SDK and signs
 * a staff member in, so the receiver runs for a signed-in station. A push that carries a room id
 * must start VideoChatActivity in a new task. A push with an empty room id must start nothing.
 */
package com.milavan.station.wireless.agoo;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.wireless.media.ui.VideoChatActivity;
import com.taobao.login4android.login.LoginController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.CnmAppProvider;
import server.StationData;
import server.StationServer;

/**
 * A video call pushed to the signed-in station (Agoo subType 35) opens the call screen from the
 * push receiver, which has no activity to start it from.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallPushTest {
    /**
     * Created in the test body and stopped in tearDown.
     */
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the intent the receiver reads. The "content" extra is JSON, and its bizExt field is
     * itself a JSON string holding the caller (a further nested JSON string), the media type, the
     * room id and the token. Type 2 with subType 35 marks the message as a call invite.
     */
    private static Intent push(String roomId) {
        JSONObject biz = new JSONObject();
        biz.put("caller", "{\"userId\":\"u9\",\"displayName\":\"Caller\",\"accountType\":\"TB\"}");
        biz.put("mediaType", 1);
        biz.put("roomID", roomId);
        biz.put("token", "tok");
        JSONObject msg = new JSONObject();
        msg.put("type", 2);
        msg.put("subType", 35);
        msg.put("description", "{}");
        msg.put("action", "invite");
        msg.put("bizExt", biz.toJSONString());
        return new Intent().putExtra("content", msg.toJSONString());
    }

    @Test
    public void pushedCallOpensTheCallScreen() throws Exception {
        server = new StationServer(StationData.sample());
        // Port 0 lets start bind any free port and return it, so the base URL always matches the
        // bound port.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        // the login SDK as the station sets it up, then a staff sign-in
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
        // Configured before signIn, so the sign-in runs with this tenant and app provider.
        CnmcConfig.init(info);
        LoginController.getInstance().signIn(null, "staff2001", "secret", CnmTenantEnum.MILAVAN_B.getTenantId(), null);
        // The sign-in is answered by the local server off the calling thread, so the test polls
        // until the session is valid.
        await(CnmcLogin::checkSessionValid);

        new AgooBroadCastReceiver().onReceive(app, push("room-1"));
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so the later null check only sees what the second push starts.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        // The receiver starts the activity from the application context, which has no task of its
        // own, so Android needs FLAG_ACTIVITY_NEW_TASK here.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Same message with an empty room id: no activity may be started.
        new AgooBroadCastReceiver().onReceive(app, push(""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
