/*
 * Fragment that runs a Weex page through a MuisePageController, which is built in onCreate from
 * the fragment's arguments. It forwards the fragment's lifecycle, activity results, key and back
 * events, visibility changes and orientation changes to that controller. When the controller
 * enables it, an optional debug console is shown: a VConsoleView backed by a WVUCWebView, which
 * clicks expand, collapse or hide. The fragment registers with the global WVEventService when
 * constructed and unregisters on event 1002 or on destroy. The wx_opaque value from the arguments
 * or from the page URL decides whether the root view is transparent.
 */
package com.android.hxcontainer.container.weexv2;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.hxcontainer.R;

import java.util.HashMap;
import java.util.Map;

import app.util.EventTracker;
import app.util.MuisePageController;
import app.util.PageConfig;
import app.util.PageLifecycleListener;
import app.util.VConsoleView;

public class HxWeexV2ContainerFragment extends Fragment implements PageConfig, View.OnClickListener, View.OnLongClickListener, WVEventListener {


    /**
     * Null until onCreate, so every delegating method guards against it.
     */
    private MuisePageController weexContainer;
    /**
     * This field and the three views below are set only when the console layout is inflated, and
     * stay null otherwise.
     */
    private VConsoleView vConsole;
    private ViewGroup vConsoleLayout;
    private View vConsoleButton;
    private View placeholderView;

