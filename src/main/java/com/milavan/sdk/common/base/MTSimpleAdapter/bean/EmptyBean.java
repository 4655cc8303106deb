package com.milavan.sdk.common.base.MTSimpleAdapter.bean;

import android.view.View;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.DefaultEmptyProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * The item a list shows when it has nothing else: a text, an image and a click action.
 */
public class EmptyBean implements IItemBean {
    public String text;
    public int drawable_2;
    public View.OnClickListener listener;

    public EmptyBean() {
    }

    public EmptyBean(String text) {
        this.text = text;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DefaultEmptyProvider.class;
    }
}
