/*
 * Runs Weex and MUS bridge modules under Robolectric and checks what they answer. Each test calls
 * MilavanApplication.onGranted first, builds a bare Activity as the page and creates the module
 * from the engine registry by its registered name. Answers from both callback methods land in the
 * shared answers list, so the order of calls maps to list indices. The mtop test uses a loopback
 * HttpServer as the gateway and records the request headers it receives. The scanner test builds
 * the barcode component by reflection to watch its EventBus registration.
 */
package com.milavan.hybridenginesdk;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.phone.weex.MUSModule.MUSBluetoothModule;
import com.milavan.station.phone.weex.module.CnMtopAdapterModule;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import de.greenrobot.event.EventBus;

import app.util.BluetoothScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The hybrid bridge's unified interface as Weex pages call it: invoke runs the api its domain and
 * method name, and an unknown api is answered with a failure; permission calls answer with what is
 * missing; fileToBase64 reads back what base64ToFile saved, and no other file. An mtop request
 * carries the page's extra headers and the user agent; the bluetooth module hears no scan after
 * unInit; a removed scanner component leaves the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridInvokeTest {
    /**
     * JUnit 4 creates a new instance per test, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Both methods append, so a test passes whichever one a module uses to answer.
     */
    private final JSCallback callback = new JSCallback() {
        @Override public void invoke(Object data) { answers.add(data); }
        @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };

    @Test
    public void invokeRunsTheNamedApi() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The module is looked up by its registered name; the cast fails if that name maps to
        // another class.
        CNHWeexModule module = (CNHWeexModule) WXSDKEngine.createModule("CNHWeexModule", new WXSDKInstance(page));

        // Answers come back in different types: getEnv's is a JSON string and the unknown api's is
        // a JSONObject, hence the casts below.
        module.invoke(argument("getEnv"), callback);
        module.invoke(argument("noSuchApi"), callback);

        assertEquals(2, answers.size());
        assertTrue(JSON.parseObject((String) answers.get(0)).containsKey("environment"));
        JSONObject failure = (JSONObject) answers.get(1);
        assertFalse(failure.getBooleanValue("success"));
        // Only a method was set on the argument, and the message reports it under the standard
        // domain.
        assertEquals("api not found: standard.noSuchApi", failure.getString("errMsg"));
    }

    @Test
    public void permissionCallsAnswerWithWhatIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        // Only CAMERA is granted, so a check that also asks for RECORD_AUDIO must report hasPerm
        // false.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNHWeexModule module = (CNHWeexModule) WXSDKEngine.createModule("CNHWeexModule", new WXSDKInstance(page));

        // Invoked with no location permission granted; its answer is expected to be a failure
        // JSONObject.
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
        // notes.txt is written straight into the files directory, not through base64ToFile, so
        // fileToBase64 must refuse it.
        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        CNHWeexModule.JsArgument save = argument("base64ToFile");
        save.params = "{\"base64String\":\"aGVsbG8=\",\"fileName\":\"hello.txt\"}";
        module.invoke(save, callback);
        // The path that base64ToFile answers with is fed back to fileToBase64, which must return
        // the same base64 string.
        String saved = JSON.parseObject((String) answers.get(0)).getString("filePath");
        module.invoke(fileToBase64(saved), callback);
        module.invoke(fileToBase64(notes.getAbsolutePath()), callback);

        assertEquals(3, answers.size());
        assertEquals("aGVsbG8=", JSON.parseObject((String) answers.get(1)).getString("base64String"));
        // String.valueOf lets the failure be parsed whether it comes back as a String or as a
        // JSONObject.
        assertEquals("file to base64 fail", JSON.parseObject(String.valueOf(answers.get(2))).getString("errMsg"));
    }

    @Test
    public void mtopRequestSendsThePageHeadersAndUserAgent() throws Exception {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        AtomicReference<Headers> sent = new AtomicReference<>();
        // Port 0 binds any free loopback port, and a backlog of 0 leaves the system default.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request under /gw/ has its headers recorded and gets a 200 response with a SUCCESS
        // ret and empty data.
        gateway.createContext("/gw/", exchange -> {
            sent.set(exchange.getRequestHeaders());
            byte[] body = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        gateway.start();
        // The base URL points the SDK at this gateway; the finally block clears it so later tests
        // don't inherit it.
        System.setProperty("mtop.baseUrl", "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            CnMtopAdapterModule module = (CnMtopAdapterModule) WXSDKEngine.createModule("CnMtopAdapterModule", new WXSDKInstance(page));

            // The x-biz entry in ext_headers is expected to arrive as a request header of the same
            // name.
            module.request("{\"api\":\"mtop.station.echo\",\"v\":\"1.0\",\"ext_headers\":{\"x-biz\":\"station\"}}", callback);

            // Once the callback has answered, the gateway has already recorded the request's
            // headers.
            await(() -> !answers.isEmpty());
            assertEquals("station", sent.get().getFirst("x-biz"));
            // The expected User-Agent is built by the same WXHttpUtil helper from the page and the
            // Weex config.
            assertEquals(WXHttpUtil.assembleUserAgent(page, WXEnvironment.getConfig()), sent.get().getFirst("User-Agent"));
        } finally {
            System.clearProperty("mtop.baseUrl");
            gateway.stop(0);
        }
    }

    @Test
    public void bluetoothModuleHearsNoScanAfterUnInit() {
        ((MilavanApplication) RuntimeEnvironment.getApplication()).onGranted();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MUSBluetoothModule module = (MUSBluetoothModule) MUSEngine.createModule("STBluetoothModule", new MUSDKInstance(page));
        // A shadowed remote device with a set name, so it can be reported as found.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("HM-A300-1A2B");

        // After init and an immediate unInit, a device notified through the scanner singleton must
        // not reach the module, so getDeviceMap answers an empty list.
        module.init();
        module.unInit();
        BluetoothScanner.getInstance(page).notifyFoundDevice(printer);
        // Only the first argument of each MUS callback is recorded.
        module.getDeviceMap(new MUSCallback() {
            @Override public void invoke(Object... args) { answers.add(args[0]); }
            @Override public void invokeAndKeepAlive(Object... args) { answers.add(args[0]); }
        });

        assertEquals(Collections.emptyList(), answers.get(0));
    }

    @Test
    public void removedScannerLeavesTheEventBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The component class is looked up by its tag and built with its (instance, parent, data)
        // constructor, with a null parent and ref "1".
        WXComponent<?> scanner = (WXComponent<?>) WXSDKEngine.getComponentClass("barcode-scanner-v4")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, new BasicComponentData("1", "barcode-scanner-v4", null));
        // Creating the view must register the component with the default EventBus, and destroy
        // must unregister it.
        scanner.createView();
        assertTrue(EventBus.getDefault().isRegistered(scanner));

        scanner.destroy();

        assertFalse(EventBus.getDefault().isRegistered(scanner));
    }

    /**
     * The params are the JSON object {"filePath": path}; toJSONString escapes the path.
     */
    private static CNHWeexModule.JsArgument fileToBase64(String filePath) {
        CNHWeexModule.JsArgument argument = argument("fileToBase64");
        argument.params = JSON.toJSONString(Collections.singletonMap("filePath", filePath));
        return argument;
    }

    /**
     * Only the method is set; callers fill params when the api needs them.
     */
    private static CNHWeexModule.JsArgument argument(String method) {
        CNHWeexModule.JsArgument argument = new CNHWeexModule.JsArgument();
        argument.method = method;
        return argument;
    }
}
