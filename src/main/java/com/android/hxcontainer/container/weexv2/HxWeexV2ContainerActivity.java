/*
 * Hosts a single HxWeexV2ContainerFragment and makes it the real owner of the page. PageConfig
 * queries, listener registration, sendEvent, activity results, key events and back presses are all
 * passed to that fragment. When no fragment is present, queries return null and the other calls do
 * nothing. In onCreate the fragment is either recovered by its tag after recreation or created
 * from the launch intent. The wx_opaque launch parameter can also make the window background
 * transparent.
 */
package com.android.hxcontainer.container.weexv2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.hxcontainer.R;

import java.util.Map;

import app.util.IntentParamUtils;
import app.util.PageConfig;
import app.util.PageLifecycleListener;

public class HxWeexV2ContainerActivity extends AppCompatActivity implements PageConfig {
    private HxWeexV2ContainerFragment containerFragment;

    @Override
    public void addEventListener(PageLifecycleListener listener) {
        if (containerFragment != null) {
            containerFragment.addEventListener(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets first chance at every key event; only events it does not consume reach
        // the default dispatch.
        if (containerFragment != null && containerFragment.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String getPageName() {
        if (containerFragment != null) {
            return containerFragment.getPageName();
        }
        return null;
    }

    @Override
    public String getContainerType() {
        if (containerFragment != null) {
            return containerFragment.getContainerType();
        }
        return null;
    }

    @Override
    public void removeEventListener(PageLifecycleListener listener) {
        if (containerFragment != null) {
            containerFragment.removeEventListener(listener);
        }
    }

    @Override
    public String getUrl() {
        if (containerFragment != null) {
            return containerFragment.getUrl();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (containerFragment != null) {
            containerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity only when the fragment reports the back press as unhandled. When
        // no fragment exists, the press is ignored and the superclass is not called.
        if (containerFragment != null) {
            boolean result = containerFragment.onBackPressed();
            if (!result) {
                finish();
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybridx_weex_container_layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation, the fragment manager has already restored the fragment under this tag,
        // so reusing it avoids adding a second copy.
        containerFragment = (HxWeexV2ContainerFragment) getSupportFragmentManager().findFragmentByTag("ali_mus_fragment_tag");
        boolean restored = containerFragment != null;
        if (!restored) {
            containerFragment = new HxWeexV2ContainerFragment();
        }
        // Converted on every create, even after a restore, because the opacity check below needs
        // it in both cases.
        Bundle bundle = IntentParamUtils.intentToBundle(getIntent());
        if (!restored) {
            // A restored fragment keeps the arguments it was first given, so fresh ones are set
            // only on a new instance.
            containerFragment.setArguments(bundle);
        }
        //如果希望页面为透明色，需要在参数中加入 wx_opaque=0；
        //wx_opaque = 1 ,或不加，为不透明页面
        if (bundle.containsKey("wx_opaque")) {
            // Only the window decor is cleared here; the fragment applies the same parameter to
            // its own root view.
            if (bundle.getInt("wx_opaque") == 0) {
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (!restored) {
            transaction.add(R.id.fragment_layout, containerFragment, "ali_mus_fragment_tag");
        }
        // Committed even when nothing was added, which leaves an empty transaction after a
        // restore.
        transaction.commit();
    }

    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        if (containerFragment != null) {
            containerFragment.sendEvent(event, params);
        }
    }
}
