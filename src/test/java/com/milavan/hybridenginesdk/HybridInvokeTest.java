package com.milavan.hybridenginesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The hybrid bridge's unified interface as Weex pages call it: invoke runs the api its domain and
 * method name, and an unknown api is answered with a failure; permission calls answer with what is
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridInvokeTest {
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override public void invoke(Object data) { answers.add(data); }
        @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };

    @Test
    public void invokeRunsTheNamedApi() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNHWeexModule module = (CNHWeexModule) WXSDKEngine.createModule("CNHWeexModule", new WXSDKInstance(page));

        module.invoke(argument("getEnv"), callback);
        module.invoke(argument("noSuchApi"), callback);

        assertEquals(2, answers.size());
        assertTrue(JSON.parseObject((String) answers.get(0)).containsKey("environment"));
        JSONObject failure = (JSONObject) answers.get(1);
        assertFalse(failure.getBooleanValue("success"));
        assertEquals("api not found: standard.noSuchApi", failure.getString("errMsg"));
    }

    @Test
    public void permissionCallsAnswerWithWhatIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNHWeexModule module = (CNHWeexModule) WXSDKEngine.createModule("CNHWeexModule", new WXSDKInstance(page));

        module.invoke(argument("getSurroundingWifi"), callback);
        CNHWeexModule.JsArgument check = argument("checkPermissions");
        check.params = "{\"permissions\":[\"" + Manifest.permission.RECORD_AUDIO + "\",\"" + Manifest.permission.CAMERA + "\"]}";
        module.invoke(check, callback);

        assertEquals(2, answers.size());
        assertFalse(((JSONObject) answers.get(0)).getBooleanValue("success"));
        assertFalse(JSON.parseObject((String) answers.get(1)).getBooleanValue("hasPerm"));
    }

    private static CNHWeexModule.JsArgument argument(String method) {
        CNHWeexModule.JsArgument argument = new CNHWeexModule.JsArgument();
        argument.method = method;
        return argument;
    }
}
