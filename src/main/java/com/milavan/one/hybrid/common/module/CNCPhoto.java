/*
 * Lets H5 and Weex pages take a photo, pick an image from the gallery, and delete a captured file.
 * Taking and picking start activities for result with request codes 30003 and 30002. For H5
 * callers, registerH5Callback first adds a one-shot listener to H5ActivityResultManager that turns
 * the returned Intent into a photoURL response. Weex callers instead store their callback on the
 * host BaseWeexActivity. Deletion is allowed only for files under the folder of the BitmapUtils
 * temp file, checked by isInPicFolder, and both entry paths report the result as a HybridResponse.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.FileUtils;

@CNCHybridModule
public class CNCPhoto extends BaseCNCHybridModule {


    private static final String ACTION_TAKEPHOTO = "takePhoto";
    private static final String ACTION_SELECTIMAGE = "selectPhotoFromAlbum";
    private static final String ACTION_REMOVEPHOTO = "removePhoto";

    /**
     * Must run before the camera or picker starts so the listener is in place when the result
     * comes back. It removes itself after the first result it receives, whatever the request code.
     */
    private void registerH5Callback(final H5BridgeContext bridgeContext) {
        H5ActivityResultManager.getInstance().put(new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                // With no Intent, the BitmapUtils URI is used. An Intent with neither data nor
                // extras gives null; otherwise its data URI is taken. A camera result (30003) that
                // is still null also falls back to the BitmapUtils URI, for example when the
                // camera returns an empty Intent.
                Uri photoUri = data == null ? BitmapUtils.getUri(getActivity(), false) : ((data.getData() == null && data.getExtras() == null) ? null : data.getData());
                if (photoUri == null && requestCode == 30003) {
                    photoUri = BitmapUtils.getUri(getActivity(), false);
                }
                // Any result code other than RESULT_OK, including a cancel, is sent as a failure
                // with that code. A success can still carry a null photoURL.
                HybridResponse response = resultCode == Activity.RESULT_OK ? HybridResponse.newSuccessResponseWithKV("photoURL", photoUri != null ? photoUri.toString() : null) :
                        HybridResponse.newFailResponse(resultCode, "take photo fail!");
                sendResultToH5(bridgeContext, response);

                H5ActivityResultManager.getInstance().remove(this);
            }
        });
    }


    /**
     * Opens a chooser for any openable image; request code 30002 tells this result apart from the
     * camera's 30003.
     */
    private void selectPhoto() {
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 30002);
    }

    @Override
    public List<String> geH5PluginActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(ACTION_TAKEPHOTO);
        actions.add(ACTION_SELECTIMAGE);
        actions.add(ACTION_REMOVEPHOTO);
        return actions;
    }


    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        String routerKey = getH5Method(event);
        switch (routerKey) {
            case ACTION_TAKEPHOTO:
                // Registering before launching keeps the result from arriving with no listener.
                registerH5Callback(bridgeContext);
                takePhoto();
                break;
            case ACTION_SELECTIMAGE:
                registerH5Callback(bridgeContext);
                selectPhoto();
                break;
            case ACTION_REMOVEPHOTO:
                // The file to delete comes from the path field. Both a path outside the photo
                // folder and a failed delete give the same 1004 error.
                String photoUri = getStringFromH5Data(event, "path");
                if (TextUtils.isEmpty(photoUri)) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "path is empty!"));
                    return false;
                }

                HybridResponse response;
                try {
                    response = isInPicFolder(photoUri) && FileUtils.delete(new File(photoUri)) ? HybridResponse.newSuccessResponse() : HybridResponse.newFailResponse(1004, "delete file error!please check uri!");
                } catch (Exception e) {

                    // Exceptions from path resolution or deletion, such as an IOException from
                    // getCanonicalPath, become a 1006 failure and are logged.
                    response = HybridResponse.newFailResponse(1006, "delete file fail!");
                    CNLog.e("BaseCNCHybridModule", e);
                }
                sendResultToH5(bridgeContext, response);
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Weex counterpart of the H5 removePhoto action, with the same folder check and the same
     * responses.
     */
    @JSMethod
    public void removePhoto(String uriPath, JSCallback callback) {
        HybridResponse response;
        try {
            if (TextUtils.isEmpty(uriPath)) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1004, "path is empty!"));
                return;
            }

            response = isInPicFolder(uriPath) && FileUtils.delete(new File(uriPath)) ? HybridResponse.newSuccessResponse() : HybridResponse.newFailResponse(1004, "delete file error!please check uri!");
        } catch (Exception e) {
            response = HybridResponse.newFailResponse(1006, "delete file fail!");
            CNLog.e("BaseCNCHybridModule", e);
        }

        sendResultToWeex(callback, response);
    }

    /**
     * Stores the callback on the host before opening the picker; a host of another type throws,
     * and the error is reported through handleWeexException.
     */
    @JSMethod
    public void selectPhotoFromAlbum(JSCallback callback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            selectPhoto();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    @JSMethod
    public void takePhoto(JSCallback callback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            takePhoto();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    /** Whether the path lies in the folder takePhoto has the camera write to. */
    private boolean isInPicFolder(String path) throws IOException {
        // Both paths are made canonical first, which resolves '..' and symlinks, and the appended
        // separator stops a sibling folder with the same prefix from matching. With folder
        // /d/pics, /d/pics/../a.jpg becomes /d/a.jpg and /d/pics2/a.jpg lacks the /d/pics/ prefix,
        // so both return false.
        return new File(path).getCanonicalPath().startsWith(BitmapUtils.getTempFile(getActivity()).getParentFile().getCanonicalPath() + File.separator);
    }

    private void takePhoto() {
        Activity activity = getActivity();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the URI from BitmapUtils.getUri. The H5 result listener falls back
        // to a getUri call when the returned Intent carries no URI.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, BitmapUtils.getUri(activity, true));
        activity.startActivityForResult(cameraIntent, 30003);
    }
}
