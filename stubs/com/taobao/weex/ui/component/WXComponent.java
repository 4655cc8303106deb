/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A native view bound to one node of a page. The host view is made on createView through
 * initComponentHostView; events fired here go to the page's JS, which this build does not run, so
 * they are recorded on the instance log only.
 */
public abstract class WXComponent<T extends View> {
    protected final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    protected WXDomObject mDomObj;
    private final Set<String> mAppendEvents = new HashSet<>();
    protected T mHost;
    private boolean mDestroyed;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, parent, (BasicComponentData) null);
        mDomObj = dom;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent, isLazy);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** Older form of initComponentHostView: sets mHost itself. */
    protected void initView() {
    }

    public void createView() {
        if (mHost == null) {
            createViewImpl();
        }
    }

    protected void createViewImpl() {
        Context context = getContext();
        if (context != null) {
            mHost = initComponentHostView(context);
            if (mHost == null) {
                initView();
            }
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
        }
    }

    public T getHostView() {
        return mHost;
    }

    /** The "disabled" attribute: the host view stops taking input. */
    public void setDisabled(boolean disabled) {
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    public View getRealView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public String getRef() {
        if (mBasicComponentData != null) {
            return mBasicComponentData.mRef;
        }
        return mDomObj == null ? null : mDomObj.getRef();
    }

    public Map<String, Object> getAttrs() {
        if (mBasicComponentData != null) {
            return mBasicComponentData.getAttrs();
        }
        return mDomObj == null ? new HashMap<String, Object>() : mDomObj.getAttrs();
    }

    public Map<String, Object> getStyles() {
        if (mBasicComponentData != null) {
            return mBasicComponentData.getStyles();
        }
        return mDomObj == null ? new HashMap<String, Object>() : mDomObj.getStyles();
    }

    /** The event types the page listens to on this component. */
    public Set<String> getEvents() {
        return mDomObj != null ? mDomObj.getEvents() : mAppendEvents;
    }

    public void addEvent(String type) {
        getEvents().add(type);
    }

    public boolean containsEvent(String type) {
        return getEvents().contains(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /**
     * Weex sends the event to the JS handler bound to this node's ref; this stub instead gives a
     * map of type, ref and params to the instance's fireGlobalEventCallback.
     */
    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("type", type);
            event.put("ref", getRef());
            if (params != null) {
                event.putAll(params);
            }
            mInstance.fireGlobalEventCallback(type, event);
        }
    }

    /** Applies one attribute or style; true when the name is known here. */
    protected boolean setProperty(String key, Object param) {
        // Weex handles known names such as disabled here and returns true for them; this stub
        // stores every key in the attributes and always returns false.
        if (key != null) {
            getAttrs().put(key, param);
        }
        return false;
    }

    public void updateProperties(Map<String, Object> props) {
        if (props != null) {
            for (Map.Entry<String, Object> entry : props.entrySet()) {
                setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void bindData(WXComponent component) {
    }

    protected void onCreate() {
    }

    public void onActivityCreate() {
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

    public boolean isDestoryed() {
        return mDestroyed;
    }

    public void destroy() {
        // This stub only sets the flag, while Weex's destroy also releases the component's host
        // view and its listeners.
        mDestroyed = true;
    }
}
