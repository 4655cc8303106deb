/*
 * Base activity that acts as its own page config and hands listener registration and the create,
 * resume, pause and destroy callbacks to one BasePageController. Each lifecycle call runs the
 * superclass step first and then the controller's matching method. The container type is fixed as
 * "native" and the page URL is always null.
 */
package com.android.hxcontainer.container.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.BasePageController;
import app.util.PageConfig;
import app.util.PageLifecycleListener;

public abstract class AbstractContainerActivity extends Activity implements PageConfig {
    /**
     * Built when the activity object is constructed, before onCreate, with the activity passed as
     * both arguments, so listeners can be registered at any point in the activity's life.
     */
    private final BasePageController container = new BasePageController(this, this);


    @Override
    public void addEventListener(PageLifecycleListener listener) {
        if (container != null){
            container.addEventListener(listener);
        }
    }

    @Override
    public String getContainerType() {
        return "native";
    }

    @Override
    public void removeEventListener(PageLifecycleListener listener) {
        if (container != null){
            container.removeEventListener(listener);
        }
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(container!= null){
            container.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(container != null){
            container.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(container != null){
            container.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(container != null){
            container.onResume();
        }
    }
}
