/*
 * Header row bean holding a title and a description with plain accessors. The list adapter asks
 * getViewProviderClass which provider draws the row.
 */
package com.milavan.sdk.user.punishDetail;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A header row of the punishment list: a title and an optional description.
 */
public class PunishHeadInfo implements IItemBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        // Each header row is drawn by PunishHeadProvider.
        return PunishHeadProvider.class;
    }
}
