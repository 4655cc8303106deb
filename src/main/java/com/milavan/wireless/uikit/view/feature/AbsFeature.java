/*
 * Serves as the base for features tied to a host view T. The no-arg constructor calls the abstract
 * constructor with a null context, null attributes and 0, before any subclass field initializers
 * run.
 */
package com.milavan.wireless.uikit.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Feature门面类
 */
public abstract class AbsFeature<T extends View> {

    protected T mHost;

    public AbsFeature(){
        constructor(null, null, 0);
    }

    public void setHost(T host){
        mHost = host;
    }

    public T getHost(){
        return mHost;
    }

    public abstract void constructor(Context context, AttributeSet attrs, int defStyleAttr);
}
