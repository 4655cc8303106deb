/*
 * A marker IOrderItem for a divider row; setChecked does nothing because it has no checked state.
 */
package com.milavan.sdk.common.base.adapter;

import com.taobao.verify.Verifier;

public class DividerItem implements IOrderItem {
    public DividerItem() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