    public HxWeexV2ContainerFragment() {
        // Registers at construction, before any lifecycle callback, so events can arrive even
        // before the fragment is attached.
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void addEventListener(PageLifecycleListener listener) {
        if (weexContainer != null) {
            weexContainer.addEventListener(listener);
        }
    }

    public boolean handleKeyEvent(KeyEvent event) {
        if (weexContainer != null) {
            return weexContainer.handleKeyEvent(event);
        }
        // Without a controller the event is not consumed, and the host activity falls back to
        // default dispatch.
        return false;
    }

    public VConsoleView getVConsole() {
        return vConsole;
    }

    @Override
    public String getPageName() {

        // For example, a page id of "42" gives "HxWeexV2_42"; without an id the fixed
        // "default_name" is returned.
        if (weexContainer != null && weexContainer.getPageId() != null) {
            return getContainerType() + "_" + weexContainer.getPageId();
        } else {
            return "default_name";
        }
    }

    @Override
    public String getContainerType() {
        return "HxWeexV2";
    }

    @Override
    public void removeEventListener(PageLifecycleListener listener) {
        if (weexContainer != null) {
            weexContainer.removeEventListener(listener);
        }
    }

    @Override
    public String getUrl() {
        if (weexContainer != null) {
            return weexContainer.getPageUrl();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexContainer != null) {
            weexContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onBackPressed() {
        // Returns false when no controller exists, which makes the host activity finish.
        return weexContainer != null && weexContainer.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.vconsole_tv) {
                if (vConsole != null) {
                    // Computed in long so the product cannot overflow before dividing; for a
                    // height of 1920 pixels, 4 * 1920 / 5 = 1536, the expanded console height.
                    long newHeight = 4 * (long) getResources().getDisplayMetrics().heightPixels / 5;
                    vConsole.getWebView().getLayoutParams().height = (int) newHeight;
                    vConsole.getWebView().requestLayout();
                    // Expanding shows the placeholder and hides the button; clicking the
                    // placeholder collapses the webview to 0 height and reverses both.
                    placeholderView.setVisibility(View.VISIBLE);
                    vConsoleButton.setVisibility(View.GONE);
                }

            } else if (v.getId() == R.id.placeholder_view) {
                if (vConsole != null) {
                    vConsole.getWebView().getLayoutParams().height = 0;
                    vConsole.getWebView().requestLayout();
                    placeholderView.setVisibility(View.GONE);
                    vConsoleButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Map<String, Object> data = new HashMap<String, Object>();

        // Orientations other than portrait and landscape send an empty map.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            data.put("orientation", "portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            data.put("orientation", "landscape");
        }

        if (weexContainer != null) {
            weexContainer.fireEvent("onConfigurationChanged", data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view so that onCreateView can ask it whether to show the console and
        // read the page URL.
        weexContainer = new MuisePageController(getActivity(), this, this);
        weexContainer.parseArguments(getArguments());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        if (weexContainer != null && weexContainer.isVConsoleEnabled(getContext())) {
            rootView = inflater.inflate(R.layout.hybridx_weex_layout, null);
            vConsoleLayout = rootView.findViewById(R.id.vconsole_layout);
            vConsoleLayout.setVisibility(View.VISIBLE);
            vConsoleButton = vConsoleLayout.findViewById(R.id.vconsole_tv);
            vConsoleButton.setOnClickListener(this);
            vConsoleButton.setOnLongClickListener(this);
            placeholderView = vConsoleLayout.findViewById(R.id.placeholder_view);
            placeholderView.setOnClickListener(this);
            WVUCWebView webView = vConsoleLayout.findViewById(R.id.vconsole_webview);
            // Loads the console page bundled in the app assets.
            webView.loadUrl("file:///android_asset/web/vconsole.html");
            vConsole = new VConsoleView(webView);
        } else {
            rootView = inflater.inflate(R.layout.hybridx_weex_layout_without_vconsole, null);
        }

        //wx_opaque 为 0 时页面背景透明
        int wx_opaque = -1;
        if (getArguments() != null && getArguments().containsKey("wx_opaque")) {
            wx_opaque = getArguments().getInt("wx_opaque");
        }
        // The URL query is read only when the arguments did not already give 0. For example,
        // arguments with 1 and a URL with ?wx_opaque=0 end up transparent.
        if (wx_opaque != 0) {
            Uri uri = Uri.parse(getUrl());
            if (uri != null) {
                String wx_opaque_string = uri.getQueryParameter("wx_opaque");
                if (!TextUtils.isEmpty(wx_opaque_string)) {
                    // A non-numeric query value is ignored and the background stays opaque.
                    try {
                        wx_opaque = Integer.parseInt(wx_opaque_string);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (wx_opaque == 0) {
            View root_view = rootView.findViewById(R.id.root_view);
            if (root_view != null) {
                root_view.setBackgroundColor(Color.TRANSPARENT);
            }
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        if (weexContainer != null) {
            // The controller is torn down first, then the event registration, then the console
            // webview; super runs last.
            weexContainer.onDestroy();
        }
        WVEventService.getInstance().removeEventListener(this);
        try {
            if (vConsole != null && vConsole.getWebView() != null) {
                vConsole.getWebView().destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
        // Event id 1002 activates the console, unregisters this fragment so it reacts only once,
        // and resets the EventTracker.
        if (i == 1002) {
            try {
                if (vConsole != null) {
                    vConsole.setActive(true);
                }
                WVEventService.getInstance().removeEventListener(this);
                EventTracker.getInstance().reset();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (weexContainer != null) {
            weexContainer.onHiddenChanged(hidden);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press hides the whole console area but keeps its space (INVISIBLE), and returns
        // true so no click follows.
        if (v.getId() == R.id.vconsole_tv) {
            if (vConsoleLayout != null) {
                vConsoleLayout.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexContainer != null) {
            weexContainer.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weexContainer != null) {
            weexContainer.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // Wrapped so that, if the fragment's own state save throws, the controller still
            // writes its state below.
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (weexContainer != null) {
            weexContainer.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (weexContainer != null) {
            // The start event fires after super.onStart, and the stop event fires before
            // super.onStop, mirroring each other.
            weexContainer.fireStartEvent();
        }
    }

    @Override
    public void onStop() {
        if (weexContainer != null) {
            weexContainer.fireStopEvent();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (weexContainer != null) {
            // The controller's creation step is deferred until the view exists and receives the
            // restored state bundle.
            weexContainer.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (weexContainer != null) {
            weexContainer.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        if (weexContainer != null) {
            weexContainer.fireEvent(event, params);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (weexContainer != null) {
            // Forwards the visibility hint, along with onHiddenChanged, so the controller can
            // track whether the page is showing.
            weexContainer.setUserVisibleHint(isVisibleToUser);
        }
    }
}
