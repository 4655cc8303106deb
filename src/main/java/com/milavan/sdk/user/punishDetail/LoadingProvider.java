/*
 * Supplies the cn_loading_item layout for a list row and binds no data; as a raw ViewProvider it
 * accepts any IItemBean.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class LoadingProvider implements ViewProvider {
    public LoadingProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_loading_item;
    }

    /**
     * Empty: context, position and bean are ignored, so binding again changes nothing.
     */
    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean bean) {

    }
}
