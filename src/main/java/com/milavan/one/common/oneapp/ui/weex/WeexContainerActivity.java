/*
 * Hosts a Weex page on the shared Weex activity base. It inflates its own layout and returns the
 * view group the page is placed in. It reports each resume together with the current Weex URL, and
 * it picks the default router host from the debug environment setting.
 */
package com.milavan.one.common.oneapp.ui.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.milavan.one.common.R;
import com.milavan.one.common.app.WeexPageLauncher;
import com.milavan.one.common.debug.DebugSwitch;
import com.milavan.one.common.urlrouter.RouterHostConfig;
import com.milavan.one.common.urlrouter.UrlRouterManager;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;

/**
 * weex 容器页面
 */
public class WeexContainerActivity extends BaseWeexActivity {

    @Override
    protected void initViews() {
        TAG="WeexContainerActivity";
        setContentView(R.layout.activity_weex_container);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // weexUrl is inherited from the base class; the launcher is told on every resume,
        // including returns from other screens.
        WeexPageLauncher.onPageResume(this,weexUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected ViewGroup findContainerView() {
        return (ViewGroup) findViewById(R.id.contaniner);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getActivityScheme() {
        return "oneapp://weex-page";
    }

    @Override
    protected String getDefaultHost() {
        String routerHost;
        RouterHostConfig routerHostConfig = UrlRouterManager.getInstance().getRouterHostConfig();
        // Environment 0 maps to the online host, 1 to the pre host and 2 to the daily host; any
        // other value falls back to the online host.
        switch (DebugSwitch.getEnv()) {
            case 0:
                routerHost = routerHostConfig.onlineHost;
                break;
            case 1:
                routerHost = routerHostConfig.preHost;
                break;
            case 2:
                routerHost = routerHostConfig.dailyHost;
                break;
            default:
                routerHost = routerHostConfig.onlineHost;
                break;
        }

        return routerHost;
    }
}
