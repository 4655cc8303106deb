/*
 * Embeds a live-push component whose implementation can be swapped by mode. A FrameLayout wrapper
 * hosts the current worker's view. getView stores its layout arguments, builds the wrapper,
 * creates a worker from the params' "mode" and tells the page it can render. onReceivedRender
 * checks the mode again and rebuilds the worker only when it moves into or out of RTC, then
 * forwards the render. The remaining lifecycle, message, snapshot, permission and surface calls go
 * to the current worker, or are logged and dropped when there is none.
 */
package com.alipay.mobile.beehive.live.h5;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 * "RTC" workers come from RTCManagerUtil; "R-RTC" and every other mode use BeeLivePushViewWorker.
 */
public class H5BeeLivePushView extends H5BaseEmbedView {

    private static final String TAG = "H5BeeLivePushView";

    /**
     * 视图容器，用于承载worker创建的view
     */
    private FrameLayout wrapper;

    /**
     * 通过模式构建出的不同的初始化控制类
     */
    private  H5BaseEmbedView mWorker;

    /**
     * 缓存模式
     */
    private String mMode;

    /**
     * 创建worker时需要用到的参数，在getView时保存
     */
    private int mWidth;
    private int mHeight;
    private String mViewId;
    private String  mType;
    /**
     * Kept by reference and reused when a rebuilt worker is created and when the old one is
     * destroyed, so any rebuild uses the latest getView arguments.
     */
    private Map<String, String> mParams;

    /**
     * Arguments are saved before the worker is built, because pendingCreateWorker reads the fields
     * rather than its parameters. The wrapper is created once and reused. A BeeLivePushViewWorker
     * also sends canrender from its own getView, so the page can receive that event twice.
     */
    @Override
    public View getView(int width, int height, String viewId, String type,
                        Map<String, String> params) {
        LogUtils.verbose(TAG, "getView###Params = " + params);

        // 保存参数，供之后重建worker时使用
        this.mWidth = width;
        this.mHeight = height;
        this.mViewId = viewId;
        this.mType = type;
        this.mParams = params;

        // 创建用于保存worker的容器
        if (wrapper == null) {
            wrapper = new FrameLayout(mContext.get());
        }

        pendingCreateWorkerInGetView(params);

        //向前端发消息告诉有视图可渲染
        notifyCanRender(params);
        return wrapper;
    }

    /**
     * 按getView参数中的mode创建worker
     */
    private void pendingCreateWorkerInGetView(Map<String, String> params) {
        LogUtils.verbose(TAG, "pendingCreateWorkerInGetView###");
        // A null or empty mode is turned into "SD" by pendingCreateWorker.
        String mode = null;
        if (params != null) {
            mode = params.get("mode");
        }
        pendingCreateWorker(mode, "getView");
    }

    /**
     * With null params the event carries no elementid at all, while BeeLivePushViewWorker sends an
     * empty one.
     */
    private void notifyCanRender(Map<String, String> params){
        LogUtils.verbose(TAG, "notifyCanRender###");
        // 告诉H5端view创建好了
        JSONObject json = new JSONObject();
        if (params != null) {
            json.put("elementid", params.get("id"));
        }
        sendMsgToH5("nbcomponent.canrender", json, null);
    }

    /**
     * The message is dropped when the page is gone or has no bridge.
     */
    protected void sendMsgToH5(String type, JSONObject json, H5CallBack h5CallBack) {
        H5Page h5Page = this.mH5Page.get();
        if (h5Page != null) {
            H5Bridge bridge = h5Page.getBridge();
            if (bridge != null) {
                bridge.sendToWeb(type, json, h5CallBack);
            }
        }
    }

