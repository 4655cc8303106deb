/*
 * Binds a section header row: the title always, and the description line only when it has text.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

/**
 * Desc: 处罚详情页列表头部item
 */
public class PunishHeadProvider implements ViewProvider<PunishHeadInfo> {

    @Override
    public void bindView(Context context, ViewHolder holder, int position, PunishHeadInfo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // An empty or null desc removes the line with GONE, so a header without a notice takes no
        // extra space.
        if(!TextUtils.isEmpty(item.getDesc())){
            holder.setVisibility(R.id.tv_desc, View.VISIBLE);
            holder.setText(R.id.tv_desc, item.getDesc());
        }else {
            holder.setVisibility(R.id.tv_desc, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_list_head;
    }
}
