/*
 * An IOrderItem for a divider row that carries a description string, which getDesc returns
 * unchanged; setChecked does nothing.
 */
package com.milavan.sdk.common.base.adapter;

import com.taobao.verify.Verifier;

public class DividerWithDescItem implements IOrderItem {
    private String desc;

    @Override
    public void setChecked(boolean checked) {

    }

    public DividerWithDescItem(String desc) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
