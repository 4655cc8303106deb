/*
 * Renders a hybrid page inside a Nebula H5 container and relays activity lifecycle and results to
 * the page as events. renderPage asks for the page asynchronously, and its ready callback keeps
 * the H5Page, installs the web view and chrome clients, and hands the content view to the render
 * listener. Until that callback runs, and again after onDestroy clears the page, every event is
 * dropped silently. The web view client reports finished loads and load errors back to the
 * listener along with the owning hybrid controller.
 */
package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于Nebula容器实现的页面渲染
 **/
public class CNNebulaRenderController implements IRenderStrategy {
    private Activity activity;
    private IRenderListener renderListener;
    private CNHybridController hybridController;
    private String pageUrl;
    /**
     * Stays null until the async page callback in renderPage fires, and is reset to null in
     * onDestroy.
     */
    private H5Page h5Page = null;
    private boolean isRefresh = false;

    public CNNebulaRenderController(Activity activity, String pageUrl, IRenderListener renderListener,
                                    CNHybridController cNHybridController) {
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.hybridController = cNHybridController;
        this.renderListener = renderListener;
    }

    /**
     * Lifecycle events carry an empty JSON object as their data.
     */
    private void sendEventToPage(String event){
        if(h5Page==null) {
            return;
        }
        JSONObject data = new JSONObject();
        h5Page.sendEvent(event, data);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Packs the result into one map; with no Intent the data entry is null, otherwise it holds
        // the Intent's extras bundle.
        Map<String,Object> params = new HashMap<>();
        params.put("requestCode",requestCode);
        params.put("resultCode",resultCode);
        params.put("data",data != null ? data.getExtras() : null);
        sendEvent("onActivityResult",params);
    }

    @Override
    public void onCreate() {
        sendEventToPage("onCreate");
    }

    @Override
    public void onDestroy() {
        sendEventToPage("onDestroy");
        // Dropping the page here makes any later event, including onActivityResult, a no-op.
        h5Page = null;
    }

    @Override
    public void onPause() {
        sendEventToPage("onPause");
    }


    @Override
    public void onResume() {
        sendEventToPage("onResume");
    }

    @Override
    public void onStart() {
        sendEventToPage("onStart");
    }

    @Override
    public void onStop() {
        sendEventToPage("onStop");
    }

    @Override
    public void renderData(String script, @Nullable Map<String, Object> options) {

    }

    @Override
    public void renderPage(String url, @Nullable Map<String, Object> options) {
       // The listener runs later, once Nebula has built the page, so callers can't use the view on
       // return from this method.
       NebulaUtil.createPageAsync(activity, url, options, new H5PageReadyListener() {

           @Override
           public void getH5Page(H5Page h5Page) {
               CNNebulaRenderController.this.h5Page = h5Page;
               // Both clients cast the page to H5PageImpl, so the page Nebula returns must be that
               // class or the cast throws.
               h5Page.getWebView().setWebViewClient(new NebulaWebViewClient((H5PageImpl)h5Page));
               h5Page.getWebView().setWebChromeClient(new NebulaChromeClient((H5PageImpl)h5Page));
               if(renderListener!=null){
                   // The listener receives the page's content view, not the web view, as the view
                   // to show.
                   renderListener.onViewCreated(hybridController,h5Page.getContentView());
               }
           }
       });

    }

    @Override
    public void sendEvent(String type, Map<String, Object> params){
        if(h5Page == null){
            return;
        }
        // The params map becomes the event's JSON payload, e.g. requestCode 1 and resultCode -1
        // arrive as the keys requestCode and resultCode.
        JSONObject data = new JSONObject(params);
        h5Page.sendEvent(type,data);
    }

    @Override
    public void sendEventToRef(String ref, String type, Map<String, Object> options){
        // The event name is the type, and the payload repeats the type next to the target ref.
        Map<String,Object> params = new HashMap<>();
        params.put("ref",ref);
        params.put("type",type);
        sendEvent(type,params);
    }

    class NebulaWebViewClient extends H5WebViewClient{


        public NebulaWebViewClient(H5PageImpl h5Page) {
            super(h5Page);
        }

        @Override
        public void onPageFinished(APWebView apWebView, String url, long startTime) {
            super.onPageFinished(apWebView, url, startTime);
            // onRenderSuccess fires on every finished load. onRefreshSuccess fires only while
            // isRefresh is true.
            if(renderListener!=null){
                renderListener.onRenderSuccess(hybridController);
                if(isRefresh){
                    renderListener.onRefreshSuccess(hybridController);
                }
            }
        }

        @Override
        public void onReceivedError(APWebView apWebView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(apWebView, errorCode, description, failingUrl);
            if(renderListener!=null){
                // The numeric error code is passed as text, e.g. -2 becomes "-2".
                renderListener.onRenderException(hybridController,""+errorCode,description);
            }
        }
    }


    class NebulaChromeClient extends H5WebChromeClient{

        public NebulaChromeClient(H5PageImpl h5Page) {
            super(h5Page);
        }

        @Override
        public void onProgressChanged(APWebView apWebView, int i) {
            super.onProgressChanged(apWebView, i);
        }

        @Override
        public void onReceivedTitle(APWebView apWebView, String s) {
            super.onReceivedTitle(apWebView, s);
        }
    }

}
