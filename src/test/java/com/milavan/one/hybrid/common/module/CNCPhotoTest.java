/*
 * Checks that the photo module's removePhoto deletes a file only when it lies in the camera's
 * picture folder, through both the Weex and the H5 bridge entry points. One file is written where
 * the camera would put a photo and another in the app's files directory. The module is then asked
 * to remove each one. Weex answers arrive through the JSCallback and H5 answers through the
 * Answers context, each collected in a list in call order.
 */
package com.milavan.one.hybrid.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.station.MilavanApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** removePhoto, as Weex and H5 pages call it, deletes the photos the camera wrote into picFolder and no other file. */
@RunWith(RobolectricTestRunner.class)
public class CNCPhotoTest {
    /**
     * Collects Weex answers in call order; index 0 belongs to the first removePhoto call.
     */
    private final List<HybridResponse> weexAnswers = new ArrayList<>();
    private final List<JSONObject> h5Answers = new ArrayList<>();
    /**
     * Both callback methods record the answer, whether or not the module keeps the callback alive.
     */
    private final JSCallback callback = new JSCallback() {
        @Override public void invoke(Object data) { weexAnswers.add((HybridResponse) data); }
        @Override public void invokeAndKeepAlive(Object data) { weexAnswers.add((HybridResponse) data); }
    };

    @Test
    public void removePhotoDeletesOnlyPhotosInPicFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((MilavanApplication) app).onGranted();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCPhoto module = new CNCPhoto();
        // The module gets a Weex instance bound to a live activity, which its calls use as their
        // context.
        module.mWXSDKInstance = new WXSDKInstance(page);
        // The photo path comes from the same helper the camera uses, so this file is inside the
        // picture folder.
        File photo = new File(BitmapUtils.getUri(page, true).getPath());
        File notes = new File(app.getFilesDir(), "notes.txt");
        // One byte is enough to make each file exist before removal.
        Files.write(photo.toPath(), new byte[] {1});
        Files.write(notes.toPath(), new byte[] {1});

        module.removePhoto(photo.getAbsolutePath(), callback);
        module.removePhoto(notes.getAbsolutePath(), callback);
        JSONObject path = new JSONObject();
        path.put("path", notes.getAbsolutePath());
        // The H5 call names the same notes file, so both bridges are checked against a file
        // outside the picture folder.
        module.handleH5Event(new H5Event("CNCPhoto.removePhoto", path, null, page), new Answers());

        assertTrue(weexAnswers.get(0).success);
        assertFalse(photo.exists());
        // Error code 1004 is what both bridges return for the refused path.
        assertEquals("1004", weexAnswers.get(1).errorCode);
        assertEquals("1004", h5Answers.get(0).getString("errorCode"));
        // The notes file survives both refused calls.
        assertTrue(notes.exists());
    }

    /** The H5 page's side of the bridge: keeps what the module answers. */
    private class Answers implements H5BridgeContext {
        @Override public boolean sendBridgeResult(JSONObject data) { return h5Answers.add(data); }
        @Override public boolean sendBridgeResult(String key, Object value) { return false; }
        @Override public boolean sendBridgeResultWithCallbackKept(JSONObject data) { return false; }
        @Override public boolean sendBridgeResultWithCallbackKept(String key, Object value) { return false; }
        @Override public boolean sendError(int error, String errorMessage) { return false; }
        @Override public boolean sendError(H5Event event, H5Event.Error error) { return false; }
        @Override public boolean sendSuccess() { return false; }
        @Override public boolean sendToWeb(String action, JSONObject param, H5CallBack callback) { return false; }
    }
}
