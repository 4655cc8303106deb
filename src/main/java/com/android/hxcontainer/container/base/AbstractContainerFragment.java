/*
 * Fragment counterpart of the native base container: it is its own page config and forwards
 * listener registration and lifecycle callbacks to a BasePageController. The controller is created
 * in the fragment's onCreate, so listener calls made earlier are silently dropped. The
 * controller's own onCreate is deferred until the fragment's view exists.
 */
package com.android.hxcontainer.container.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.BasePageController;
import app.util.PageConfig;
import app.util.PageLifecycleListener;

public abstract class AbstractContainerFragment extends Fragment implements PageConfig{
    /**
     * Null until onCreate runs, which is why every delegating method checks it first.
     */
    protected BasePageController container;

    @Override
    public void addEventListener(PageLifecycleListener listener) {
        if (container!= null){
            container.addEventListener(listener);
        }
    }

    @Override
    public String getContainerType() {
        return "native";
    }

    @Override
    public void removeEventListener(PageLifecycleListener listener) {
        if (container!= null){
            container.removeEventListener(listener);
        }
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than at construction because the host activity is only available
        // once the fragment is attached.
        container = new BasePageController(getActivity(),this);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller's creation step waits for the view, and it receives the bundle passed to
        // onViewCreated.
        if(container!= null){
            container.onCreate(savedInstanceState);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(container!= null){
            container.onDestroy();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(container!= null){
            container.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(container!= null){
            container.onResume();
        }
    }

}
