/*
 * Weex component for a slide-to-unlock control: it creates a PanGestureView as its host and
 * listens to it. When the user completes the drag, it sends a finished event to the page and puts
 * the view back at its start. The constructors only pass their arguments on to WXComponent.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.milavan.one.hybrid.common.view.PanGestureView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 滑动解锁组件
 */
public class CNCSlideUnlock extends WXComponent<PanGestureView> implements PanGestureView.IPanGestureListener{
    /**
     * Set in initComponentHostView; onPanFinish relies on that having run first.
     */
    private PanGestureView panGestureView;

    @Override
    protected PanGestureView initComponentHostView(@NonNull Context context) {
        panGestureView = new PanGestureView(context);
        panGestureView.setGestureListener(this);
        return panGestureView;
    }


    public CNCSlideUnlock(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public CNCSlideUnlock(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public CNCSlideUnlock(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public CNCSlideUnlock(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public void onPanFinish() {
        //完成拖拽
        fireEvent("finished");
        // Reset after firing so the control can be slid again; the event goes out before the view
        // moves back.
        panGestureView.reset();
    }
}
