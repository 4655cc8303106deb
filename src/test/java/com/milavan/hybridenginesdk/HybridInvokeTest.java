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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hybrid bridge's unified interface as Weex pages call it: invoke runs the api its domain and
 * method name, and an unknown api is answered with a failure; permission calls answer with what is
 * missing; fileToBase64 reads back what base64ToFile saved, and no other file.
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

    @Test
    public void fileToBase64ReadsOnlyWhatBase64ToFileSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNHWeexModule module = (CNHWeexModule) WXSDKEngine.createModule("CNHWeexModule", new WXSDKInstance(page));
        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        CNHWeexModule.JsArgument save = argument("base64ToFile");
        save.params = "{\"base64String\":\"aGVsbG8=\",\"fileName\":\"hello.txt\"}";
        module.invoke(save, callback);
        String saved = JSON.parseObject((String) answers.get(0)).getString("filePath");
        module.invoke(fileToBase64(saved), callback);
        module.invoke(fileToBase64(notes.getAbsolutePath()), callback);

        assertEquals(3, answers.size());
        assertEquals("aGVsbG8=", JSON.parseObject((String) answers.get(1)).getString("base64String"));
        assertEquals("file to base64 fail", JSON.parseObject(String.valueOf(answers.get(2))).getString("errMsg"));
    }

    private static CNHWeexModule.JsArgument fileToBase64(String filePath) {
        CNHWeexModule.JsArgument argument = argument("fileToBase64");
        argument.params = JSON.toJSONString(Collections.singletonMap("filePath", filePath));
        return argument;
    }

    private static CNHWeexModule.JsArgument argument(String method) {
        CNHWeexModule.JsArgument argument = new CNHWeexModule.JsArgument();
        argument.method = method;
        return argument;
    }
}
