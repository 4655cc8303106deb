/*
 * Embeds a Lottie animation view in an H5 page and loads its animation JSON from a zip archive in
 * the app's assets. getView creates the view hidden, and attaching it to the web view starts a
 * background task that reads the archive and pulls out the matching JSON entry. A delayed
 * main-thread task then applies the JSON, shows and plays the view, and wires taps to a bridge
 * event for the page. The view field is shared between these callbacks, so getView must run first
 * or nothing is shown.
 */
package com.alipay.mobile.nebulabiz.embedview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5LottieViewProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class H5EmbedLottieView extends H5BaseEmbedView {
    public static final String NETWORK_ERROR_VIEW = "networkerror";
    public static final String NO_NETWORK_VIEW = "nonetwork";
    private static final String TAG = "H5EmbedLottieView";

    private LottieAnimationView lottieLoadingView;

    @Override
    public View getView(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {
        // The provider is only checked for presence and is not otherwise used. The view is built
        // only when the page is alive, a provider is registered and the context is an Activity.
        // Otherwise the method returns whatever the field already holds, which is null on a first
        // call.
        H5LottieViewProvider h5LottieViewProvider = (H5LottieViewProvider) H5Utils.getProvider(H5LottieViewProvider.class.getName());
        H5Page h5Page = this.mH5Page.get();
        if (h5Page != null && h5LottieViewProvider != null) {
            Context context = h5Page.getContext().getContext();
            if (context instanceof Activity) {
                lottieLoadingView = new LottieAnimationView(h5Page.getContext().getContext());
                lottieLoadingView.setRepeatCount(60);
                lottieLoadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Starts invisible so the view keeps its layout space without showing anything
                // until the loading task reveals it.
                lottieLoadingView.setVisibility(View.INVISIBLE);
            }
        }
        return lottieLoadingView;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {
        H5Log.d(TAG, "onEmbedViewAttachedToWebView viewId " + type);

        // The asset read and unzip run on the IO executor so they stay off the main thread.
        H5Utils.getExecutor("IO").execute(new Runnable() {
            public void run() {
                ByteArrayOutputStream outputStream = null;
                ZipInputStream zipInputStream = null;
                String jsonResult = null;
                byte[] buffer = null;

                // For a name of "networkerror", the archive opened is the asset
                // "errorpage/networkerror" and the entry looked for is "networkerror.json".
                String fileName = initInfo != null ? initInfo.get("name") : "";
                String errorPage = "errorpage/" + fileName;
                String jsonName = fileName + ".json";

                try {
                    InputStream inputStream = H5AppProxyUtil.getResources().getAssets().open(errorPage);
                    zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));

                    ZipEntry zipEntry = null;
                    byte[] resultData = null;
                    // Scans every entry in order. Because of the break below, entries after a path
                    // containing "../" are never examined, even if one of them would match.
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        // Stop at entries that try to escape the archive
                        if (zipEntry.getName() != null && zipEntry.getName().contains("../")) {
                            H5Log.d(TAG, "entry path contains ../ break");
                            break;
                        }
                        H5Log.d(TAG, "zipEntry : " + zipEntry.getName());
                        int count;
                        // The match is on the whole entry name, ignoring case. An entry nested in
                        // a folder such as "a/networkerror.json" does not match. If several
                        // entries match, the last one read overwrites resultData.
                        if (!zipEntry.isDirectory() && jsonName.equalsIgnoreCase(zipEntry.getName())) {
                            outputStream = new ByteArrayOutputStream();
                            buffer = H5IOUtils.getBuf(1024);
                            while ((count = zipInputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                            // Each matching entry gets its own stream, which is closed here before
                            // the next match replaces it. Only the last one is left for the
                            // finally block.
                            outputStream.close();
                            resultData = outputStream.toByteArray();
                        }
                    }
                    // If no entry matched or reading threw, jsonResult stays null and no
                    // animation JSON is set below.
                    if (resultData != null) {
                        // Decodes the bytes with the platform default charset.
                        jsonResult = new String(resultData);
                    }
                } catch (Throwable e) {
                    // Any failure, including a missing asset, is logged and swallowed. The view is
                    // still shown below, only without JSON.
                    H5Log.e(TAG, e);
                } finally {
                    // Hands the pooled buffer back and closes both streams whether reading
                    // succeeded or not.
                    H5IOUtils.returnBuf(buffer);
                    H5IOUtils.closeQuietly(zipInputStream);
                    H5IOUtils.closeQuietly(outputStream);
                }

                final String animationJson = jsonResult;

                // The JSON, visibility, playback and the listener are set on the main thread,
                // after a 120 ms delay.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The view may never have been created in getView, so every UI step is
                        // skipped in that case.
                        if (lottieLoadingView != null) {
                            // With no JSON, the view is still made visible and asked to play,
                            // keeping whatever animation it had before.
                            if (animationJson != null) {
                                lottieLoadingView.setAnimationFromJson(animationJson);
                            }
                            lottieLoadingView.setVisibility(View.VISIBLE);
                            lottieLoadingView.playAnimation();
                            lottieLoadingView.playAnimation();
                            lottieLoadingView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    H5Page h5Page = mH5Page.get();
                                    if (h5Page != null) {
                                        H5Bridge bridge = h5Page.getBridge();
                                        if (bridge != null) {
                                            // Notifies the page of a tap through the bridge with
                                            // the event name "lottieViewClick" and no payload.
                                            bridge.sendToWeb("lottieViewClick", null, null);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, 120L);
            }
        });
    }

    @Override
    public void onEmbedViewVisibilityChanged(int viewId, int viewType, String type, String id, Map<String, String> initInfo, int visibility) {
        H5Log.d(TAG, "onEmbedViewVisibilityChanged viewId " + type);
    }

    /**
     * Left empty, so parameter changes from the page have no effect on the view.
     */
    @Override
    public void onEmbedViewParamChanged(int viewId, int viewType, String type, String id, Map<String, String> params, String[] jsApis, String[] params1) {

    }

    @Override
    public void onEmbedViewDetachedFromWebView(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {

    }

    @Override
    public void onEmbedViewDestory(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {

    }

    @Override
    public void triggerPreSnapshot() {

    }

    @Override
    public Bitmap getSnapshot(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {
        // No snapshot bitmap is produced for this embed view.
        return null;
    }

    @Override
    public View getSpecialRestoreView(int viewId, int viewType, String type, String id, Map<String, String> initInfo) {
        // No special view is supplied for restore.
        return null;
    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewDestory() {

    }

    /**
     * Messages and render requests from the page are ignored.
     */
    @Override
    public void onReceivedMessage(String name, JSONObject param, H5BridgeContext bridgeContext) {

    }

    @Override
    public void onReceivedRender(JSONObject render, H5BridgeContext bridgeContext) {

    }
}
