/*
 * Supplies the cn_punish_detail_empty layout for a list row and fills its description from a
 * CurrentEmptyBean.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class CurrentEmptyProvider implements ViewProvider<CurrentEmptyBean> {
    public CurrentEmptyProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_empty;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, CurrentEmptyBean bean) {
        // The bean must be non-null; its desc replaces whatever tv_desc showed for an earlier
        // position.
        holder.setText(R.id.tv_desc,bean.getDesc());
    }
}
