/*
 * Acts as the H5 view provider and supplies only a custom title view, which is built from the
 * stored showTitleBar flag. Every other factory method returns null.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.taobao.verify.Verifier;

public class CourierH5View implements H5ViewProvider {

    /**
     * Fixed at construction and passed to each title view this provider creates, so every page it
     * serves gets the same visibility choice.
     */
    private String showTitleBar;
    public CourierH5View(String showTitleBar){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.showTitleBar = showTitleBar;
    }

    @Override
    public H5TitleView createTitleView(Context context) {
        return new CourierH5TitleView(context, showTitleBar);
    }

    /**
     * This method and the ones below return null, so this provider supplies no toolbar, menus,
     * pull header or web content view.
     */
    @Override
    public H5ToolBarView createToolView(Context context) {
        return null;
    }

    @Override
    public H5ToolMenuView createToolMenuView() {
        return null;
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
