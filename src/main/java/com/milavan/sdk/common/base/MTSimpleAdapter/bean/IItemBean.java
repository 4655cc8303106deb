/*
 * Lets each item bean name the ViewProvider class that renders it, so the rendering logic stays
 * out of the bean itself.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.bean;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.taobao.verify.Verifier;

public interface IItemBean {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 获取用于渲染这个项目的 ViewProvider 类
     */
    Class<? extends ViewProvider> getViewProviderClass();
}
