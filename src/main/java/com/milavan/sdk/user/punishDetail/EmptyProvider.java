/*
 * Supplies the cn_empty_view layout for a list row and binds no data to it; as a raw ViewProvider
 * it accepts any IItemBean.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class EmptyProvider implements ViewProvider{
    public EmptyProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_empty_view;
    }

    /**
     * Does nothing, so every position shows the layout as inflated and a null bean causes no
     * error.
     */
    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean bean) {

    }
}