    /**
     * True on first use, or when exactly one of old and new mode is "RTC" (case-insensitive). For
     * example, "SD" to "rtc" or "RTC" to "SD" rebuilds, but "SD" to "R-RTC" keeps the existing
     * worker.
     */
    private boolean isChangeWorker(String newMode) {
        boolean ret = false;
        if (TextUtils.isEmpty(mMode)) {
            ret = true;//尚未创建过worker，直接新建
        } else {
            if (!"RTC".equalsIgnoreCase(mMode) && "RTC".equalsIgnoreCase(newMode)) {
                //从其他模式切换到RTC模式,因此需要新建worker
                ret = true;
            } else if ("RTC".equalsIgnoreCase(mMode) && !"RTC".equalsIgnoreCase(newMode)) {
                //从RTC模式切换到其他模式,因此需要新建worker
                ret = true;
            }
        }
        return ret;
    }

    /**
     * ccc is used only in the log. The wrapper must exist, so getView has to run before any render
     * reaches here; otherwise addView would fail on a null wrapper.
     */
    private  void pendingCreateWorker(String mode,String ccc) {

        // An empty mode therefore always selects a non-RTC BeeLivePushViewWorker.
        if(TextUtils.isEmpty(mode)){
            mode = "SD";
            LogUtils.verbose(TAG, "pendingCreateWorker### mode null,set to default : " + mode);
        }

        LogUtils.verbose(TAG, "pendingCreateWorker### oldMode = " + mMode + ", newMode = " + mode+",caller = "+ccc);

        if (isChangeWorker(mode)) {
            if (wrapper != null) {
                // Old views are removed and the old worker is destroyed with the saved arguments
                // before the replacement is built.
                wrapper.removeAllViews();
            }
            if (mWorker != null) {
                mWorker.onEmbedViewDestory(mWidth, mHeight, mViewId, mType, mParams);
                mWorker.onWebViewDestory();
            }

            // The mode is recorded even if creation fails, so a later call in the same RTC or
            // non-RTC group will not try again.
            mMode = mode;
            if ("RTC".equalsIgnoreCase(mMode)) {
                // The RTC worker is given this wrapper's hash code as a string, and may come back
                // null.
                mWorker = RTCManagerUtil.createRtcWorker(String.valueOf(this.hashCode()));
            } else if ("R-RTC".equalsIgnoreCase(mMode)) {
                mWorker = new BeeLivePushViewWorker(true);
            } else {
                mWorker = new BeeLivePushViewWorker(false);
            }
            if (mWorker != null) {
                // onCreate runs first, handing the worker this wrapper's context and page, which
                // BeeLivePushViewWorker.getView reads.
                mWorker.onCreate(mContext.get(), mH5Page.get());
                View view = mWorker.getView(mWidth, mHeight, mViewId, mType, mParams);
                if (view != null) {
                    // Each new worker view fills the whole wrapper.
                    wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    LogUtils.verbose(TAG, "Worker create view failed. worker = " + mWorker);
                }
            } else {
                LogUtils.verbose(TAG, "Create worker failed.");
            }
        } else {
            LogUtils.verbose(TAG, "No need to change worker.");
        }
    }

    /**
     * Forwarding calls pass their own arguments, not the ones saved in getView.
     */
    @Override
    public View getSpecialRestoreView(int width, int height, String viewId,
                                      String type, Map<String, String> params) {
        if (mWorker != null) {
            return mWorker.getSpecialRestoreView(width, height, viewId, type, params);
        }
        LogUtils.verbose(TAG, "getSpecialRestoreView### worker null.");
        return null;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height,
                                             String viewId, String type, Map<String, String> params) {
        if (mWorker != null) {
            mWorker.onEmbedViewAttachedToWebView(width, height, viewId, type, params);
        } else {
            LogUtils.verbose(TAG, "onEmbedViewAttachedToWebView### worker null!");
        }
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height,
                                               String viewId, String type, Map<String, String> params) {
        if (mWorker != null) {
            mWorker.onEmbedViewDetachedFromWebView(width, height, viewId, type, params);
        } else {
            LogUtils.verbose(TAG, "onEmbedViewDetachedFromWebView### worker null.");
        }
    }

