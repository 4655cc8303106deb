/*
 * Hosts a map drawn by a web page inside a full-size WebFrame child and links that page to native
 * code. The owner may call setBridgeType, which defaults to WEB, and then calls onCreate. onCreate
 * registers the event and resource handlers built on this view and loads the page variant that
 * matches the bridge type, passing this view's id in the query. Native-to-page calls go through
 * sendToWeb and sendToWebSync on the frame's current bridge. Window attach and detach are
 * forwarded to the lazily created WebMap.
 */
package com.alipay.mobile.map.web;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.core.NebulaBridge;
import com.alipay.mobile.map.web.core.WebBridge;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.core.WebFrame;
import com.alipay.mobile.map.web.core.WebID;
import com.alipay.mobile.map.web.core.WebResourceRouter;
import com.alipay.mobile.map.web.dispatcher.GetTileUrlDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnInfoWindowClickDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnMapClickDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnMapCreateDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnMapLoadDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnMapMoveDispatcher;
import com.alipay.mobile.map.web.dispatcher.OnMarkerClickDispatcher;
import com.alipay.mobile.map.web.router.GroundOverlayRouter;
import com.alipay.mobile.map.web.router.HtmlRouter;
import com.alipay.mobile.map.web.router.MarkerRouter;
import com.alipay.mobile.map.web.router.PolylineRouter;

public class WebMapView extends FrameLayout {
    /**
     * The same color is set on the frame and on this layout.
     */
    private static final int BACKGROUND_COLOR = 0xfffcf9f2;

    public static enum BridgeType {
        WEB,
        NEBULA,
    }

    /**
     * Obtained once per view in init and appended to the page address in onCreate.
     */
    private String mId;
    private BridgeType mBridgeType = BridgeType.WEB;
    private WebFrame mWebFrame;
    private WebMap mWebMap;

    public WebMapView(Context context) {
        super(context);
        init(context);
    }

    public WebMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mId = WebID.INSTANCE.obtainID();
        mWebFrame = new WebFrame(context);
        mWebFrame.setBackgroundColor(BACKGROUND_COLOR);
        addView(mWebFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(BACKGROUND_COLOR);
    }

    /**
     * Must run before onCreate, because onCreate exposes whichever bridge is set at that moment to
     * JavaScript and picks the page from mBridgeType. The frame already holds a WebBridge from its
     * own setup, so leaving this uncalled keeps the WEB pairing.
     */
    public void setBridgeType(BridgeType type) {
        mBridgeType = type;
        if (mBridgeType == BridgeType.NEBULA) {
            mWebFrame.setBridge(new NebulaBridge(mWebFrame));
        } else {
            mWebFrame.setBridge(new WebBridge(mWebFrame));
        }
    }

    /**
     * Handlers are added after the frame's onCreate and before loadUrl, so they are registered
     * before the page starts loading. The cache mode set here replaces the no-cache mode the frame
     * sets during its own setup.
     */
    public void onCreate() {
        mWebFrame.onCreate();
        mWebFrame.setOnlyLoadFileUrl(true);
        mWebFrame.add(new OnMapCreateDispatcher(this));
        mWebFrame.add(new OnMapLoadDispatcher(this));
        mWebFrame.add(new OnMapMoveDispatcher(this));
        mWebFrame.add(new OnMapClickDispatcher(this));
        mWebFrame.add(new OnMarkerClickDispatcher(this));
        mWebFrame.add(new GetTileUrlDispatcher(this));
        mWebFrame.add(new OnInfoWindowClickDispatcher(this));
        mWebFrame.add(new MarkerRouter(this));
        mWebFrame.add(new PolylineRouter(this));
        mWebFrame.add(new GroundOverlayRouter(this));
        mWebFrame.add(new HtmlRouter(this));

        mWebFrame.setHorizontalScrollBarEnabled(false);
        mWebFrame.setVerticalScrollBarEnabled(false);
        mWebFrame.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (mBridgeType == BridgeType.NEBULA) {
            mWebFrame.loadUrl("https://web-map/nebula-map.html?id=" + mId);
        } else {
            mWebFrame.loadUrl("https://web-map/web-map.html?id=" + mId);
        }
    }

    /**
     * The saved state is ignored; this only runs the no-argument onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        onCreate();
    }

    public void onDestroy() {
        mWebFrame.onDestroy();
    }

    /**
     * Created on first call and reused afterwards; attaching to a window also triggers creation.
     */
    public WebMap getMap() {
        if (mWebMap == null) {
            mWebMap = new WebMap(this);
        }
        return mWebMap;
    }

    public String getBridgeToken() {
        return mWebFrame.getBridgeToken();
    }

    public void sendToWeb(String name, JSONObject data, WebCallback callback) {
        mWebFrame.getBridge().sendToWeb(name, data, callback);
    }

    public JSONObject sendToWebSync(String name, JSONObject data) {
        return mWebFrame.getBridge().sendToWebSync(name, data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getMap().onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The map is notified before the view is detached.
        getMap().onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /**
     * Passes the router to the frame's resource manager, which is asked to answer the page's
     * resource requests.
     */
    public void add(WebResourceRouter router) {
        mWebFrame.add(router);
    }
}
