/* Stand-in for the Unicorn renderer's platform view base (io.unicorn), which no registry serves. */
package io.unicorn.plugin.platform;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A native view embedded in a Weex 2 page. The renderer creates it with its view id, calls
 * onCreated, hands attributes through onUpdateAttrs and ends with onDispose. Events go to the
 * page's JS, which this build does not run, so they are only logged.
 */
public abstract class WeexPlatformView {
    private final Context mContext;
    private final int mViewId;
    private final Map<String, String> mAttrs = new HashMap<>();

    public WeexPlatformView(Context context, int viewId) {
        mContext = context;
        mViewId = viewId;
    }

    public Context getContext() {
        return mContext;
    }

    public int getViewId() {
        return mViewId;
    }

    public abstract View getView();

    protected void onCreated() {
    }

    protected void onDispose() {
    }

    public void onUpdateAttrs(Map<String, String> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    public Map<String, String> getAttrs() {
        return mAttrs;
    }

    /** The renderer hands the view's style values through here; the base keeps none. */
    public void onUpdateStyles(Map<String, String> styles) {
    }

    public void fireEvent(String type, Object data) {
        Log.d("WeexPlatformView", "event " + type + " from view " + mViewId + ": " + data);
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void dispose() {
        onDispose();
    }
}
