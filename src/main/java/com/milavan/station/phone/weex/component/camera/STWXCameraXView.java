/*
 * Weex component that shows a CameraXView inside a FrameLayout and takes photos for JS.
 * initComponentHostView registers the component on EventBus, inflates the layout and then asks for
 * camera permission on the UI thread. Once permission is granted the camera starts, and a layout
 * listener releases it the first time the host view is no longer shown. A capture request comes
 * from the JS method or from a TriggerPhotoTakenEvent. It saves the photo as a JPEG, fires
 * onPhotoTaken with its URI and plays a shutter sound. destroy unregisters from EventBus.
 */
package com.milavan.station.phone.weex.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.station.foundation.event.TriggerPhotoTakenEvent;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.ocr.component.factory.camerax.CameraXView;
import com.milavan.station.utils.ImageUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.util.StationConstants;

public class STWXCameraXView extends WXComponent<FrameLayout> {

    public static final String TAG = "STWXCameraXView";

    public static final String DIR_NAME = "weex_scanner_images";

    private final ToneUtil mToneUtil = ToneUtil.getInstance();

    /**
     * Starts as true, so the first layout pass in which the host is not shown counts as a change
     * and releases the camera.
     */
    private boolean lastShownState = true;

    public STWXCameraXView(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }



    /**
     * Set in initComponentHostView. capture uses it without a null check, so capture must only run
     * after the host view exists.
     */
    public CameraXView cameraXView;

    /**
     * The result arrives later through the listener: a toast on denial, or the camera start on
     * grant.
     */
    private void requestPermission() {
        BeanPermission beanPermission = new BeanPermission();
        beanPermission.isFatal = true;
        beanPermission.permission = Manifest.permission.CAMERA;
        beanPermission.permissionExplain = StationConstants.permissionRationaleTwo;
        BeanPermission[] permissions = {beanPermission};

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean islock) {
                if (getContext() != null) {
                    ToastUtil.show(getContext(), "未授权相机权限");
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                if (cameraXView != null) {
                    // start watching the host view's visibility shortly after the camera starts
                    cameraXView.postDelayed(this::watchHostVisibility, 200);
                    Map<String, String> configMap = new HashMap<>();
                    configMap.put("use720PIfSupport", "false");
                    cameraXView.startCamera(configMap);
                }
            }

            // If the host view is null when the delay ends, nothing is watched and the camera is
            // not released by visibility.
            private void watchHostVisibility() {
                final View hostView = getHostView();
                if (hostView != null) {
                    hostView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // onGlobalLayout runs on every layout pass. Comparing with
                            // lastShownState means it acts only when visibility changes.
                            boolean currentlyShown = hostView.isShown();
                            new StringBuilder().append("currentlyShown: ").append(currentlyShown);
                            if (currentlyShown != lastShownState) {
                                if (!currentlyShown) {
                                    TLogWrapper.logi(TAG, "-onGlobalLayout-", "cameraXView.release()");
                                    cameraXView.release();
                                    // The listener removes itself after the release, so this code
                                    // does not start the camera again when the view is shown
                                    // again.
                                    hostView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                lastShownState = currentlyShown;
                            }
                        }
                    });
                } else {
                    TLogWrapper.logi(TAG, "-onGlobalLayout-", "getHostView is null");
                }
            }
        };

        PermissionChecker.check(getContext(), permissions, permissionListener);

    }

    /**
     * The result reaches JS only as the onPhotoTaken event, not through callback, which is why
     * onEvent can pass null.
     */
    @JSMethod
    public void capture(final JSCallback callback) {

        TLogWrapper.loge(TAG, "-capture-", "start");
        // This requires the component's context to be an Activity.
        cameraXView.takePhoto(((Activity) getContext()), new CameraXView.OnPhoneTakenListener() {
            @Override
            public void onImageSaved(Bitmap bitmap) {
                ((Activity) getContext()).runOnUiThread(() -> handlePhoto(bitmap));
            }

            private void handlePhoto(Bitmap bitmap) {
                final Map<String, Object> result = new HashMap<>();
                // The file name looks like "weex_scanner_images_1700000000000.jpeg", with the
                // current time in milliseconds added so each capture gets its own file.
                Uri imgUri = ImageUtils.saveBitmapToUri(getContext(), bitmap, DIR_NAME + "_" + System.currentTimeMillis() + ".jpeg", true, 100);
                // If saving fails, the event still fires with an empty map, so JS must handle a
                // missing localFileUri.
                if (imgUri != null) {
                    result.put("localFileUri", imgUri.toString());
                }

                fireEvent("onPhotoTaken", result);

                TLogWrapper.logi(TAG, "capture", "onImageSaved: " + imgUri);

                if (mToneUtil != null) {
                    mToneUtil.playSound(R.raw.shutter);
                }
            }

            @Override
            public void onError(String e) {
                // Errors are only logged and no event fires, so JS gets no reply when a capture
                // fails.
                TLogWrapper.logi(TAG, "capture", "onError: " + e);
            }
        });

        TLogWrapper.loge(TAG, "-capture-", "end");
    }

    @JSMethod
    public void flash(int flashMode) {
        // The call is ignored until the host view has been created, and the mode is passed to
        // CameraXView unchanged.
        if (cameraXView != null) {
            cameraXView.setFlashMode(flashMode);
        }
    }

    /**
     * greenrobot EventBus delivers the event here by the onEvent method name once the component is
     * registered, and it runs the same capture as the JS method.
     */
    public void onEvent(@NonNull TriggerPhotoTakenEvent event) {
        capture(null);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // EventBus rejects a second registration of the same subscriber, so the component checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // The layout is inflated without a parent, and Weex attaches the returned root itself.
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_wireless_camera_x_container, null, false);
        cameraXView = root.findViewById(R.id.v_camerax);
        ((Activity)context).runOnUiThread(this::requestPermission);
        return root;
    }

    @Override
    public void destroy() {
        // Unregistering stops later TriggerPhotoTakenEvent posts from reaching a destroyed
        // component.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.destroy();
    }

    public STWXCameraXView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public STWXCameraXView(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public STWXCameraXView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
