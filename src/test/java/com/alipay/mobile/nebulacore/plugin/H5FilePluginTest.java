package com.alipay.mobile.nebulacore.plugin;

import static com.milavan.station.host.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.download.FileCache;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.milavan.station.MilavanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** saveFile keeps what the page downloaded; saveFile and uploadFile take no file from outside the plugin's folders. */
@RunWith(RobolectricTestRunner.class)
public class H5FilePluginTest {
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Test
    public void onlyThePluginsOwnFilesAreSavedOrUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5FilePlugin plugin = new H5FilePlugin();
        plugin.onInitialize(new H5PageImpl(activity, null, null, null));
        File download = new File(new FileCache(app, "20000067").getTempPath(H5Environment.getContext(), "http://127.0.0.1/report.txt"));
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        plugin.handleEvent(event("saveFile", "tempFilePath", download), new Answers());
        plugin.handleEvent(event("saveFile", "tempFilePath", notes), new Answers());
        H5Event upload = event("uploadFile", "filePath", notes);
        upload.getParam().put("url", "http://127.0.0.1:9/upload");
        upload.getParam().put("name", "file");
        plugin.handleEvent(upload, new Answers());
        await(() -> answers.size() == 3);

        File saved = new File(((JSONObject) answers.get(0)).getString("savedFilePath"));
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(H5Event.Error.INVALID_PARAM, answers.get(1));
        assertEquals(H5Event.Error.INVALID_PARAM, answers.get(2));
        assertFalse(new File(saved.getParentFile(), notes.getName()).exists());
        assertTrue(notes.exists());
    }

    private static H5Event event(String action, String key, File file) {
        JSONObject param = new JSONObject();
        param.put(key, file.getAbsolutePath());
        return new H5Event(action, param, null, null);
    }

    /** The H5 page's side of the bridge: keeps what the plugin answers. */
    private class Answers implements H5BridgeContext {
        @Override public boolean sendBridgeResult(JSONObject data) { return answers.add(data); }
        @Override public boolean sendBridgeResult(String key, Object value) { return answers.add(key + "=" + value); }
        @Override public boolean sendBridgeResultWithCallbackKept(JSONObject data) { return answers.add(data); }
        @Override public boolean sendBridgeResultWithCallbackKept(String key, Object value) { return answers.add(key); }
        @Override public boolean sendError(int error, String errorMessage) { return answers.add(error); }
        @Override public boolean sendError(H5Event event, H5Event.Error error) { return answers.add(error); }
        @Override public boolean sendSuccess() { return answers.add("success"); }
        @Override public boolean sendToWeb(String action, JSONObject param, H5CallBack callback) { return false; }
    }
}
