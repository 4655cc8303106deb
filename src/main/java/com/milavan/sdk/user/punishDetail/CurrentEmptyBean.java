package com.milavan.sdk.user.punishDetail;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * The row shown when the courier has no current punishment records.
 */
public class CurrentEmptyBean implements IItemBean {

    private String desc;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CurrentEmptyProvider.class;
    }
}
