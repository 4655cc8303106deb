/*
 * Renders an EmptyBean as a placeholder view. getLayoutId supplies the empty_view layout, and
 * bindView copies the bean's text, image resource and click listener onto the views with ids text,
 * img and block.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.provider;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.EmptyBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public class DefaultEmptyProvider implements ViewProvider<EmptyBean> {

    public DefaultEmptyProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_view;
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, EmptyBean item) {
        // Only the item's fields are used; the context and position arguments are ignored, so
        // every empty item binds the same way.
        viewHolder.setText(R.id.text, item.text);
        viewHolder.setImageResource(R.id.img, item.drawable_2);
        viewHolder.setOnClickListener(R.id.block, item.listener);
    }

}