    /**
     * Only the worker is told; mWorker and mMode are kept, so a later render with the same mode
     * group reuses that worker.
     */
    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type,
                                   Map<String, String> params) {
        if (mWorker != null) {
            mWorker.onEmbedViewDestory(width, height, viewId, type, params);
        } else {
            LogUtils.verbose(TAG, "onEmbedViewDestory### worker null.");
        }
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId,
                                        String type, Map<String, String> params, String[] paramNames,
                                        String[] paramValues) {
        if (mWorker != null) {
            mWorker.onEmbedViewParamChanged(width, height, viewId, type, params, paramNames, paramValues);
        } else {
            LogUtils.verbose(TAG, "onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height,
                                             String viewId, String type, Map<String, String> params, int visible) {
        if (mWorker != null) {
            mWorker.onEmbedViewVisibilityChanged(width, height, viewId, type, params, visible);
        } else {
            LogUtils.verbose(TAG, "onEmbedViewVisibilityChanged### worker null.");
        }
    }

    @Override
    public void onWebViewResume() {
        if (mWorker != null) {
            mWorker.onWebViewResume();
        } else {
            LogUtils.verbose(TAG, "onWebViewResume### worker null.");
        }
    }

    @Override
    public void onWebViewPause() {
        if (mWorker != null) {
            mWorker.onWebViewPause();
        } else {
            LogUtils.verbose(TAG, "onWebViewPause### worker null.");
        }
    }

    @Override
    public void onWebViewDestory() {
        if (mWorker != null) {
            mWorker.onWebViewDestory();
        } else {
            LogUtils.verbose(TAG, "onWebViewDestory### worker null.");
        }
    }

    /**
     * A render without "mode" is treated as "SD", which replaces an RTC worker. The swap happens
     * before forwarding, so the new worker receives this render.
     */
    @Override
    public void onReceivedRender(JSONObject jsonObject,
                                 H5BridgeContext h5BridgeContext) {

        String mode = null;
        if (jsonObject != null) {
            mode = jsonObject.getString("mode");
        }
        // mWorker在getView时已创建，这里需要判断mode是否与创建时一致
        pendingCreateWorker(mode, "onReceivedRender");

        if (mWorker != null) {
            mWorker.onReceivedRender(jsonObject, h5BridgeContext);
        } else {
            LogUtils.verbose(TAG, "onReceivedRender### worker null.");
        }
    }

    /**
     * Actions go straight to the current worker; with none, the bridge context gets no reply.
     */
    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject,
                                  H5BridgeContext h5BridgeContext) {
        if (mWorker != null) {
            mWorker.onReceivedMessage(action, jsonObject, h5BridgeContext);
        } else {
            LogUtils.verbose(TAG, "onReceivedMessage### worker null.");
        }
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId,
                              String type, Map<String, String> params) {
        if (mWorker != null) {
            return mWorker.getSnapshot(width, height, viewId, type, params);
        } else {
            LogUtils.verbose(TAG, "getSnapshot### worker null.");
        }
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
        if (mWorker != null) {
            mWorker.triggerPreSnapshot();
        } else {
            LogUtils.verbose(TAG, "triggerPreSnapshot### worker null.");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (mWorker != null) {
            mWorker.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            LogUtils.verbose(TAG, "onRequestPermissionResult### worker null.");
        }

    }

    @Override
    public void onSurfaceAvailable(final Surface surface, final int width, final int height,final ValueCallback<Integer> changedCallback)
    {
        if (mWorker != null) {
            mWorker.onSurfaceAvailable(surface , width, height, changedCallback);
        } else {
            LogUtils.verbose(TAG, "onSurfaceAvailable### worker null.");
        }

    }

    @Override
    public void onSurfaceSizeChanged(final Surface surface, final int width, final int height)
    {
        if (mWorker != null) {
            mWorker.onSurfaceSizeChanged(surface, width, height);
        } else {
            LogUtils.verbose(TAG, "onSurfaceSizeChanged### worker null.");
        }
    }

    /**
     * The base class result is used only when there is no worker.
     */
    @Override
    public boolean onSurfaceDestroyed(final Surface surface) {
        if (mWorker != null) {
            return mWorker.onSurfaceDestroyed(surface);
        } else {
            LogUtils.verbose(TAG, "onSurfaceDestroyed### worker null.");
        }

        return super.onSurfaceDestroyed(surface);
    }
}
