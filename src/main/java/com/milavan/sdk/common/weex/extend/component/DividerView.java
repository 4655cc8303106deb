/*
 * Weex component that renders a plain Android View as a divider line. Its only styling hook is a
 * color property that paints the view's background.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

/**
 * 分隔线
 */

public class DividerView extends WXComponent {
    public DividerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // A bare View draws only its background, so the color property below is what makes the
        // divider visible.
        return new View(context);
    }

    @WXComponentProp(name = "color")
    public void setDelividerColor(String color) {
        // WXResourceUtils.getColor turns the Weex color string into a color int before it is set
        // as the background.
        getRealView().setBackgroundColor(WXResourceUtils.getColor(color));
    }
}
